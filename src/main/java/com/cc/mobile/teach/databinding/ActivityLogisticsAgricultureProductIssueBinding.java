/*
 * Wraps a form layout whose root is a LinearLayout and gives callers its nineteen child views as
 * final, non-null fields. Both inflate overloads inflate the layout, optionally add it to a
 * parent, and then call bind. Callers can also call bind directly on a view tree they already
 * hold. bind finds every child before the private constructor runs, so an instance exists only
 * when all of them were found. getRoot returns the same root that was passed to bind. The fields
 * are set once and never reassigned, so the binding keeps no other state.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

/**
 * Instances come only from inflate or bind, because the constructor is private and every field is
 * final.
 */
public final class ActivityLogisticsAgricultureProductIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText mBuyLinkView;

  @NonNull
  public final EditText mCompanyEditText;

  @NonNull
  public final EditText mContentView;

  @NonNull
  public final LinearLayout mDateChooseLayout;

  @NonNull
  public final TextView mDateChooseView;

  @NonNull
  public final RecyclerView mImageRecyclerView;

  @NonNull
  public final LinearLayout mLocationLayout;

  @NonNull
  public final TextView mLocationView;

  @NonNull
  public final Button mOperateButton;

  @NonNull
  public final EditText mPriceTextView;

  @NonNull
  public final EditText mProductName;

  @NonNull
  public final EditText mProductPeopleNumberView;

  @NonNull
  public final EditText mProductPeopleView;

  @NonNull
  public final LinearLayout mProductTypeLayout;

  @NonNull
  public final TextView mProductTypeView;

  @NonNull
  public final LinearLayout mProductUnitLayout;

  @NonNull
  public final TextView mProductUnitView;

  @NonNull
  public final EditText mSupplyView;

  @NonNull
  public final TitleBar titleBar;

  private ActivityLogisticsAgricultureProductIssueBinding(@NonNull LinearLayout rootView,
      @NonNull EditText mBuyLinkView, @NonNull EditText mCompanyEditText,
      @NonNull EditText mContentView, @NonNull LinearLayout mDateChooseLayout,
      @NonNull TextView mDateChooseView, @NonNull RecyclerView mImageRecyclerView,
      @NonNull LinearLayout mLocationLayout, @NonNull TextView mLocationView,
      @NonNull Button mOperateButton, @NonNull EditText mPriceTextView,
      @NonNull EditText mProductName, @NonNull EditText mProductPeopleNumberView,
      @NonNull EditText mProductPeopleView, @NonNull LinearLayout mProductTypeLayout,
      @NonNull TextView mProductTypeView, @NonNull LinearLayout mProductUnitLayout,
      @NonNull TextView mProductUnitView, @NonNull EditText mSupplyView,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.mBuyLinkView = mBuyLinkView;
    this.mCompanyEditText = mCompanyEditText;
    this.mContentView = mContentView;
    this.mDateChooseLayout = mDateChooseLayout;
    this.mDateChooseView = mDateChooseView;
    this.mImageRecyclerView = mImageRecyclerView;
    this.mLocationLayout = mLocationLayout;
    this.mLocationView = mLocationView;
    this.mOperateButton = mOperateButton;
    this.mPriceTextView = mPriceTextView;
    this.mProductName = mProductName;
    this.mProductPeopleNumberView = mProductPeopleNumberView;
    this.mProductPeopleView = mProductPeopleView;
    this.mProductTypeLayout = mProductTypeLayout;
    this.mProductTypeView = mProductTypeView;
    this.mProductUnitLayout = mProductUnitLayout;
    this.mProductUnitView = mProductUnitView;
    this.mSupplyView = mSupplyView;
    this.titleBar = titleBar;
  }

  /**
   * Implements ViewBinding with a narrower return type, so callers get the LinearLayout without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsAgricultureProductIssueBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned unattached and gets no layout params from a
    // container; the caller must place it.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call below throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityLogisticsAgricultureProductIssueBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so this returns the layout's own root rather than
    // parent, and that root is what bind needs; a non-null parent still supplies the layout params
    // for the root.
    View root = inflater.inflate(R.layout.activity_logistics_agriculture_product_issue, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation means bind gets the same root whether or not it was
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsAgricultureProductIssueBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    // id is declared outside the labelled block so that the code after it still holds the value
    // set just before the failed lookup; for example, if mDateChooseView is absent, id still has
    // the value assigned right before that lookup.
    missingId: {
      id = 2131297003;
      // findViewById searches the whole tree under rootView, so a match at any depth is accepted;
      // the result is cast to EditText on assignment, so a view of another class with this ID
      // throws ClassCastException rather than being reported as missing.
      EditText mBuyLinkView = rootView.findViewById(id);
      if (mBuyLinkView == null) {
        break missingId;
      }

      id = 2131297030;
      EditText mCompanyEditText = rootView.findViewById(id);
      if (mCompanyEditText == null) {
        break missingId;
      }

      id = 2131297033;
      EditText mContentView = rootView.findViewById(id);
      if (mContentView == null) {
        break missingId;
      }

      id = 2131297035;
      LinearLayout mDateChooseLayout = rootView.findViewById(id);
      if (mDateChooseLayout == null) {
        break missingId;
      }

      id = 2131297036;
      TextView mDateChooseView = rootView.findViewById(id);
      if (mDateChooseView == null) {
        break missingId;
      }

      id = 2131297079;
      RecyclerView mImageRecyclerView = rootView.findViewById(id);
      if (mImageRecyclerView == null) {
        break missingId;
      }

      id = 2131297089;
      LinearLayout mLocationLayout = rootView.findViewById(id);
      if (mLocationLayout == null) {
        break missingId;
      }

      id = 2131297091;
      TextView mLocationView = rootView.findViewById(id);
      if (mLocationView == null) {
        break missingId;
      }

      id = 2131297123;
      // Declared as Button here, so only a Button or a subclass of it with this ID passes the
      // cast.
      Button mOperateButton = rootView.findViewById(id);
      if (mOperateButton == null) {
        break missingId;
      }

      id = 2131297142;
      EditText mPriceTextView = rootView.findViewById(id);
      if (mPriceTextView == null) {
        break missingId;
      }

      id = 2131297146;
      EditText mProductName = rootView.findViewById(id);
      if (mProductName == null) {
        break missingId;
      }

      id = 2131297149;
      EditText mProductPeopleNumberView = rootView.findViewById(id);
      if (mProductPeopleNumberView == null) {
        break missingId;
      }

      id = 2131297150;
      EditText mProductPeopleView = rootView.findViewById(id);
      if (mProductPeopleView == null) {
        break missingId;
      }

      id = 2131297153;
      LinearLayout mProductTypeLayout = rootView.findViewById(id);
      if (mProductTypeLayout == null) {
        break missingId;
      }

      id = 2131297154;
      TextView mProductTypeView = rootView.findViewById(id);
      if (mProductTypeView == null) {
        break missingId;
      }

      id = 2131297155;
      LinearLayout mProductUnitLayout = rootView.findViewById(id);
      if (mProductUnitLayout == null) {
        break missingId;
      }

      id = 2131297156;
      TextView mProductUnitView = rootView.findViewById(id);
      if (mProductUnitView == null) {
        break missingId;
      }

      id = 2131297219;
      EditText mSupplyView = rootView.findViewById(id);
      if (mSupplyView == null) {
        break missingId;
      }

      // This ID constant comes from the core.eamp.cc.net R class rather than this module's R, so
      // the layout must use that same ID for the title bar.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast assumes the root itself is a
      // LinearLayout, and any other type throws ClassCastException here.
      return new ActivityLogisticsAgricultureProductIssueBinding((LinearLayout) rootView,
          mBuyLinkView, mCompanyEditText, mContentView, mDateChooseLayout, mDateChooseView,
          mImageRecyclerView, mLocationLayout, mLocationView, mOperateButton, mPriceTextView,
          mProductName, mProductPeopleNumberView, mProductPeopleView, mProductTypeLayout,
          mProductTypeView, mProductUnitLayout, mProductUnitView, mSupplyView, titleBar);
    }
    // Only reached through a break. getResourceName turns the failing ID into its resource name
    // for the message, and throws Resources.NotFoundException instead if these resources don't
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so a layout that lacks a required view makes inflate or bind
    // throw to its caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
