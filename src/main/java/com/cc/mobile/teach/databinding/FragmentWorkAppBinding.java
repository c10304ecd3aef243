/*
 * Exposes the views of the fragment_work_app layout: a SwipeRefreshLayout, a platform SearchView,
 * a TitleBar, a TabLayout and a ViewPager2, all under a LinearLayout root. inflate builds the tree
 * and delegates to bind. bind finds the five children by ID and stores them in final fields. If
 * any child is missing, no holder is built and the first missing ID is reported in a
 * NullPointerException.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;
import com.google.android.material.tabs.TabLayout;

public final class FragmentWorkAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout mRefreshLayout;

  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TabLayout tlGroupTitle;

  @NonNull
  public final ViewPager2 vpAppItem;

  private FragmentWorkAppBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout mRefreshLayout, @NonNull SearchView svSearch,
      @NonNull TitleBar titleBar, @NonNull TabLayout tlGroupTitle, @NonNull ViewPager2 vpAppItem) {
    this.rootView = rootView;
    this.mRefreshLayout = mRefreshLayout;
    this.svSearch = svSearch;
    this.titleBar = titleBar;
    this.tlGroupTitle = tlGroupTitle;
    this.vpAppItem = vpAppItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent's layout params apply without attaching, so the returned view
    // is the layout root. addView then attaches it only if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_work_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkAppBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. When a lookup returns null, the break leaves id at
    // that view's ID, and the checks run from mRefreshLayout through vp_app_item.
    missingId: {
      id = R.id.mRefreshLayout;
      SwipeRefreshLayout mRefreshLayout = rootView.findViewById(id);
      if (mRefreshLayout == null) {
        break missingId;
      }

      // The search view and the title bar take their IDs from two other packages' R classes. The
      // layout's views must use those same ID values.
      id = creator.eamp.cc.circle.R.id.sv_search;
      SearchView svSearch = rootView.findViewById(id);
      if (svSearch == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tl_group_title;
      TabLayout tlGroupTitle = rootView.findViewById(id);
      if (tlGroupTitle == null) {
        break missingId;
      }

      id = R.id.vp_app_item;
      ViewPager2 vpAppItem = rootView.findViewById(id);
      if (vpAppItem == null) {
        break missingId;
      }

      // This line is reached only with five non-null views. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new FragmentWorkAppBinding((LinearLayout) rootView, mRefreshLayout, svSearch, titleBar,
          tlGroupTitle, vpAppItem);
    }
    // The failing ID is resolved to a full name, for example package:id/tl_group_title, so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
