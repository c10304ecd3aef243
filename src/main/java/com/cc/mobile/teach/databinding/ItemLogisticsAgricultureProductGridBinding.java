/*
 * Binds the eight required children of the item_logistics_agriculture_product_grid layout, whose
 * root is a FrameLayout. The inflate overloads create the tree and pass it to bind. bind finds
 * each id in a fixed order, and the first null result ends the search with an exception naming
 * that id's resource. It matches the list variant's fields except that there is no mBackMaskView.
 * Every field is final and set once, so an instance refers to a single tree.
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
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.views.RoundImageView;

public final class ItemLogisticsAgricultureProductGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCheckBox;

  @NonNull
  public final ImageView mCheckBox;

  @NonNull
  public final TextView mLocationTextView;

  @NonNull
  public final TextView mPriceTextView;

  /**
   * bind casts this view to RoundImageView, so the layout must use that class under mProductLogo
   * or a ClassCastException results.
   */
  @NonNull
  public final RoundImageView mProductLogo;

  @NonNull
  public final TextView mStatusView;

  @NonNull
  public final TextView mTimeTextView;

  @NonNull
  public final TextView mTitleTextView;

  private ItemLogisticsAgricultureProductGridBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCheckBox, @NonNull ImageView mCheckBox,
      @NonNull TextView mLocationTextView, @NonNull TextView mPriceTextView,
      @NonNull RoundImageView mProductLogo, @NonNull TextView mStatusView,
      @NonNull TextView mTimeTextView, @NonNull TextView mTitleTextView) {
    this.rootView = rootView;
    this.flCheckBox = flCheckBox;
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
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogisticsAgricultureProductGridBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogisticsAgricultureProductGridBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the item root. A non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_logistics_agriculture_product_grid, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogisticsAgricultureProductGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each view is cast before it is null-checked, so a view of the wrong type throws
      // ClassCastException rather than the missing-view exception.
      id = R.id.fl_check_box;
      FrameLayout flCheckBox = (FrameLayout) rootView.findViewById(id);
      if (flCheckBox == null) {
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

      // Unlike the other ids in this method, the title id comes from the core.eamp.cc.net R class.
      id = core.eamp.cc.net.R.id.mTitleTextView;
      TextView mTitleTextView = (TextView) rootView.findViewById(id);
      if (mTitleTextView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all lookups
      // have succeeded.
      return new ItemLogisticsAgricultureProductGridBinding((FrameLayout) rootView, flCheckBox,
          mCheckBox, mLocationTextView, mPriceTextView, mProductLogo, mStatusView, mTimeTextView,
          mTitleTextView);
    }
    // id keeps the value from the failed lookup. For example, if mPriceTextView is absent, the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
