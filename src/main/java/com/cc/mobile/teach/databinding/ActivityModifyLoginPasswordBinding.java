/*
 * Exposes the password-change layout's twelve views as typed fields: a button, a ConstraintLayout,
 * three EditTexts, six ImageViews and a TitleBar. bind looks the ids up in order under the given
 * root, taking the title bar's id from another module's R class, and builds the instance through
 * the private constructor only if all twelve are found. Otherwise it throws a NullPointerException
 * naming the first missing id. The inflate overloads inflate the layout and send its root to bind.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityModifyLoginPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone1;

  @NonNull
  public final ConstraintLayout clView;

  @NonNull
  public final EditText etInputPassword;

  @NonNull
  public final EditText etInputPasswordAgain1;

  @NonNull
  public final EditText etInputPasswordOld;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClear1;

  @NonNull
  public final ImageView ivClearAgain;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final ImageView ivPassword1;

  @NonNull
  public final ImageView ivPasswordAgain;

  /**
   * Unlike the title bars in the other bindings here, this is a TitleBar view found by id, not a
   * nested binding object.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Private: instances come only from bind, once every lookup has passed.
   */
  private ActivityModifyLoginPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDone1, @NonNull ConstraintLayout clView,
      @NonNull EditText etInputPassword, @NonNull EditText etInputPasswordAgain1,
      @NonNull EditText etInputPasswordOld, @NonNull ImageView ivClear,
      @NonNull ImageView ivClear1, @NonNull ImageView ivClearAgain,
      @NonNull ImageView ivPassword, @NonNull ImageView ivPassword1,
      @NonNull ImageView ivPasswordAgain, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnDone1 = btnDone1;
    this.clView = clView;
    this.etInputPassword = etInputPassword;
    this.etInputPasswordAgain1 = etInputPasswordAgain1;
    this.etInputPasswordOld = etInputPasswordOld;
    this.ivClear = ivClear;
    this.ivClear1 = ivClear1;
    this.ivClearAgain = ivClearAgain;
    this.ivPassword = ivPassword;
    this.ivPassword1 = ivPassword1;
    this.ivPasswordAgain = ivPasswordAgain;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate; the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's root for bind; attaching, when asked,
    // is done by hand right after.
    View root = inflater.inflate(R.layout.activity_modify_login_password, parent, false);
    // A true flag requires a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyLoginPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported.
    int id;
    // A break exits here past the return, leaving id at the failed lookup; with
    // et_input_password_old missing, four lookups pass and the message names that id.
    missingId: {
      id = R.id.btn_done1;
      Button btnDone1 = rootView.findViewById(id);
      if (btnDone1 == null) {
        break missingId;
      }

      id = R.id.cl_view;
      ConstraintLayout clView = rootView.findViewById(id);
      if (clView == null) {
        break missingId;
      }

      id = R.id.et_input_password;
      EditText etInputPassword = rootView.findViewById(id);
      if (etInputPassword == null) {
        break missingId;
      }

      id = R.id.et_input_password_again1;
      EditText etInputPasswordAgain1 = rootView.findViewById(id);
      if (etInputPasswordAgain1 == null) {
        break missingId;
      }

      id = R.id.et_input_password_old;
      EditText etInputPasswordOld = rootView.findViewById(id);
      if (etInputPasswordOld == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_clear1;
      ImageView ivClear1 = rootView.findViewById(id);
      if (ivClear1 == null) {
        break missingId;
      }

      id = R.id.iv_clear_again;
      ImageView ivClearAgain = rootView.findViewById(id);
      if (ivClearAgain == null) {
        break missingId;
      }

      id = R.id.iv_password;
      ImageView ivPassword = rootView.findViewById(id);
      if (ivPassword == null) {
        break missingId;
      }

      id = R.id.iv_password1;
      ImageView ivPassword1 = rootView.findViewById(id);
      if (ivPassword1 == null) {
        break missingId;
      }

      id = R.id.iv_password_again;
      ImageView ivPasswordAgain = rootView.findViewById(id);
      if (ivPasswordAgain == null) {
        break missingId;
      }

      // Resolved from core.eamp.cc.net.R instead of this module's R, so the layout must give the
      // title bar that module's title_bar id.
      id = core.eamp.cc.net.R.id.title_bar;
      // Assigned to TitleBar, so a view of another class under this id throws ClassCastException
      // here.
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityModifyLoginPasswordBinding((LinearLayout) rootView, btnDone1, clView,
          etInputPassword, etInputPasswordAgain1, etInputPasswordOld, ivClear, ivClear1,
          ivClearAgain, ivPassword, ivPassword1, ivPasswordAgain, titleBar);
    }
    // getResourceName gives the id's full resource name, making the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
