/*
 * Binds the activity_identity_choose layout, holding its LinearLayout root plus one button, three
 * image views and a title text view as public final fields. inflate builds the tree and hands it
 * to bind, which checks each child by ID in declaration order. bind either returns a complete
 * binding or throws an exception that names the first absent view.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityIdentityChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOtherLoginWay;

  @NonNull
  public final ImageView ivStudent;

  @NonNull
  public final ImageView ivStudentNew;

  @NonNull
  public final ImageView ivTeacher;

  @NonNull
  public final TextView tvTitle;

  private ActivityIdentityChooseBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnOtherLoginWay, @NonNull ImageView ivStudent,
      @NonNull ImageView ivStudentNew, @NonNull ImageView ivTeacher, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOtherLoginWay = btnOtherLoginWay;
    this.ivStudent = ivStudent;
    this.ivStudentNew = ivStudentNew;
    this.ivTeacher = ivTeacher;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdentityChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdentityChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_identity_choose, parent, false);
    if (attachToParent) {
      // The inflater is told not to attach, so the root is added to parent only here, and parent
      // must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentityChooseBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it names the view that was null. For
    // example, if iv_student is present but iv_studentNew is missing, the message names
    // iv_studentNew, and iv_teacher and tv_title are never searched.
    missingId: {
      id = R.id.btn_other_login_way;
      Button btnOtherLoginWay = rootView.findViewById(id);
      if (btnOtherLoginWay == null) {
        break missingId;
      }

      id = R.id.iv_student;
      ImageView ivStudent = rootView.findViewById(id);
      if (ivStudent == null) {
        break missingId;
      }

      id = R.id.iv_studentNew;
      ImageView ivStudentNew = rootView.findViewById(id);
      if (ivStudentNew == null) {
        break missingId;
      }

      id = R.id.iv_teacher;
      ImageView ivTeacher = rootView.findViewById(id);
      if (ivTeacher == null) {
        break missingId;
      }

      // tv_title resolves through the R class of core.eamp.cc.net rather than this module's R.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children have been found, so a wrong
      // root type surfaces after the lookups.
      return new ActivityIdentityChooseBinding((LinearLayout) rootView, btnOtherLoginWay, ivStudent,
          ivStudentNew, ivTeacher, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
