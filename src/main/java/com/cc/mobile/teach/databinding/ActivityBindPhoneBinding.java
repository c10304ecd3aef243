/*
 * Maps the activity_bind_phone layout onto typed fields. inflate turns that layout into a view
 * tree and passes its root to bind, which searches for eleven child views by id, one after
 * another, and hands them with the LinearLayout root to the private constructor. The fields are
 * final, so the binding never switches to another tree. If any id is absent, bind throws a
 * NullPointerException with that id's resource name and returns nothing.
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

public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ConstraintLayout clView;

  @NonNull
  public final EditText etInputPhone;

  @NonNull
  public final EditText etMessageWord;

  @NonNull
  public final ImageView ivMessageWord;

  @NonNull
  public final ImageView mLoginClearImg;

  @NonNull
  public final ImageView mPasswordClearImgs;

  @NonNull
  public final Button mSkip;

  @NonNull
  public final ImageView phoneInputIcons;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvVerifyTexts;

  /**
   * Private; bind is its only caller and passes eleven views it has already checked against null.
   */
  private ActivityBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull ConstraintLayout clView, @NonNull EditText etInputPhone,
      @NonNull EditText etMessageWord, @NonNull ImageView ivMessageWord,
      @NonNull ImageView mLoginClearImg, @NonNull ImageView mPasswordClearImgs,
      @NonNull Button mSkip, @NonNull ImageView phoneInputIcons, @NonNull TitleBar titleBar,
      @NonNull TextView tvVerifyTexts) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.clView = clView;
    this.etInputPhone = etInputPhone;
    this.etMessageWord = etMessageWord;
    this.ivMessageWord = ivMessageWord;
    this.mLoginClearImg = mLoginClearImg;
    this.mPasswordClearImgs = mPasswordClearImgs;
    this.mSkip = mSkip;
    this.phoneInputIcons = phoneInputIcons;
    this.titleBar = titleBar;
    this.tvVerifyTexts = tvVerifyTexts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, only provides layout params to inflate; attaching is left to the addView
   * below, which needs a non-null parent.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block whose breaks all jump to the error path; id is reassigned before every lookup
    // so it names the view that failed.
    missingId: {
      id = R.id.btn_login;
      // findViewById infers its return type from the variable, so a view with this id but another
      // class throws ClassCastException instead of reaching the null check.
      Button btnLogin = rootView.findViewById(R.id.btn_login);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cl_view;
      ConstraintLayout clView = rootView.findViewById(R.id.cl_view);
      if (clView == null) {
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

      id = R.id.iv_message_word;
      ImageView ivMessageWord = rootView.findViewById(R.id.iv_message_word);
      if (ivMessageWord == null) {
        break missingId;
      }

      id = R.id.m_login_clear_img;
      ImageView mLoginClearImg = rootView.findViewById(R.id.m_login_clear_img);
      if (mLoginClearImg == null) {
        break missingId;
      }

      id = R.id.m_password_clear_imgs;
      ImageView mPasswordClearImgs = rootView.findViewById(R.id.m_password_clear_imgs);
      if (mPasswordClearImgs == null) {
        break missingId;
      }

      id = R.id.m_skip;
      Button mSkip = rootView.findViewById(R.id.m_skip);
      if (mSkip == null) {
        break missingId;
      }

      id = R.id.phone_input_icons;
      ImageView phoneInputIcons = rootView.findViewById(R.id.phone_input_icons);
      if (phoneInputIcons == null) {
        break missingId;
      }

      // title_bar is the only id here taken from core.eamp.cc.net.R; the rest come from this app's
      // R.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(core.eamp.cc.net.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_verifyTexts;
      TextView tvVerifyTexts = rootView.findViewById(R.id.tv_verifyTexts);
      if (tvVerifyTexts == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the root is cast to LinearLayout here.
      return new ActivityBindPhoneBinding((LinearLayout) rootView, btnLogin, clView, etInputPhone,
          etMessageWord, ivMessageWord, mLoginClearImg, mPasswordClearImgs, mSkip, phoneInputIcons,
          titleBar, tvVerifyTexts);
    }
    // E.g. with m_skip absent, the first seven lookups pass, the eighth breaks, and the message
    // names m_skip even if later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
