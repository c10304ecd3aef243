/*
 * Holds typed references to the views of the activity_login_reset_password layout. Either inflate
 * overload creates the tree and passes its root to bind. bind finds each required id in turn,
 * aborts at the first one that is absent with a NullPointerException naming that id, and otherwise
 * builds the instance. The root has to be a LinearLayout, and after construction the object just
 * keeps the references.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

/**
 * Each public field is final and non-null once bind returns, since construction happens only after
 * every lookup has succeeded.
 */
public final class ActivityLoginResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ConstraintLayout clView;

  @NonNull
  public final EditText etInputPassword;

  @NonNull
  public final EditText etInputPasswordAgain;

  @NonNull
  public final EditText etInputPhone;

  @NonNull
  public final EditText etMessageWord;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClearAgain;

  @NonNull
  public final ImageView ivMessageWord;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final ImageView ivPasswordAgain;

  @NonNull
  public final ImageView mLoginClearImg;

  @NonNull
  public final ImageView phoneInputIcon;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvPasswordAppeal;

  @NonNull
  public final TextView tvVerifyText;

  /**
   * The constructor is private, so bind is the only path in; it stores the already-checked views
   * without further checks.
   */
  private ActivityLoginResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull ConstraintLayout clView, @NonNull EditText etInputPassword,
      @NonNull EditText etInputPasswordAgain, @NonNull EditText etInputPhone,
      @NonNull EditText etMessageWord, @NonNull ImageView ivClear, @NonNull ImageView ivClearAgain,
      @NonNull ImageView ivMessageWord, @NonNull ImageView ivPassword,
      @NonNull ImageView ivPasswordAgain, @NonNull ImageView mLoginClearImg,
      @NonNull ImageView phoneInputIcon, @NonNull TitleBar titleBar,
      @NonNull TextView tvPasswordAppeal, @NonNull TextView tvVerifyText) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.clView = clView;
    this.etInputPassword = etInputPassword;
    this.etInputPasswordAgain = etInputPasswordAgain;
    this.etInputPhone = etInputPhone;
    this.etMessageWord = etMessageWord;
    this.ivClear = ivClear;
    this.ivClearAgain = ivClearAgain;
    this.ivMessageWord = ivMessageWord;
    this.ivPassword = ivPassword;
    this.ivPasswordAgain = ivPasswordAgain;
    this.mLoginClearImg = mLoginClearImg;
    this.phoneInputIcon = phoneInputIcon;
    this.titleBar = titleBar;
    this.tvPasswordAppeal = tvPasswordAppeal;
    this.tvVerifyText = tvVerifyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are derived for the root and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root instead of the parent,
    // while the parent still supplies layout params. The optional attach follows as a separate
    // step.
    View root = inflater.inflate(R.layout.activity_login_reset_password, parent, false);
    // Taking this branch dereferences parent, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginResetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Only a break leaves this block, because its final statement returns. Each break lands on the
    // throw with id set to the lookup that failed.
    missingId: {
      // This id is taken from the core.eamp.cc.net R class, as is title_bar below, while the other
      // ids use this package's R.
      id = core.eamp.cc.net.R.id.btn_done;
      Button btnDone = rootView.findViewById(core.eamp.cc.net.R.id.btn_done);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cl_view;
      ConstraintLayout clView = rootView.findViewById(R.id.cl_view);
      if (clView == null) {
        break missingId;
      }

      id = R.id.et_input_password;
      EditText etInputPassword = rootView.findViewById(R.id.et_input_password);
      if (etInputPassword == null) {
        break missingId;
      }

      id = R.id.et_input_password_again;
      EditText etInputPasswordAgain = rootView.findViewById(R.id.et_input_password_again);
      if (etInputPasswordAgain == null) {
        break missingId;
      }

      id = R.id.et_input_phone;
      EditText etInputPhone = rootView.findViewById(R.id.et_input_phone);
      if (etInputPhone == null) {
        break missingId;
      }

      id = R.id.et_message_word;
      EditText etMessageWord = rootView.findViewById(R.id.et_message_word);
      if (etMessageWord == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(R.id.iv_clear);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_clear_again;
      ImageView ivClearAgain = rootView.findViewById(R.id.iv_clear_again);
      if (ivClearAgain == null) {
        break missingId;
      }

      id = R.id.iv_message_word;
      ImageView ivMessageWord = rootView.findViewById(R.id.iv_message_word);
      if (ivMessageWord == null) {
        break missingId;
      }

      id = R.id.iv_password;
      ImageView ivPassword = rootView.findViewById(R.id.iv_password);
      if (ivPassword == null) {
        break missingId;
      }

      id = R.id.iv_password_again;
      ImageView ivPasswordAgain = rootView.findViewById(R.id.iv_password_again);
      if (ivPasswordAgain == null) {
        break missingId;
      }

      // The id name mLoginClearImg is kept exactly as it is spelled in the layout, so the constant
      // and field share that spelling.
      id = R.id.mLoginClearImg;
      ImageView mLoginClearImg = rootView.findViewById(R.id.mLoginClearImg);
      if (mLoginClearImg == null) {
        break missingId;
      }

      id = R.id.phone_input_icon;
      ImageView phoneInputIcon = rootView.findViewById(R.id.phone_input_icon);
      if (phoneInputIcon == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(core.eamp.cc.net.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_password_appeal;
      TextView tvPasswordAppeal = rootView.findViewById(R.id.tv_password_appeal);
      if (tvPasswordAppeal == null) {
        break missingId;
      }

      id = R.id.tv_verify_text;
      TextView tvVerifyText = rootView.findViewById(R.id.tv_verify_text);
      if (tvVerifyText == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException here after
      // all lookups have passed.
      return new ActivityLoginResetPasswordBinding((LinearLayout) rootView, btnDone, clView,
          etInputPassword, etInputPasswordAgain, etInputPhone, etMessageWord, ivClear, ivClearAgain,
          ivMessageWord, ivPassword, ivPasswordAgain, mLoginClearImg, phoneInputIcon, titleBar,
          tvPasswordAppeal, tvVerifyText);
    }
    // The numeric id is converted to its package:type/entry resource name so the exception message
    // says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
