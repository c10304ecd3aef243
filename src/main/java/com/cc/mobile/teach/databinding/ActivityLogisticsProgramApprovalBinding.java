/*
 * Binds activity_logistics_program_approval to its TabLayout, ViewPager and TitleBar. inflate
 * builds the tree and passes it to bind, which finds the three children in order. Only a complete
 * set reaches the constructor; otherwise bind throws a NullPointerException naming the first one
 * missing.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;
import com.google.android.material.tabs.TabLayout;

public final class ActivityLogisticsProgramApprovalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout mTabLayout;

  @NonNull
  public final ViewPager mViewPager;

  @NonNull
  public final TitleBar titleBar;

  private ActivityLogisticsProgramApprovalBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout mTabLayout, @NonNull ViewPager mViewPager, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.mTabLayout = mTabLayout;
    this.mViewPager = mViewPager;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsProgramApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsProgramApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attaching is left to the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_logistics_program_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsProgramApprovalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids are read from the R classes of creator.eamp.cc.circle and core.eamp.cc.net
      // instead of com.cc.mobile.teach.R, the class the layout itself comes from.
      id = creator.eamp.cc.circle.R.id.mTabLayout;
      TabLayout mTabLayout = rootView.findViewById(id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mViewPager;
      ViewPager mViewPager = rootView.findViewById(id);
      if (mViewPager == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityLogisticsProgramApprovalBinding((LinearLayout) rootView, mTabLayout,
          mViewPager, titleBar);
    }
    // id still holds the lookup that failed; e.g. a layout with tabs and pager but no title bar
    // gives a message naming title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
