/*
 * Holds typed references to the nine required children of the item_logistics_agriculture_product
 * layout, whose root is a ConstraintLayout. The inflate methods create the view tree and always
 * return through bind. bind resolves the ids in a fixed order and stops at the first absent view,
 * throwing with its resource name. It differs from the grid variant in this package by its extra
 * mBackMaskView child and its root type. A returned instance therefore has all of its fields
 * non-null.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.views.RoundImageView;

public final class ItemLogisticsAgricultureProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flCheckBox;

  /**
   * Bound as a plain View, so bind applies no cast and any widget type under this id is accepted.
   */
  @NonNull
  public final View mBackMaskView;

  @NonNull
  public final ImageView mCheckBox;

  @NonNull
  public final TextView mLocationTextView;

  @NonNull
  public final TextView mPriceTextView;

  /**
   * Bound as a RoundImageView. bind casts to that exact type, so the layout must use it under
   * mProductLogo.
   */
  @NonNull
  public final RoundImageView mProductLogo;

  @NonNull
  public final TextView mStatusView;

  @NonNull
  public final TextView mTimeTextView;

  @NonNull
  public final TextView mTitleTextView;

  private ItemLogisticsAgricultureProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flCheckBox, @NonNull View mBackMaskView, @NonNull ImageView mCheckBox,
      @NonNull TextView mLocationTextView, @NonNull TextView mPriceTextView,
      @NonNull RoundImageView mProductLogo, @NonNull TextView mStatusView,
      @NonNull TextView mTimeTextView, @NonNull TextView mTitleTextView) {
    this.rootView = rootView;
    this.flCheckBox = flCheckBox;
    this.mBackMaskView = mBackMaskView;
    this.mCheckBox = mCheckBox;
    this.mLocationTextView = mLocationTextView;
    this.mPriceTextView = mPriceTextView;
    this.mProductLogo = mProductLogo;
    this.mStatusView = mStatusView;
    this.mTimeTextView = mTimeTextView;
    this.mTitleTextView = mTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogisticsAgricultureProductBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogisticsAgricultureProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the call returns the item root rather than the parent. A
    // non-null parent still sets the root's layout params.
    View root = inflater.inflate(R.layout.item_logistics_agriculture_product, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogisticsAgricultureProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookup order follows the fields. For each view, the cast runs before the null check, so a
      // wrong type throws ClassCastException instead of reaching the break.
      id = R.id.fl_check_box;
      FrameLayout flCheckBox = (FrameLayout) rootView.findViewById(id);
      if (flCheckBox == null) {
        break missingId;
      }

      id = R.id.mBackMaskView;
      View mBackMaskView = rootView.findViewById(id);
      if (mBackMaskView == null) {
        break missingId;
      }

      id = R.id.mCheckBox;
      ImageView mCheckBox = (ImageView) rootView.findViewById(id);
      if (mCheckBox == null) {
        break missingId;
      }

      id = R.id.mLocationTextView;
      TextView mLocationTextView = (TextView) rootView.findViewById(id);
      if (mLocationTextView == null) {
        break missingId;
      }

      id = R.id.mPriceTextView;
      TextView mPriceTextView = (TextView) rootView.findViewById(id);
      if (mPriceTextView == null) {
        break missingId;
      }

      id = R.id.mProductLogo;
      RoundImageView mProductLogo = (RoundImageView) rootView.findViewById(id);
      if (mProductLogo == null) {
        break missingId;
      }

      id = R.id.mStatusView;
      TextView mStatusView = (TextView) rootView.findViewById(id);
      if (mStatusView == null) {
        break missingId;
      }

      id = R.id.mTimeTextView;
      TextView mTimeTextView = (TextView) rootView.findViewById(id);
      if (mTimeTextView == null) {
        break missingId;
      }

      // The title id is read from the core.eamp.cc.net R class, while every other id here uses
      // this package's R.
      id = core.eamp.cc.net.R.id.mTitleTextView;
      TextView mTitleTextView = (TextView) rootView.findViewById(id);
      if (mTitleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A layout with another root type fails here even when
      // every child was found.
      return new ItemLogisticsAgricultureProductBinding((ConstraintLayout) rootView, flCheckBox,
          mBackMaskView, mCheckBox, mLocationTextView, mPriceTextView, mProductLogo, mStatusView,
          mTimeTextView, mTitleTextView);
    }
    // Example: if fl_check_box and mBackMaskView are found but mCheckBox is not, id holds
    // R.id.mCheckBox, and the exception text names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
