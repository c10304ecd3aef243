/*
 * Binds the activity_login_detail layout: a LinearLayout root, a head layout, a RoundImageView,
 * six text views and a title bar, all kept in public final fields. inflate only builds the tree
 * and defers to bind. bind resolves the nine children by ID, drawing IDs from this module's R
 * class and from the R classes of two other packages, and throws on the first one that is absent.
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

public final class ActivityLoginDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mChangeHeadLayout;

  @NonNull
  public final TextView mEmailTextView;

  @NonNull
  public final RoundImageView mHeadImageView;

  @NonNull
  public final TextView mNameTextView;

  @NonNull
  public final TextView mOfficePhoneTextView;

  @NonNull
  public final TextView mPhoneTextView;

  @NonNull
  public final TextView mSexTextView;

  @NonNull
  public final TextView mWorkNumTextView;

  @NonNull
  public final TitleBar titleBar;

  private ActivityLoginDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mChangeHeadLayout, @NonNull TextView mEmailTextView,
      @NonNull RoundImageView mHeadImageView, @NonNull TextView mNameTextView,
      @NonNull TextView mOfficePhoneTextView, @NonNull TextView mPhoneTextView,
      @NonNull TextView mSexTextView, @NonNull TextView mWorkNumTextView,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.mChangeHeadLayout = mChangeHeadLayout;
    this.mEmailTextView = mEmailTextView;
    this.mHeadImageView = mHeadImageView;
    this.mNameTextView = mNameTextView;
    this.mOfficePhoneTextView = mOfficePhoneTextView;
    this.mPhoneTextView = mPhoneTextView;
    this.mSexTextView = mSexTextView;
    this.mWorkNumTextView = mWorkNumTextView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is done on the next lines, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break leaves id naming the failed view. For example, if the
    // lookup for m_head_image_view returns null, the message names m_head_image_view and the six
    // later lookups are skipped.
    missingId: {
      id = R.id.m_change_head_layout;
      LinearLayout mChangeHeadLayout = rootView.findViewById(id);
      if (mChangeHeadLayout == null) {
        break missingId;
      }

      id = R.id.m_email_text_view;
      TextView mEmailTextView = rootView.findViewById(id);
      if (mEmailTextView == null) {
        break missingId;
      }

      // The view with this ID must be a RoundImageView. A plain ImageView there would fail the
      // cast with ClassCastException rather than reach the missing-view path.
      id = R.id.m_head_image_view;
      RoundImageView mHeadImageView = rootView.findViewById(id);
      if (mHeadImageView == null) {
        break missingId;
      }

      // mNameTextView is looked up with an ID from the R class of creator.eamp.cc.circle, unlike
      // its neighbours, so the layout must use that ID for this view to be found.
      id = creator.eamp.cc.circle.R.id.mNameTextView;
      TextView mNameTextView = rootView.findViewById(id);
      if (mNameTextView == null) {
        break missingId;
      }

      // This ID is the camel-case mOfficePhoneTextView from this module's R, and the layout must
      // keep that exact name for the lookup to succeed.
      id = R.id.mOfficePhoneTextView;
      TextView mOfficePhoneTextView = rootView.findViewById(id);
      if (mOfficePhoneTextView == null) {
        break missingId;
      }

      id = R.id.m_phone_text_view;
      TextView mPhoneTextView = rootView.findViewById(id);
      if (mPhoneTextView == null) {
        break missingId;
      }

      id = R.id.m_sex_text_view;
      TextView mSexTextView = rootView.findViewById(id);
      if (mSexTextView == null) {
        break missingId;
      }

      id = R.id.m_work_num_text_view;
      TextView mWorkNumTextView = rootView.findViewById(id);
      if (mWorkNumTextView == null) {
        break missingId;
      }

      // The title bar ID comes from the R class of core.eamp.cc.net, the same source
      // ActivityFollowAppBinding uses.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all nine lookups succeed.
      return new ActivityLoginDetailBinding((LinearLayout) rootView, mChangeHeadLayout,
          mEmailTextView, mHeadImageView, mNameTextView, mOfficePhoneTextView, mPhoneTextView,
          mSexTextView, mWorkNumTextView, titleBar);
    }
    // getResourceName turns the failed numeric ID into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
