/*
 * Binds the activity_logistics_agriculture_product layout, which holds an AppBarLayout, a Toolbar,
 * a radio group with two radio layouts, two RecyclerViews, an EditText and many text, image and
 * linear layout views, to twenty-six typed fields. inflate builds the tree and passes its root to
 * bind. bind looks each child up by id and builds the binding through the private constructor only
 * when all are found; otherwise it throws with the first missing id's name. Callers read the
 * public final fields and getRoot and never see a partly filled binding.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.RadioLayout;
import com.velvavo.eamp.base.view.RadioLayoutGroup;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityLogisticsAgricultureProductBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout of the inflated tree, returned by getRoot; consRootView below is a
   * separate field found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout backHeadImg;

  @NonNull
  public final ConstraintLayout consRootView;

  @NonNull
  public final RadioLayoutGroup group;

  @NonNull
  public final Toolbar imageToolbar;

  @NonNull
  public final TextView mCancelSearchView;

  @NonNull
  public final ImageView mChangeTypeImageView;

  @NonNull
  public final LinearLayout mChangeTypeLayout;

  @NonNull
  public final RecyclerView mChooseRecyclerView;

  @NonNull
  public final ImageView mEmptyView;

  @NonNull
  public final TextView mLocationDownView;

  @NonNull
  public final TextView mLocationTextView;

  @NonNull
  public final RadioLayout mRadio1;

  @NonNull
  public final RadioLayout mRadio3;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final ImageView mSearchCloseView;

  @NonNull
  public final TextView mSearchContentResultSize;

  @NonNull
  public final TextView mSearchContentView;

  @NonNull
  public final EditText mSearchEditText;

  @NonNull
  public final LinearLayout mSearchLayout;

  @NonNull
  public final LinearLayout mSearchResultLayout;

  @NonNull
  public final LinearLayout mShowChooseLayout;

  @NonNull
  public final TextView mToDefaultView;

  @NonNull
  public final TextView mTypeDownView;

  @NonNull
  public final TextView mTypeTextView;

  @NonNull
  public final TextView optionOne;

  @NonNull
  public final TextView optionTwo;

  /**
   * Takes the twenty-six children in the same order bind finds them; private, so only bind calls
   * it and every field is non-null once set.
   */
  private ActivityLogisticsAgricultureProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout backHeadImg, @NonNull ConstraintLayout consRootView,
      @NonNull RadioLayoutGroup group, @NonNull Toolbar imageToolbar,
      @NonNull TextView mCancelSearchView, @NonNull ImageView mChangeTypeImageView,
      @NonNull LinearLayout mChangeTypeLayout, @NonNull RecyclerView mChooseRecyclerView,
      @NonNull ImageView mEmptyView, @NonNull TextView mLocationDownView,
      @NonNull TextView mLocationTextView, @NonNull RadioLayout mRadio1,
      @NonNull RadioLayout mRadio3, @NonNull RecyclerView mRecyclerView,
      @NonNull ImageView mSearchCloseView, @NonNull TextView mSearchContentResultSize,
      @NonNull TextView mSearchContentView, @NonNull EditText mSearchEditText,
      @NonNull LinearLayout mSearchLayout, @NonNull LinearLayout mSearchResultLayout,
      @NonNull LinearLayout mShowChooseLayout, @NonNull TextView mToDefaultView,
      @NonNull TextView mTypeDownView, @NonNull TextView mTypeTextView,
      @NonNull TextView optionOne, @NonNull TextView optionTwo) {
    this.rootView = rootView;
    this.backHeadImg = backHeadImg;
    this.consRootView = consRootView;
    this.group = group;
    this.imageToolbar = imageToolbar;
    this.mCancelSearchView = mCancelSearchView;
    this.mChangeTypeImageView = mChangeTypeImageView;
    this.mChangeTypeLayout = mChangeTypeLayout;
    this.mChooseRecyclerView = mChooseRecyclerView;
    this.mEmptyView = mEmptyView;
    this.mLocationDownView = mLocationDownView;
    this.mLocationTextView = mLocationTextView;
    this.mRadio1 = mRadio1;
    this.mRadio3 = mRadio3;
    this.mRecyclerView = mRecyclerView;
    this.mSearchCloseView = mSearchCloseView;
    this.mSearchContentResultSize = mSearchContentResultSize;
    this.mSearchContentView = mSearchContentView;
    this.mSearchEditText = mSearchEditText;
    this.mSearchLayout = mSearchLayout;
    this.mSearchResultLayout = mSearchResultLayout;
    this.mShowChooseLayout = mShowChooseLayout;
    this.mToDefaultView = mToDefaultView;
    this.mTypeDownView = mTypeDownView;
    this.mTypeTextView = mTypeTextView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsAgricultureProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsAgricultureProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root rather than parent, which
    // bind needs for its ConstraintLayout cast; attaching, if requested, happens next.
    View root = inflater.inflate(R.layout.activity_logistics_agriculture_product, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsAgricultureProductBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // The block ends in a return, so control leaves it forward only through a break, with id
    // holding the resource that was not found.
    missingId: {
      id = R.id.back_head_img;
      AppBarLayout backHeadImg = rootView.findViewById(id);
      if (backHeadImg == null) {
        break missingId;
      }

      // findViewById also matches the view it is called on, so if the root itself carried
      // cons_root_view this field would be the root; otherwise it is a nested ConstraintLayout.
      id = R.id.cons_root_view;
      ConstraintLayout consRootView = rootView.findViewById(id);
      if (consRootView == null) {
        break missingId;
      }

      id = R.id.group;
      RadioLayoutGroup group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.image_toolbar;
      Toolbar imageToolbar = rootView.findViewById(id);
      if (imageToolbar == null) {
        break missingId;
      }

      id = R.id.mCancelSearchView;
      TextView mCancelSearchView = rootView.findViewById(id);
      if (mCancelSearchView == null) {
        break missingId;
      }

      id = R.id.mChangeTypeImageView;
      ImageView mChangeTypeImageView = rootView.findViewById(id);
      if (mChangeTypeImageView == null) {
        break missingId;
      }

      id = R.id.mChangeTypeLayout;
      LinearLayout mChangeTypeLayout = rootView.findViewById(id);
      if (mChangeTypeLayout == null) {
        break missingId;
      }

      // This id and those for mEmptyView, mRecyclerView and mTypeTextView come from another
      // package's R class, so the layout's views must use those ids or binding fails here.
      id = creator.eamp.cc.circle.R.id.mChooseRecyclerView;
      RecyclerView mChooseRecyclerView = rootView.findViewById(id);
      if (mChooseRecyclerView == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mEmptyView;
      ImageView mEmptyView = rootView.findViewById(id);
      if (mEmptyView == null) {
        break missingId;
      }

      id = R.id.mLocationDownView;
      TextView mLocationDownView = rootView.findViewById(id);
      if (mLocationDownView == null) {
        break missingId;
      }

      id = R.id.mLocationTextView;
      TextView mLocationTextView = rootView.findViewById(id);
      if (mLocationTextView == null) {
        break missingId;
      }

      // Each radio layout is required on its own; a missing m_radio_3 fails the whole bind even
      // when m_radio_1 was found.
      id = R.id.m_radio_1;
      RadioLayout mRadio1 = rootView.findViewById(id);
      if (mRadio1 == null) {
        break missingId;
      }

      id = R.id.m_radio_3;
      RadioLayout mRadio3 = rootView.findViewById(id);
      if (mRadio3 == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mSearchCloseView;
      ImageView mSearchCloseView = rootView.findViewById(id);
      if (mSearchCloseView == null) {
        break missingId;
      }

      id = R.id.mSearchContentResultSize;
      TextView mSearchContentResultSize = rootView.findViewById(id);
      if (mSearchContentResultSize == null) {
        break missingId;
      }

      id = R.id.mSearchContentView;
      TextView mSearchContentView = rootView.findViewById(id);
      if (mSearchContentView == null) {
        break missingId;
      }

      id = R.id.mSearchEditText;
      EditText mSearchEditText = rootView.findViewById(id);
      if (mSearchEditText == null) {
        break missingId;
      }

      id = R.id.mSearchLayout;
      LinearLayout mSearchLayout = rootView.findViewById(id);
      if (mSearchLayout == null) {
        break missingId;
      }

      id = R.id.mSearchResultLayout;
      LinearLayout mSearchResultLayout = rootView.findViewById(id);
      if (mSearchResultLayout == null) {
        break missingId;
      }

      id = R.id.mShowChooseLayout;
      LinearLayout mShowChooseLayout = rootView.findViewById(id);
      if (mShowChooseLayout == null) {
        break missingId;
      }

      id = R.id.mToDefaultView;
      TextView mToDefaultView = rootView.findViewById(id);
      if (mToDefaultView == null) {
        break missingId;
      }

      id = R.id.mTypeDownView;
      TextView mTypeDownView = rootView.findViewById(id);
      if (mTypeDownView == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mTypeTextView;
      TextView mTypeTextView = rootView.findViewById(id);
      if (mTypeTextView == null) {
        break missingId;
      }

      id = R.id.option_one;
      TextView optionOne = rootView.findViewById(id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.option_two;
      TextView optionTwo = rootView.findViewById(id);
      if (optionTwo == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameters; lookups, fields, parameters and this
      // call all follow the field names alphabetically, so a new view must be inserted at the same
      // position in each of them.
      return new ActivityLogisticsAgricultureProductBinding((ConstraintLayout) rootView,
          backHeadImg, consRootView, group, imageToolbar, mCancelSearchView, mChangeTypeImageView,
          mChangeTypeLayout, mChooseRecyclerView, mEmptyView, mLocationDownView, mLocationTextView,
          mRadio1, mRadio3, mRecyclerView, mSearchCloseView, mSearchContentResultSize,
          mSearchContentView, mSearchEditText, mSearchLayout, mSearchResultLayout,
          mShowChooseLayout, mToDefaultView, mTypeDownView, mTypeTextView, optionOne, optionTwo);
    }
    // Example: if mSearchEditText were absent, every lookup before it succeeds, id holds
    // R.id.mSearchEditText at the break, and this line resolves it to the entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only one id; views after the missing one are never looked up, so others
    // may be missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
