/*
 * Binds the activity_login layout, whose root must be a FrameLayout, and exposes twenty-one views
 * as public final fields: inputs, icons, buttons, image views and text views. inflate creates the
 * tree and passes it to bind, which looks up twenty children by ID in a fixed order and stops at
 * the first that is missing. The public rootView field is not looked up; it is set to the root
 * itself, so it and getRoot return the same object.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. It differs from the public rootView field by name only,
   * because bind passes the same FrameLayout to both.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final TextView OR;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView ivImg;

  /**
   * Typed as plain View, so any view class carrying the line_login ID is accepted.
   */
  @NonNull
  public final View lineLogin;

  @NonNull
  public final TextView mForgetPassword;

  @NonNull
  public final Button mLoginButton;

  @NonNull
  public final ImageView mLoginClearImg;

  @NonNull
  public final EditText mLoginInputPhone;

  @NonNull
  public final ImageView mPasswordClearImg;

  @NonNull
  public final EditText mPasswordInput;

  @NonNull
  public final ConstraintLayout mScrollView;

  /**
   * Not found by ID: bind fills it with the root view itself, cast to FrameLayout, so it always
   * refers to the same object as rootView_.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView passwordInputIcon;

  @NonNull
  public final TextView passwordLogin;

  @NonNull
  public final ImageView phoneInputIcon;

  @NonNull
  public final ImageView qqLogin;

  @NonNull
  public final ImageView scanLogin;

  @NonNull
  public final TextView verifyLogin;

  @NonNull
  public final TextView verifyText;

  @NonNull
  public final ImageView wechatLogin;

  @NonNull
  public final TextView wechatLoginText;

  private ActivityLoginBinding(@NonNull FrameLayout rootView_, @NonNull TextView OR,
      @NonNull ImageView bgImage, @NonNull ImageView ivImg, @NonNull View lineLogin,
      @NonNull TextView mForgetPassword, @NonNull Button mLoginButton,
      @NonNull ImageView mLoginClearImg, @NonNull EditText mLoginInputPhone,
      @NonNull ImageView mPasswordClearImg, @NonNull EditText mPasswordInput,
      @NonNull ConstraintLayout mScrollView, @NonNull FrameLayout rootView,
      @NonNull ImageView passwordInputIcon, @NonNull TextView passwordLogin,
      @NonNull ImageView phoneInputIcon, @NonNull ImageView qqLogin, @NonNull ImageView scanLogin,
      @NonNull TextView verifyLogin, @NonNull TextView verifyText, @NonNull ImageView wechatLogin,
      @NonNull TextView wechatLoginText) {
    this.rootView_ = rootView_;
    this.OR = OR;
    this.bgImage = bgImage;
    this.ivImg = ivImg;
    this.lineLogin = lineLogin;
    this.mForgetPassword = mForgetPassword;
    this.mLoginButton = mLoginButton;
    this.mLoginClearImg = mLoginClearImg;
    this.mLoginInputPhone = mLoginInputPhone;
    this.mPasswordClearImg = mPasswordClearImg;
    this.mPasswordInput = mPasswordInput;
    this.mScrollView = mScrollView;
    this.rootView = rootView;
    this.passwordInputIcon = passwordInputIcon;
    this.passwordLogin = passwordLogin;
    this.phoneInputIcon = phoneInputIcon;
    this.qqLogin = qqLogin;
    this.scanLogin = scanLogin;
    this.verifyLogin = verifyLogin;
    this.verifyText = verifyText;
    this.wechatLogin = wechatLogin;
    this.wechatLoginText = wechatLoginText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run top to bottom, and the first null breaks out with id still set to the ID
    // that failed. For example, if every view up to m_password_input is found but m_scroll_view is
    // absent, id equals R.id.m_scroll_view at the break, the exception names it, and the nine
    // lookups after it never run.
    missingId: {
      id = R.id.OR;
      TextView OR = rootView.findViewById(id);
      if (OR == null) {
        break missingId;
      }

      id = R.id.bg_image;
      ImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.line_login;
      View lineLogin = rootView.findViewById(id);
      if (lineLogin == null) {
        break missingId;
      }

      id = R.id.m_forget_password;
      TextView mForgetPassword = rootView.findViewById(id);
      if (mForgetPassword == null) {
        break missingId;
      }

      id = R.id.m_login_button;
      Button mLoginButton = rootView.findViewById(id);
      if (mLoginButton == null) {
        break missingId;
      }

      id = R.id.m_login_clear_img;
      ImageView mLoginClearImg = rootView.findViewById(id);
      if (mLoginClearImg == null) {
        break missingId;
      }

      id = R.id.m_login_input_phone;
      EditText mLoginInputPhone = rootView.findViewById(id);
      if (mLoginInputPhone == null) {
        break missingId;
      }

      id = R.id.m_password_clear_img;
      ImageView mPasswordClearImg = rootView.findViewById(id);
      if (mPasswordClearImg == null) {
        break missingId;
      }

      id = R.id.m_password_input;
      EditText mPasswordInput = rootView.findViewById(id);
      if (mPasswordInput == null) {
        break missingId;
      }

      // findViewById returns whatever type the field asks for, so a view with this ID that is not
      // a ConstraintLayout fails with ClassCastException, not with the missing-view exception.
      id = R.id.m_scroll_view;
      ConstraintLayout mScrollView = rootView.findViewById(id);
      if (mScrollView == null) {
        break missingId;
      }

      id = R.id.password_input_icon;
      ImageView passwordInputIcon = rootView.findViewById(id);
      if (passwordInputIcon == null) {
        break missingId;
      }

      id = R.id.password_login;
      TextView passwordLogin = rootView.findViewById(id);
      if (passwordLogin == null) {
        break missingId;
      }

      id = R.id.phone_input_icon;
      ImageView phoneInputIcon = rootView.findViewById(id);
      if (phoneInputIcon == null) {
        break missingId;
      }

      id = R.id.qq_login;
      ImageView qqLogin = rootView.findViewById(id);
      if (qqLogin == null) {
        break missingId;
      }

      // This step does no lookup and cannot break. It casts the root once so the same object can
      // be passed for the public rootView field. A root that is not a FrameLayout throws
      // ClassCastException here, before scan_login is searched.
      FrameLayout mainLoginLayout = (FrameLayout) rootView;

      id = R.id.scan_login;
      ImageView scanLogin = rootView.findViewById(id);
      if (scanLogin == null) {
        break missingId;
      }

      id = R.id.verify_login;
      TextView verifyLogin = rootView.findViewById(id);
      if (verifyLogin == null) {
        break missingId;
      }

      id = R.id.verify_text;
      TextView verifyText = rootView.findViewById(id);
      if (verifyText == null) {
        break missingId;
      }

      id = R.id.wechat_login;
      ImageView wechatLogin = rootView.findViewById(id);
      if (wechatLogin == null) {
        break missingId;
      }

      id = R.id.wechat_login_text;
      TextView wechatLoginText = rootView.findViewById(id);
      if (wechatLoginText == null) {
        break missingId;
      }

      // The root appears twice in this call: first as rootView_, and again through mainLoginLayout
      // as the public rootView field.
      return new ActivityLoginBinding((FrameLayout) rootView, OR, bgImage, ivImg, lineLogin,
          mForgetPassword, mLoginButton, mLoginClearImg, mLoginInputPhone, mPasswordClearImg,
          mPasswordInput, mScrollView, mainLoginLayout, passwordInputIcon, passwordLogin,
          phoneInputIcon, qqLogin, scanLogin, verifyLogin, verifyText, wechatLogin, wechatLoginText);
    }
    // Reached only through a break, so id names the first view in lookup order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
