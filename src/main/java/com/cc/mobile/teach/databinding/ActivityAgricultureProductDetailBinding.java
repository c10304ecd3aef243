/*
 * Gathers the twenty-two child views of the activity_agriculture_product_detail layout, including
 * a ViewPager, a TitleBar and a NoScrollWebView, under a ConstraintLayout root. Both inflate
 * overloads produce the view tree and pass it to bind. bind looks up every id in a fixed order and
 * either builds the binding through the private constructor or throws on the first missing id. Any
 * instance therefore has every field filled.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;
import com.velvavo.eamp.ui.views.NoScrollWebView;

public final class ActivityAgricultureProductDetailBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot. It holds the view given to bind after casting it to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final LinearLayout flBottom;

  @NonNull
  public final ViewPager itemDetailViewpager;

  @NonNull
  public final TextView itemDetailViewpagerTag;

  @NonNull
  public final TextView mBackButton;

  @NonNull
  public final TextView mBuyButton;

  @NonNull
  public final TextView mCompany;

  @NonNull
  public final NoScrollWebView mDetailsTextView;

  @NonNull
  public final TextView mDuringTextView;

  @NonNull
  public final ImageView mEmptyView;

  @NonNull
  public final FrameLayout mImageLayout;

  @NonNull
  public final TextView mPriceTextView;

  @NonNull
  public final LinearLayout mProductDetailLayout;

  @NonNull
  public final TextView mProductLocation;

  @NonNull
  public final TextView mProductPeople;

  @NonNull
  public final TextView mProductPeopleNumber;

  @NonNull
  public final TextView mProductTitleTextView;

  @NonNull
  public final TextView mProductType;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvIntroduce;

  /**
   * Private so that only bind creates instances, after all lookups succeed. Many parameters share
   * the types TextView or View, so the order of the call in bind is the only thing that pairs each
   * view with its field.
   */
  private ActivityAgricultureProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull View divider1, @NonNull View divider2,
      @NonNull LinearLayout flBottom, @NonNull ViewPager itemDetailViewpager,
      @NonNull TextView itemDetailViewpagerTag, @NonNull TextView mBackButton,
      @NonNull TextView mBuyButton, @NonNull TextView mCompany,
      @NonNull NoScrollWebView mDetailsTextView, @NonNull TextView mDuringTextView,
      @NonNull ImageView mEmptyView, @NonNull FrameLayout mImageLayout,
      @NonNull TextView mPriceTextView, @NonNull LinearLayout mProductDetailLayout,
      @NonNull TextView mProductLocation, @NonNull TextView mProductPeople,
      @NonNull TextView mProductPeopleNumber, @NonNull TextView mProductTitleTextView,
      @NonNull TextView mProductType, @NonNull TitleBar titleBar, @NonNull TextView tvIntroduce) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.flBottom = flBottom;
    this.itemDetailViewpager = itemDetailViewpager;
    this.itemDetailViewpagerTag = itemDetailViewpagerTag;
    this.mBackButton = mBackButton;
    this.mBuyButton = mBuyButton;
    this.mCompany = mCompany;
    this.mDetailsTextView = mDetailsTextView;
    this.mDuringTextView = mDuringTextView;
    this.mEmptyView = mEmptyView;
    this.mImageLayout = mImageLayout;
    this.mPriceTextView = mPriceTextView;
    this.mProductDetailLayout = mProductDetailLayout;
    this.mProductLocation = mProductLocation;
    this.mProductPeople = mProductPeople;
    this.mProductPeopleNumber = mProductPeopleNumber;
    this.mProductTitleTextView = mProductTitleTextView;
    this.mProductType = mProductType;
    this.titleBar = titleBar;
    this.tvIntroduce = tvIntroduce;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgricultureProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached and gets no LayoutParams from its XML
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgricultureProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated layout root, not the parent, is returned and
    // passed to bind.
    View root = inflater.inflate(R.layout.activity_agriculture_product_detail, parent, false);
    // Adding by hand requires a non-null parent, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgricultureProductDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search, id is set to the id being searched for, so leaving the block on a null
    // result keeps that id for the error message. For example, if divider is present but divider_1
    // is missing, the error names divider_1 and no later id is checked. With several ids absent,
    // only the earliest in this order is reported.
    missingId: {
      // divider, divider_1 and divider_2 are three distinct ids, and each must exist in the
      // layout.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.flBottom;
      LinearLayout flBottom = rootView.findViewById(id);
      if (flBottom == null) {
        break missingId;
      }

      id = R.id.item_detail_viewpager;
      ViewPager itemDetailViewpager = rootView.findViewById(id);
      if (itemDetailViewpager == null) {
        break missingId;
      }

      id = R.id.item_detail_viewpager_tag;
      TextView itemDetailViewpagerTag = rootView.findViewById(id);
      if (itemDetailViewpagerTag == null) {
        break missingId;
      }

      id = R.id.mBackButton;
      TextView mBackButton = rootView.findViewById(id);
      if (mBackButton == null) {
        break missingId;
      }

      id = R.id.mBuyButton;
      TextView mBuyButton = rootView.findViewById(id);
      if (mBuyButton == null) {
        break missingId;
      }

      id = R.id.mCompany;
      TextView mCompany = rootView.findViewById(id);
      if (mCompany == null) {
        break missingId;
      }

      // The view with this id must be a NoScrollWebView, whatever the field name suggests. Any
      // other class throws a ClassCastException at this assignment.
      id = R.id.mDetailsTextView;
      NoScrollWebView mDetailsTextView = rootView.findViewById(id);
      if (mDetailsTextView == null) {
        break missingId;
      }

      id = R.id.mDuringTextView;
      TextView mDuringTextView = rootView.findViewById(id);
      if (mDuringTextView == null) {
        break missingId;
      }

      id = R.id.mEmptyView;
      ImageView mEmptyView = rootView.findViewById(id);
      if (mEmptyView == null) {
        break missingId;
      }

      id = R.id.mImageLayout;
      FrameLayout mImageLayout = rootView.findViewById(id);
      if (mImageLayout == null) {
        break missingId;
      }

      id = R.id.mPriceTextView;
      TextView mPriceTextView = rootView.findViewById(id);
      if (mPriceTextView == null) {
        break missingId;
      }

      id = R.id.mProductDetailLayout;
      LinearLayout mProductDetailLayout = rootView.findViewById(id);
      if (mProductDetailLayout == null) {
        break missingId;
      }

      id = R.id.mProductLocation;
      TextView mProductLocation = rootView.findViewById(id);
      if (mProductLocation == null) {
        break missingId;
      }

      id = R.id.mProductPeople;
      TextView mProductPeople = rootView.findViewById(id);
      if (mProductPeople == null) {
        break missingId;
      }

      id = R.id.mProductPeopleNumber;
      TextView mProductPeopleNumber = rootView.findViewById(id);
      if (mProductPeopleNumber == null) {
        break missingId;
      }

      id = R.id.mProductTitleTextView;
      TextView mProductTitleTextView = rootView.findViewById(id);
      if (mProductTitleTextView == null) {
        break missingId;
      }

      id = R.id.mProductType;
      TextView mProductType = rootView.findViewById(id);
      if (mProductType == null) {
        break missingId;
      }

      // The title_bar id must resolve to a TitleBar view, which is checked the same way as the
      // other typed lookups.
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_introduce;
      TextView tvIntroduce = rootView.findViewById(id);
      if (tvIntroduce == null) {
        break missingId;
      }

      // This point is reached only after all twenty-two lookups have succeeded. The cast requires
      // the layout root to be a ConstraintLayout.
      return new ActivityAgricultureProductDetailBinding((ConstraintLayout) rootView, divider,
          divider1, divider2, flBottom, itemDetailViewpager, itemDetailViewpagerTag, mBackButton,
          mBuyButton, mCompany, mDetailsTextView, mDuringTextView, mEmptyView, mImageLayout,
          mPriceTextView, mProductDetailLayout, mProductLocation, mProductPeople,
          mProductPeopleNumber, mProductTitleTextView, mProductType, titleBar, tvIntroduce);
    }
    // getResourceName gives the package:id/entry name of the id that failed, such as one ending in
    // id/divider_1 in the example above. The method throws so that no binding with a null field is
    // ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
