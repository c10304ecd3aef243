/*
 * Wraps a layout whose root is a ConstraintLayout and exposes eight of its children as final,
 * non-null fields: a RecyclerView, an ImageView, two TextViews, two FrameLayouts, a LinearLayout
 * and a TitleBar. Both inflate overloads end in bind. bind looks up every child and builds the
 * instance only after the last one is found, so a returned binding never holds a null field. The
 * IDs come from this module's R class, from the R classes of creator.eamp.cc.circle and
 * core.eamp.cc.net, and from a few literal values.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityLogisticsAgricultureProductMyIssueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout llBottom;

  @NonNull
  public final ImageView mChooseImageView;

  @NonNull
  public final LinearLayout mChooseLayout;

  @NonNull
  public final TextView mOperateButton;

  @NonNull
  public final TextView mOperateIssueButton;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final FrameLayout mUpdateLayout;

  @NonNull
  public final TitleBar titleBar;

  private ActivityLogisticsAgricultureProductMyIssueBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout llBottom, @NonNull ImageView mChooseImageView,
      @NonNull LinearLayout mChooseLayout, @NonNull TextView mOperateButton,
      @NonNull TextView mOperateIssueButton, @NonNull RecyclerView mRecyclerView,
      @NonNull FrameLayout mUpdateLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.llBottom = llBottom;
    this.mChooseImageView = mChooseImageView;
    this.mChooseLayout = mChooseLayout;
    this.mOperateButton = mOperateButton;
    this.mOperateIssueButton = mOperateIssueButton;
    this.mRecyclerView = mRecyclerView;
    this.mUpdateLayout = mUpdateLayout;
    this.titleBar = titleBar;
  }

  /**
   * Returns the root typed as ConstraintLayout, matching the cast that bind makes.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsAgricultureProductMyIssueBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root comes back unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsAgricultureProductMyIssueBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root; attaching happens below
    // only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_logistics_agriculture_product_my_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because the cast at construction throws
   * ClassCastException for any other root type, even after all lookups succeed.
   */
  @NonNull
  public static ActivityLogisticsAgricultureProductMyIssueBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // Lookups run in field order, and the first null result ends the block, so only that first
    // missing view is named in the exception.
    missingId: {
      id = R.id.ll_bottom;
      FrameLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = 2131297014;
      ImageView mChooseImageView = rootView.findViewById(id);
      if (mChooseImageView == null) {
        break missingId;
      }

      // mChooseLayout and mRecyclerView take their IDs from the creator.eamp.cc.circle R class, so
      // the layout must reference those same IDs for these lookups to succeed.
      id = creator.eamp.cc.circle.R.id.mChooseLayout;
      LinearLayout mChooseLayout = rootView.findViewById(id);
      if (mChooseLayout == null) {
        break missingId;
      }

      id = 2131297123;
      // Typed as TextView, so a Button (a TextView subclass) with this ID also passes the cast.
      TextView mOperateButton = rootView.findViewById(id);
      if (mOperateButton == null) {
        break missingId;
      }

      id = 2131297125;
      TextView mOperateIssueButton = rootView.findViewById(id);
      if (mOperateIssueButton == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = 2131297247;
      FrameLayout mUpdateLayout = rootView.findViewById(id);
      if (mUpdateLayout == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Built only when every one of the eight lookups returned a view.
      return new ActivityLogisticsAgricultureProductMyIssueBinding((ConstraintLayout) rootView,
          llBottom, mChooseImageView, mChooseLayout, mOperateButton, mOperateIssueButton,
          mRecyclerView, mUpdateLayout, titleBar);
    }
    // getResourceName throws Resources.NotFoundException instead of returning if these resources
    // don't know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
