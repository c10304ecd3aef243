/*
 * Holds typed references to the views of the activity_login_password_appeal layout so callers can
 * use them without looking each one up. Both inflate overloads build the view tree and pass its
 * root to bind. bind finds each required id under that root and stops at the first one that is
 * missing, throwing a NullPointerException that names it. If every id is found, bind passes all
 * the views to the private constructor. The root must be a LinearLayout because bind casts it, and
 * an instance only stores these references and does no later lookups.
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
 * Each public field matches one layout id and is final. Each is non-null because bind never builds
 * an instance while any lookup has returned null.
 */
public final class ActivityLoginPasswordAppealBinding implements ViewBinding {
  /**
   * This field is private and exposed through getRoot, which narrows the ViewBinding return type
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSub1;

  @NonNull
  public final ConstraintLayout clView;

  @NonNull
  public final EditText etAppealName;

  @NonNull
  public final EditText etIdNum;

  @NonNull
  public final EditText etInputPhone1;

  @NonNull
  public final EditText etMessageWord1;

  @NonNull
  public final EditText etStudentNum;

  @NonNull
  public final ImageView imgId;

  @NonNull
  public final ImageView imgId2;

  @NonNull
  public final ImageView ivId;

  @NonNull
  public final ImageView ivIdClear;

  @NonNull
  public final ImageView ivMessageWord;

  @NonNull
  public final ImageView ivNameClear;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final ImageView ivPhoneClear;

  @NonNull
  public final ImageView ivStu;

  @NonNull
  public final ImageView ivStudentClear;

  @NonNull
  public final ImageView phoneInputIcon;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvUpId;

  @NonNull
  public final TextView tvUpId2;

  @NonNull
  public final TextView tvVerifyText;

  /**
   * The constructor is private, so every instance comes through bind, which has already
   * null-checked each argument. The constructor itself only stores references and checks nothing.
   */
  private ActivityLoginPasswordAppealBinding(@NonNull LinearLayout rootView, @NonNull Button btnSub1,
      @NonNull ConstraintLayout clView, @NonNull EditText etAppealName, @NonNull EditText etIdNum,
      @NonNull EditText etInputPhone1, @NonNull EditText etMessageWord1,
      @NonNull EditText etStudentNum, @NonNull ImageView imgId, @NonNull ImageView imgId2,
      @NonNull ImageView ivId, @NonNull ImageView ivIdClear, @NonNull ImageView ivMessageWord,
      @NonNull ImageView ivNameClear, @NonNull ImageView ivPassword,
      @NonNull ImageView ivPhoneClear, @NonNull ImageView ivStu,
      @NonNull ImageView ivStudentClear, @NonNull ImageView phoneInputIcon,
      @NonNull TitleBar titleBar, @NonNull TextView tvUpId, @NonNull TextView tvUpId2,
      @NonNull TextView tvVerifyText) {
    this.rootView = rootView;
    this.btnSub1 = btnSub1;
    this.clView = clView;
    this.etAppealName = etAppealName;
    this.etIdNum = etIdNum;
    this.etInputPhone1 = etInputPhone1;
    this.etMessageWord1 = etMessageWord1;
    this.etStudentNum = etStudentNum;
    this.imgId = imgId;
    this.imgId2 = imgId2;
    this.ivId = ivId;
    this.ivIdClear = ivIdClear;
    this.ivMessageWord = ivMessageWord;
    this.ivNameClear = ivNameClear;
    this.ivPassword = ivPassword;
    this.ivPhoneClear = ivPhoneClear;
    this.ivStu = ivStu;
    this.ivStudentClear = ivStudentClear;
    this.phoneInputIcon = phoneInputIcon;
    this.titleBar = titleBar;
    this.tvUpId = tvUpId;
    this.tvUpId2 = tvUpId2;
    this.tvVerifyText = tvVerifyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginPasswordAppealBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params and
    // nothing is attached. The caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPasswordAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false so that it returns the layout's own root, not the
    // parent. The parent is still passed so the root gets layout params that fit it, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.activity_login_password_appeal, parent, false);
    // When attachToParent is true, parent is dereferenced here, so a parent must be supplied in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginPasswordAppealBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Control cannot fall off the end of this labeled block because its last step returns. Leaving
    // the block therefore only happens through break, which always reaches the throw with id
    // holding the view that was not found.
    missingId: {
      // For example, if btn_sub1 is found but cl_view is not, id ends as R.id.cl_view and the
      // exception message names cl_view.
      id = R.id.btn_sub1;
      Button btnSub1 = rootView.findViewById(R.id.btn_sub1);
      if (btnSub1 == null) {
        break missingId;
      }

      id = R.id.cl_view;
      ConstraintLayout clView = rootView.findViewById(R.id.cl_view);
      if (clView == null) {
        break missingId;
      }

      id = R.id.et_appeal_name;
      EditText etAppealName = rootView.findViewById(R.id.et_appeal_name);
      if (etAppealName == null) {
        break missingId;
      }

      id = R.id.et_id_num;
      EditText etIdNum = rootView.findViewById(R.id.et_id_num);
      if (etIdNum == null) {
        break missingId;
      }

      id = R.id.et_input_phone1;
      EditText etInputPhone1 = rootView.findViewById(R.id.et_input_phone1);
      if (etInputPhone1 == null) {
        break missingId;
      }

      id = R.id.et_message_word1;
      EditText etMessageWord1 = rootView.findViewById(R.id.et_message_word1);
      if (etMessageWord1 == null) {
        break missingId;
      }

      id = R.id.et_student_num;
      EditText etStudentNum = rootView.findViewById(R.id.et_student_num);
      if (etStudentNum == null) {
        break missingId;
      }

      id = R.id.img_id;
      ImageView imgId = rootView.findViewById(R.id.img_id);
      if (imgId == null) {
        break missingId;
      }

      id = R.id.img_id2;
      ImageView imgId2 = rootView.findViewById(R.id.img_id2);
      if (imgId2 == null) {
        break missingId;
      }

      id = R.id.iv_id;
      ImageView ivId = rootView.findViewById(R.id.iv_id);
      if (ivId == null) {
        break missingId;
      }

      id = R.id.iv_id_clear;
      ImageView ivIdClear = rootView.findViewById(R.id.iv_id_clear);
      if (ivIdClear == null) {
        break missingId;
      }

      id = R.id.iv_message_word;
      ImageView ivMessageWord = rootView.findViewById(R.id.iv_message_word);
      if (ivMessageWord == null) {
        break missingId;
      }

      id = R.id.iv_name_clear;
      ImageView ivNameClear = rootView.findViewById(R.id.iv_name_clear);
      if (ivNameClear == null) {
        break missingId;
      }

      id = R.id.iv_password;
      ImageView ivPassword = rootView.findViewById(R.id.iv_password);
      if (ivPassword == null) {
        break missingId;
      }

      id = R.id.iv_phone_clear;
      ImageView ivPhoneClear = rootView.findViewById(R.id.iv_phone_clear);
      if (ivPhoneClear == null) {
        break missingId;
      }

      id = R.id.iv_stu;
      ImageView ivStu = rootView.findViewById(R.id.iv_stu);
      if (ivStu == null) {
        break missingId;
      }

      id = R.id.iv_student_clear;
      ImageView ivStudentClear = rootView.findViewById(R.id.iv_student_clear);
      if (ivStudentClear == null) {
        break missingId;
      }

      id = R.id.phone_input_icon;
      ImageView phoneInputIcon = rootView.findViewById(R.id.phone_input_icon);
      if (phoneInputIcon == null) {
        break missingId;
      }

      // This id constant comes from the core.eamp.cc.net R class, not from this package's R, so
      // the lookup matches only a view given that class's title_bar id.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(core.eamp.cc.net.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_up_id;
      TextView tvUpId = rootView.findViewById(R.id.tv_up_id);
      if (tvUpId == null) {
        break missingId;
      }

      id = R.id.tv_up_id2;
      TextView tvUpId2 = rootView.findViewById(R.id.tv_up_id2);
      if (tvUpId2 == null) {
        break missingId;
      }

      id = R.id.tv_verify_text;
      TextView tvVerifyText = rootView.findViewById(R.id.tv_verify_text);
      if (tvVerifyText == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new ActivityLoginPasswordAppealBinding((LinearLayout) rootView, btnSub1, clView,
          etAppealName, etIdNum, etInputPhone1, etMessageWord1, etStudentNum, imgId, imgId2, ivId,
          ivIdClear, ivMessageWord, ivNameClear, ivPassword, ivPhoneClear, ivStu, ivStudentClear,
          phoneInputIcon, titleBar, tvUpId, tvUpId2, tvVerifyText);
    }
    // getResourceName turns the int id into its full package:type/entry name, such as one ending
    // in id/cl_view, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
