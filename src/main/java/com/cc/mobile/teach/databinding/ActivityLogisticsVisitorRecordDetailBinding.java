/*
 * Holds typed references to the twenty-seven child views of a layout rooted in a ConstraintLayout,
 * so they can be read and changed without repeated lookups. Callers get an instance from an
 * inflate method, which builds the layout and hands it to bind, or by calling bind on a tree they
 * already have. bind checks the twenty-seven ids one by one in a fixed order and constructs the
 * binding only when every lookup succeeds. Otherwise it stops at the first missing id and throws a
 * NullPointerException naming it, so no instance ever holds a null field.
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

/**
 * Instances exist only after bind has found all twenty-seven views, so each public field can be
 * used without a null check for as long as the binding is kept.
 */
public final class ActivityLogisticsVisitorRecordDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so the lookup accepts any view class with this id.
   */
  @NonNull
  public final View divider;

  /**
   * Declared and cast as LinearLayout, so the element with id fl_bottom must be a LinearLayout or
   * a subclass of it, or bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout flBottom;

  @NonNull
  public final TextView mBackButton;

  @NonNull
  public final TextView mBuyButton;

  @NonNull
  public final TextView mIsBlackList;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final TextView mStatusMessageView;

  @NonNull
  public final TextView mStatusView;

  @NonNull
  public final LinearLayout mSuccessLayout;

  @NonNull
  public final TextView mVisitCompany;

  @NonNull
  public final TextView mVisitCourtyard;

  @NonNull
  public final TextView mVisitName;

  @NonNull
  public final TextView mVisitPhone;

  @NonNull
  public final TextView mVisitorCarMun;

  @NonNull
  public final TextView mVisitorComeTime;

  @NonNull
  public final TextView mVisitorCompany;

  @NonNull
  public final TextView mVisitorGoTime;

  @NonNull
  public final TextView mVisitorIDCardNum;

  @NonNull
  public final LinearLayout mVisitorLayout;

  @NonNull
  public final TextView mVisitorName;

  @NonNull
  public final TextView mVisitorPhone;

  @NonNull
  public final TextView mVisitorReason;

  @NonNull
  public final ImageView mVisitorStatusImage;

  @NonNull
  public final TextView mVisitorTime;

  @NonNull
  public final TextView mWithNumberTextView;

  @NonNull
  public final FrameLayout mWithVisitorLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so the only way to get an instance is through bind, which passes the twenty-seven
   * children already checked for null.
   */
  private ActivityLogisticsVisitorRecordDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull LinearLayout flBottom, @NonNull TextView mBackButton,
      @NonNull TextView mBuyButton, @NonNull TextView mIsBlackList,
      @NonNull RecyclerView mRecyclerView, @NonNull TextView mStatusMessageView,
      @NonNull TextView mStatusView, @NonNull LinearLayout mSuccessLayout,
      @NonNull TextView mVisitCompany, @NonNull TextView mVisitCourtyard,
      @NonNull TextView mVisitName, @NonNull TextView mVisitPhone,
      @NonNull TextView mVisitorCarMun, @NonNull TextView mVisitorComeTime,
      @NonNull TextView mVisitorCompany, @NonNull TextView mVisitorGoTime,
      @NonNull TextView mVisitorIDCardNum, @NonNull LinearLayout mVisitorLayout,
      @NonNull TextView mVisitorName, @NonNull TextView mVisitorPhone,
      @NonNull TextView mVisitorReason, @NonNull ImageView mVisitorStatusImage,
      @NonNull TextView mVisitorTime, @NonNull TextView mWithNumberTextView,
      @NonNull FrameLayout mWithVisitorLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.flBottom = flBottom;
    this.mBackButton = mBackButton;
    this.mBuyButton = mBuyButton;
    this.mIsBlackList = mIsBlackList;
    this.mRecyclerView = mRecyclerView;
    this.mStatusMessageView = mStatusMessageView;
    this.mStatusView = mStatusView;
    this.mSuccessLayout = mSuccessLayout;
    this.mVisitCompany = mVisitCompany;
    this.mVisitCourtyard = mVisitCourtyard;
    this.mVisitName = mVisitName;
    this.mVisitPhone = mVisitPhone;
    this.mVisitorCarMun = mVisitorCarMun;
    this.mVisitorComeTime = mVisitorComeTime;
    this.mVisitorCompany = mVisitorCompany;
    this.mVisitorGoTime = mVisitorGoTime;
    this.mVisitorIDCardNum = mVisitorIDCardNum;
    this.mVisitorLayout = mVisitorLayout;
    this.mVisitorName = mVisitorName;
    this.mVisitorPhone = mVisitorPhone;
    this.mVisitorReason = mVisitorReason;
    this.mVisitorStatusImage = mVisitorStatusImage;
    this.mVisitorTime = mVisitorTime;
    this.mWithNumberTextView = mWithNumberTextView;
    this.mWithVisitorLayout = mWithVisitorLayout;
    this.titleBar = titleBar;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type, so callers get a ConstraintLayout
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment, so the root carries no
   * layout parameters from any container.
   */
  @NonNull
  public static ActivityLogisticsVisitorRecordDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsVisitorRecordDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root rather than the parent; that root
    // is what bind needs to search.
    View root = inflater.inflate(R.layout.activity_logistics_visitor_record_detail, parent, false);
    // Attaching is done here instead, after inflation, so the returned binding still wraps the
    // layout's root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsVisitorRecordDetailBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw below knows which lookup failed.
    int id;
    // Each lookup below either stores a non-null view or breaks out of this block, which skips the
    // remaining lookups and the return and goes to the throw.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fl_bottom;
      // If a view with this id exists but is not a LinearLayout, the cast throws a
      // ClassCastException before the null check; each typed lookup below behaves the same way.
      LinearLayout flBottom = (LinearLayout) rootView.findViewById(id);
      if (flBottom == null) {
        break missingId;
      }

      id = R.id.mBackButton;
      TextView mBackButton = (TextView) rootView.findViewById(id);
      if (mBackButton == null) {
        break missingId;
      }

      id = R.id.mBuyButton;
      TextView mBuyButton = (TextView) rootView.findViewById(id);
      if (mBuyButton == null) {
        break missingId;
      }

      id = R.id.mIsBlackList;
      TextView mIsBlackList = (TextView) rootView.findViewById(id);
      if (mIsBlackList == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mStatusMessageView;
      TextView mStatusMessageView = (TextView) rootView.findViewById(id);
      if (mStatusMessageView == null) {
        break missingId;
      }

      id = R.id.mStatusView;
      TextView mStatusView = (TextView) rootView.findViewById(id);
      if (mStatusView == null) {
        break missingId;
      }

      id = R.id.mSuccessLayout;
      LinearLayout mSuccessLayout = (LinearLayout) rootView.findViewById(id);
      if (mSuccessLayout == null) {
        break missingId;
      }

      id = R.id.mVisitCompany;
      TextView mVisitCompany = (TextView) rootView.findViewById(id);
      if (mVisitCompany == null) {
        break missingId;
      }

      id = R.id.mVisitCourtyard;
      TextView mVisitCourtyard = (TextView) rootView.findViewById(id);
      if (mVisitCourtyard == null) {
        break missingId;
      }

      id = R.id.mVisitName;
      TextView mVisitName = (TextView) rootView.findViewById(id);
      if (mVisitName == null) {
        break missingId;
      }

      id = R.id.mVisitPhone;
      TextView mVisitPhone = (TextView) rootView.findViewById(id);
      if (mVisitPhone == null) {
        break missingId;
      }

      id = R.id.mVisitorCarMun;
      TextView mVisitorCarMun = (TextView) rootView.findViewById(id);
      if (mVisitorCarMun == null) {
        break missingId;
      }

      id = R.id.mVisitorComeTime;
      TextView mVisitorComeTime = (TextView) rootView.findViewById(id);
      if (mVisitorComeTime == null) {
        break missingId;
      }

      id = R.id.mVisitorCompany;
      TextView mVisitorCompany = (TextView) rootView.findViewById(id);
      if (mVisitorCompany == null) {
        break missingId;
      }

      id = R.id.mVisitorGoTime;
      TextView mVisitorGoTime = (TextView) rootView.findViewById(id);
      if (mVisitorGoTime == null) {
        break missingId;
      }

      id = R.id.mVisitorIDCardNum;
      TextView mVisitorIDCardNum = (TextView) rootView.findViewById(id);
      if (mVisitorIDCardNum == null) {
        break missingId;
      }

      id = R.id.mVisitorLayout;
      LinearLayout mVisitorLayout = (LinearLayout) rootView.findViewById(id);
      if (mVisitorLayout == null) {
        break missingId;
      }

      id = R.id.mVisitorName;
      TextView mVisitorName = (TextView) rootView.findViewById(id);
      if (mVisitorName == null) {
        break missingId;
      }

      id = R.id.mVisitorPhone;
      TextView mVisitorPhone = (TextView) rootView.findViewById(id);
      if (mVisitorPhone == null) {
        break missingId;
      }

      id = R.id.mVisitorReason;
      TextView mVisitorReason = (TextView) rootView.findViewById(id);
      if (mVisitorReason == null) {
        break missingId;
      }

      id = R.id.mVisitorStatusImage;
      // The view with id mVisitorStatusImage must be an ImageView or a subclass for this cast to
      // pass.
      ImageView mVisitorStatusImage = (ImageView) rootView.findViewById(id);
      if (mVisitorStatusImage == null) {
        break missingId;
      }

      id = R.id.mVisitorTime;
      TextView mVisitorTime = (TextView) rootView.findViewById(id);
      if (mVisitorTime == null) {
        break missingId;
      }

      id = R.id.mWithNumberTextView;
      TextView mWithNumberTextView = (TextView) rootView.findViewById(id);
      if (mWithNumberTextView == null) {
        break missingId;
      }

      id = R.id.mWithVisitorLayout;
      // Must be a FrameLayout or subclass; a view of another container type with this id fails the
      // cast.
      FrameLayout mWithVisitorLayout = (FrameLayout) rootView.findViewById(id);
      if (mWithVisitorLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // This is the last lookup, so reaching the return below means all twenty-seven ids were
      // found.
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root cast adds one more requirement: the tree passed to bind must have a
      // ConstraintLayout at its top.
      return new ActivityLogisticsVisitorRecordDetailBinding((ConstraintLayout) rootView, divider,
          flBottom, mBackButton, mBuyButton, mIsBlackList, mRecyclerView, mStatusMessageView,
          mStatusView, mSuccessLayout, mVisitCompany, mVisitCourtyard, mVisitName, mVisitPhone,
          mVisitorCarMun, mVisitorComeTime, mVisitorCompany, mVisitorGoTime, mVisitorIDCardNum,
          mVisitorLayout, mVisitorName, mVisitorPhone, mVisitorReason, mVisitorStatusImage,
          mVisitorTime, mWithNumberTextView, mWithVisitorLayout, titleBar);
    }
    // getResourceName resolves the id to a name of the form package:id/entry. Example: if only the
    // last lookup fails, id holds R.id.title_bar and the message ends with the name resolved for
    // title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // The method either returns a complete binding or throws, so a caller never sees a partly
    // bound result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
