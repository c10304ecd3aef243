/*
 * Maps the activity_bind_phone_num layout onto typed fields. inflate builds that tree and passes
 * its root to bind, which looks up fifteen child views by id in a fixed order and gives them, with
 * the LinearLayout root, to the private constructor. Several ids, such as btn_login and
 * et_input_phone, also appear in ActivityBindPhoneBinding, but each binding searches only the tree
 * it was handed. A missing id makes bind throw a NullPointerException naming the first one absent.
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

public final class ActivityBindPhoneNumBinding implements ViewBinding {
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

  /**
   * Typed as plain View, so any view class with id line_login satisfies the lookup.
   */
  @NonNull
  public final View lineLogin;

  @NonNull
  public final ImageView mLoginClearImg;

  @NonNull
  public final ImageView mPasswordClearImgs;

  @NonNull
  public final TextView passwordLogin;

  @NonNull
  public final ImageView phoneInputIcons;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAccountBind;

  @NonNull
  public final TextView tvDescription;

  /**
   * Bound to tv_verifyText, a different id from the tv_verifyTexts used by
   * ActivityBindPhoneBinding; the two are not interchangeable.
   */
  @NonNull
  public final TextView tvVerifyText;

  @NonNull
  public final TextView verifyLogin;

  /**
   * Private; called only from bind with fifteen views that each passed a null check.
   */
  private ActivityBindPhoneNumBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull ConstraintLayout clView, @NonNull EditText etInputPhone,
      @NonNull EditText etMessageWord, @NonNull ImageView ivMessageWord, @NonNull View lineLogin,
      @NonNull ImageView mLoginClearImg, @NonNull ImageView mPasswordClearImgs,
      @NonNull TextView passwordLogin, @NonNull ImageView phoneInputIcons,
      @NonNull TitleBar titleBar, @NonNull TextView tvAccountBind, @NonNull TextView tvDescription,
      @NonNull TextView tvVerifyText, @NonNull TextView verifyLogin) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.clView = clView;
    this.etInputPhone = etInputPhone;
    this.etMessageWord = etMessageWord;
    this.ivMessageWord = ivMessageWord;
    this.lineLogin = lineLogin;
    this.mLoginClearImg = mLoginClearImg;
    this.mPasswordClearImgs = mPasswordClearImgs;
    this.passwordLogin = passwordLogin;
    this.phoneInputIcons = phoneInputIcons;
    this.titleBar = titleBar;
    this.tvAccountBind = tvAccountBind;
    this.tvDescription = tvDescription;
    this.tvVerifyText = tvVerifyText;
    this.verifyLogin = verifyLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneNumBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the addView below attaches,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_bind_phone_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneNumBinding bind(@NonNull View rootView) {
    // id always holds the id currently being searched; after a break it is what the error message
    // reports.
    int id;
    missingId: {
      id = R.id.btn_login;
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

      id = R.id.line_login;
      // The inferred type is View here, so this lookup can only fail by returning null, never by a
      // class mismatch.
      View lineLogin = rootView.findViewById(R.id.line_login);
      if (lineLogin == null) {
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

      id = R.id.passwordLogin;
      TextView passwordLogin = rootView.findViewById(R.id.passwordLogin);
      if (passwordLogin == null) {
        break missingId;
      }

      id = R.id.phone_input_icons;
      ImageView phoneInputIcons = rootView.findViewById(R.id.phone_input_icons);
      if (phoneInputIcons == null) {
        break missingId;
      }

      // title_bar alone comes from core.eamp.cc.net.R; the other fourteen ids come from this app's
      // R.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(core.eamp.cc.net.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_account_bind;
      TextView tvAccountBind = rootView.findViewById(R.id.tv_account_bind);
      if (tvAccountBind == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(R.id.tv_description);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_verifyText;
      TextView tvVerifyText = rootView.findViewById(R.id.tv_verifyText);
      if (tvVerifyText == null) {
        break missingId;
      }

      id = R.id.verifyLogin;
      TextView verifyLogin = rootView.findViewById(R.id.verifyLogin);
      if (verifyLogin == null) {
        break missingId;
      }

      // Reached only once all fifteen lookups succeed; a root of any type other than LinearLayout
      // throws ClassCastException at this cast.
      return new ActivityBindPhoneNumBinding((LinearLayout) rootView, btnLogin, clView, etInputPhone,
          etMessageWord, ivMessageWord, lineLogin, mLoginClearImg, mPasswordClearImgs, passwordLogin,
          phoneInputIcons, titleBar, tvAccountBind, tvDescription, tvVerifyText, verifyLogin);
    }
    // E.g. if tv_account_bind and verifyLogin are both absent, lookups one through eleven pass,
    // the twelfth breaks, and only tv_account_bind is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
