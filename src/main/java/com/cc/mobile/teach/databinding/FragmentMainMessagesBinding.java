/*
 * Holds the views of the fragment_main_messages layout: an empty-state text, a main list with its
 * swipe-refresh container, a second search list, a platform SearchView and a TitleBar, all under a
 * RelativeLayout root. inflate produces the tree and calls bind. bind looks up each child by ID in
 * a fixed order and either returns a filled holder or throws a NullPointerException naming the
 * first child it could not find.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class FragmentMainMessagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mEmptyView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final TitleBar titleBar;

  private FragmentMainMessagesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mEmptyView, @NonNull RecyclerView mRecyclerView,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull RecyclerView rvSearch,
      @NonNull SearchView svSearch, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.mEmptyView = mEmptyView;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.rvSearch = rvSearch;
    this.svSearch = svSearch;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the returned view is its own root. With a non-null
    // parent, the parent still decides the layout params, and addView attaches the view only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_main_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMessagesBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before every findViewById is what lets the code after this block report which
    // lookup failed. A break skips the remaining lookups and the constructor call.
    missingId: {
      // The IDs in this block come from three R classes: this package's, creator.eamp.cc.circle.R
      // and core.eamp.cc.net.R. Each view in the layout must carry the exact ID value used for its
      // lookup.
      id = creator.eamp.cc.circle.R.id.mEmptyView;
      TextView mEmptyView = rootView.findViewById(id);
      if (mEmptyView == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = rootView.findViewById(id);
      if (rvSearch == null) {
        break missingId;
      }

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

      // All six views are non-null here. The root must be a RelativeLayout, or the cast throws
      // ClassCastException.
      return new FragmentMainMessagesBinding((RelativeLayout) rootView, mEmptyView, mRecyclerView,
          mSwipeRefreshLayout, rvSearch, svSearch, titleBar);
    }
    // Only a failed lookup reaches this point. getResourceName renders the recorded ID as a name
    // such as package:id/title_bar for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
