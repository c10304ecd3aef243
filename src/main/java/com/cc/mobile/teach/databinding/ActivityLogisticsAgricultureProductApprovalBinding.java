/*
 * Binds the activity_logistics_agriculture_product_approval layout. inflate builds the view tree
 * and passes its root to bind, which finds a radio group, one radio layout, a ViewPager and a
 * title bar by id. The binding is built only if all four exist; otherwise bind throws, naming the
 * first id it could not find. Fields are final and set once, so a returned binding never holds
 * null.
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
import com.velvavo.eamp.base.view.RadioLayout;
import com.velvavo.eamp.base.view.RadioLayoutGroup;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityLogisticsAgricultureProductApprovalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioLayoutGroup group;

  @NonNull
  public final RadioLayout mRadio1;

  @NonNull
  public final ViewPager mViewPager;

  @NonNull
  public final TitleBar titleBar;

  private ActivityLogisticsAgricultureProductApprovalBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioLayoutGroup group, @NonNull RadioLayout mRadio1, @NonNull ViewPager mViewPager,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.group = group;
    this.mRadio1 = mRadio1;
    this.mViewPager = mViewPager;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsAgricultureProductApprovalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsAgricultureProductApprovalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind gets this layout's ConstraintLayout root rather than the
    // parent; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_logistics_agriculture_product_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsAgricultureProductApprovalBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.group;
      RadioLayoutGroup group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.m_radio_1;
      RadioLayout mRadio1 = rootView.findViewById(id);
      if (mRadio1 == null) {
        break missingId;
      }

      // This id and the title bar's id come from other packages' R classes rather than this
      // module's, so the layout's views must carry those ids for binding to succeed.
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

      // The cast requires the layout's top-level element to be a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new ActivityLogisticsAgricultureProductApprovalBinding((ConstraintLayout) rootView,
          group, mRadio1, mViewPager, titleBar);
    }
    // id is the last one tried, so the message names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
