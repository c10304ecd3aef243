/*
 * Binds activity_logistics_visitor_invite_add, a form with ID card, name, phone and remark
 * EditTexts, a submit TextView and a title bar. inflate builds the tree, and bind resolves each
 * required child before calling the private constructor, so no field of a returned binding is
 * null. A child that cannot be found ends bind with a NullPointerException naming its resource.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityLogisticsVisitorInviteAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText idcardEditText;

  @NonNull
  public final EditText mNameEditText;

  @NonNull
  public final EditText mPhoneEditText;

  @NonNull
  public final EditText mRemark;

  /**
   * Typed as TextView, not Button; only TextView methods are available without a cast.
   */
  @NonNull
  public final TextView mSubmitButton;

  @NonNull
  public final TitleBar titleBar;

  private ActivityLogisticsVisitorInviteAddBinding(@NonNull LinearLayout rootView,
      @NonNull EditText idcardEditText, @NonNull EditText mNameEditText,
      @NonNull EditText mPhoneEditText, @NonNull EditText mRemark,
      @NonNull TextView mSubmitButton, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.idcardEditText = idcardEditText;
    this.mNameEditText = mNameEditText;
    this.mPhoneEditText = mPhoneEditText;
    this.mRemark = mRemark;
    this.mSubmitButton = mSubmitButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsVisitorInviteAddBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsVisitorInviteAddBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by the addView below, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_logistics_visitor_invite_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsVisitorInviteAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All five form ids are int literals; only the title bar id is an R field, taken from
      // core.eamp.cc.net.R.
      id = 2131296751;
      EditText idcardEditText = rootView.findViewById(id);
      if (idcardEditText == null) {
        break missingId;
      }

      id = 2131297108;
      EditText mNameEditText = rootView.findViewById(id);
      if (mNameEditText == null) {
        break missingId;
      }

      id = 2131297135;
      EditText mPhoneEditText = rootView.findViewById(id);
      if (mPhoneEditText == null) {
        break missingId;
      }

      id = 2131297171;
      EditText mRemark = rootView.findViewById(id);
      if (mRemark == null) {
        break missingId;
      }

      id = 2131297215;
      TextView mSubmitButton = rootView.findViewById(id);
      if (mSubmitButton == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all six children exist; rootView must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityLogisticsVisitorInviteAddBinding((LinearLayout) rootView, idcardEditText,
          mNameEditText, mPhoneEditText, mRemark, mSubmitButton, titleBar);
    }
    // getResourceName maps the stored id back to its package:type/entry name; e.g. a layout
    // without the remark field fails after three successful lookups and reports that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
