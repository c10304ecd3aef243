/*
 * Gives typed access to a TabLayout, a ViewPager, a TitleBar and a plain divider view under a
 * ConstraintLayout root. The inflate methods build the layout and delegate to bind. bind finds all
 * four views in order and then either constructs the binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;
import com.google.android.material.tabs.TabLayout;

public final class ActivityLogisticsVisitorRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout mTabLayout;

  @NonNull
  public final ViewPager mViewPager;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View titleDivider;

  private ActivityLogisticsVisitorRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout mTabLayout, @NonNull ViewPager mViewPager, @NonNull TitleBar titleBar,
      @NonNull View titleDivider) {
    this.rootView = rootView;
    this.mTabLayout = mTabLayout;
    this.mViewPager = mViewPager;
    this.titleBar = titleBar;
    this.titleDivider = titleDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsVisitorRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsVisitorRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so root is always the layout's own top-level view, and
    // addView handles attachment when asked.
    View root = inflater.inflate(R.layout.activity_logistics_visitor_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsVisitorRecordBinding bind(@NonNull View rootView) {
    // After a break, id holds the id of the failed lookup; for example, a layout without a divider
    // fails on the fourth lookup with R.id.title_divider.
    int id;
    missingId: {
      id = R.id.mTabLayout;
      TabLayout mTabLayout = (TabLayout) rootView.findViewById(id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager mViewPager = (ViewPager) rootView.findViewById(id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_divider;
      // No cast is needed because the field is a plain View, so any view class carrying this id
      // satisfies the lookup; only its absence fails.
      View titleDivider = rootView.findViewById(id);
      if (titleDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, the type getRoot returns, so a root of another
      // class fails with a ClassCastException.
      return new ActivityLogisticsVisitorRecordBinding((ConstraintLayout) rootView, mTabLayout,
          mViewPager, titleBar, titleDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
