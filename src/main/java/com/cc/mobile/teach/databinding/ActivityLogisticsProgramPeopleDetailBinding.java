/*
 * Binds activity_logistics_program_people_detail, a detail screen with name, ID card, phone, sex,
 * organisation and time labels, a round logo image, back and pass buttons and a title bar, to
 * fifteen typed fields. inflate creates the tree, and bind resolves all fifteen children in a
 * fixed order before calling the private constructor. The first child not found aborts with a
 * NullPointerException that carries its resource name. divider, mCenterView, mSubmitLeft and
 * mSubmitRight are typed only as View, so callers get no widget-specific methods for them.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;
import com.velvavo.eamp.ui.views.RoundImageView;

public final class ActivityLogisticsProgramPeopleDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View type: the lookup accepts a view of any class under this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView mBackButton;

  @NonNull
  public final LinearLayout mButtonsLayout;

  @NonNull
  public final View mCenterView;

  @NonNull
  public final TextView mIDCardTextView;

  @NonNull
  public final RoundImageView mLogoImageView;

  @NonNull
  public final TextView mNameTextView;

  @NonNull
  public final TextView mOrgTextView;

  @NonNull
  public final TextView mPassButton;

  @NonNull
  public final TextView mPhoneTextView;

  @NonNull
  public final TextView mSexTextView;

  @NonNull
  public final View mSubmitLeft;

  @NonNull
  public final View mSubmitRight;

  @NonNull
  public final TextView mTimeTextView;

  @NonNull
  public final TitleBar titleBar;

  private ActivityLogisticsProgramPeopleDetailBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull TextView mBackButton,
      @NonNull LinearLayout mButtonsLayout, @NonNull View mCenterView,
      @NonNull TextView mIDCardTextView, @NonNull RoundImageView mLogoImageView,
      @NonNull TextView mNameTextView, @NonNull TextView mOrgTextView,
      @NonNull TextView mPassButton, @NonNull TextView mPhoneTextView,
      @NonNull TextView mSexTextView, @NonNull View mSubmitLeft, @NonNull View mSubmitRight,
      @NonNull TextView mTimeTextView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.mBackButton = mBackButton;
    this.mButtonsLayout = mButtonsLayout;
    this.mCenterView = mCenterView;
    this.mIDCardTextView = mIDCardTextView;
    this.mLogoImageView = mLogoImageView;
    this.mNameTextView = mNameTextView;
    this.mOrgTextView = mOrgTextView;
    this.mPassButton = mPassButton;
    this.mPhoneTextView = mPhoneTextView;
    this.mSexTextView = mSexTextView;
    this.mSubmitLeft = mSubmitLeft;
    this.mSubmitRight = mSubmitRight;
    this.mTimeTextView = mTimeTextView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsProgramPeopleDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsProgramPeopleDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the root; attaching happens through addView, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_logistics_program_people_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsProgramPeopleDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Most ids in this method are int literals rather than R fields, so renaming or renumbering
      // resources does not change them; a literal that matches no view in this layout makes bind
      // throw.
      id = 2131296555;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131296997;
      TextView mBackButton = rootView.findViewById(id);
      if (mBackButton == null) {
        break missingId;
      }

      id = 2131297001;
      LinearLayout mButtonsLayout = rootView.findViewById(id);
      if (mButtonsLayout == null) {
        break missingId;
      }

      id = 2131297006;
      View mCenterView = rootView.findViewById(id);
      if (mCenterView == null) {
        break missingId;
      }

      id = 2131297076;
      TextView mIDCardTextView = rootView.findViewById(id);
      if (mIDCardTextView == null) {
        break missingId;
      }

      id = 2131297095;
      // findViewById returns its generic type, so a view of another class under this id throws
      // ClassCastException here instead of the missing-view error.
      RoundImageView mLogoImageView = rootView.findViewById(id);
      if (mLogoImageView == null) {
        break missingId;
      }

      // This id comes from the R class of creator.eamp.cc.circle, and the title bar id comes from
      // core.eamp.cc.net.R; the other children use literals.
      id = creator.eamp.cc.circle.R.id.mNameTextView;
      TextView mNameTextView = rootView.findViewById(id);
      if (mNameTextView == null) {
        break missingId;
      }

      id = 2131297129;
      TextView mOrgTextView = rootView.findViewById(id);
      if (mOrgTextView == null) {
        break missingId;
      }

      id = 2131297130;
      TextView mPassButton = rootView.findViewById(id);
      if (mPassButton == null) {
        break missingId;
      }

      id = 2131297136;
      TextView mPhoneTextView = rootView.findViewById(id);
      if (mPhoneTextView == null) {
        break missingId;
      }

      id = 2131297201;
      TextView mSexTextView = rootView.findViewById(id);
      if (mSexTextView == null) {
        break missingId;
      }

      id = 2131297216;
      View mSubmitLeft = rootView.findViewById(id);
      if (mSubmitLeft == null) {
        break missingId;
      }

      id = 2131297217;
      View mSubmitRight = rootView.findViewById(id);
      if (mSubmitRight == null) {
        break missingId;
      }

      id = 2131297224;
      TextView mTimeTextView = rootView.findViewById(id);
      if (mTimeTextView == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the root must be a LinearLayout for this
      // cast.
      return new ActivityLogisticsProgramPeopleDetailBinding((LinearLayout) rootView, divider,
          mBackButton, mButtonsLayout, mCenterView, mIDCardTextView, mLogoImageView, mNameTextView,
          mOrgTextView, mPassButton, mPhoneTextView, mSexTextView, mSubmitLeft, mSubmitRight,
          mTimeTextView, titleBar);
    }
    // E.g. if only mTimeTextView is absent, thirteen lookups pass, id keeps that view's literal,
    // and its package:type/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
