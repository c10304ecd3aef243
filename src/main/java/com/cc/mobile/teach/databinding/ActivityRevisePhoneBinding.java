/*
 * Keeps typed references to the views of the phone-change layout, with a LinearLayout root. The
 * inflate overloads inflate R.layout.activity_revise_phone and pass the root to bind, which looks
 * up the ten required children by id and passes them to the private constructor. getRoot and the
 * public final fields then only expose what bind found. If any child is missing, bind throws
 * NullPointerException naming the id, and no object is returned.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityRevisePhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayoutMain;

  /**
   * A LinearLayout found inside the tree, separate from the root that getRoot returns.
   */
  @NonNull
  public final LinearLayout changePhone;

  @NonNull
  public final TextView curPhoneText;

  @NonNull
  public final EditText editNewPhone;

  /**
   * The TextInputLayout wrappers and the EditTexts inside them are looked up separately, so
   * callers can use the wrapper, for example for hint or error text, and read the typed text from
   * the EditText.
   */
  @NonNull
  public final TextInputLayout inputNewPhone;

  @NonNull
  public final TextInputLayout inputYzm;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final Toolbar toolbarSet;

  @NonNull
  public final Button yzmBtn;

  @NonNull
  public final EditText yzmEdit;

  /**
   * Private so that only bind, after every lookup has succeeded, can construct an instance.
   */
  private ActivityRevisePhoneBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarlayoutMain, @NonNull LinearLayout changePhone,
      @NonNull TextView curPhoneText, @NonNull EditText editNewPhone,
      @NonNull TextInputLayout inputNewPhone, @NonNull TextInputLayout inputYzm,
      @NonNull Button submitBtn, @NonNull Toolbar toolbarSet, @NonNull Button yzmBtn,
      @NonNull EditText yzmEdit) {
    this.rootView = rootView;
    this.appbarlayoutMain = appbarlayoutMain;
    this.changePhone = changePhone;
    this.curPhoneText = curPhoneText;
    this.editNewPhone = editNewPhone;
    this.inputNewPhone = inputNewPhone;
    this.inputYzm = inputYzm;
    this.submitBtn = submitBtn;
    this.toolbarSet = toolbarSet;
    this.yzmBtn = yzmBtn;
    this.yzmEdit = yzmEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRevisePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRevisePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root and not the parent; attaching is
    // done below only when asked.
    View root = inflater.inflate(R.layout.activity_revise_phone, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRevisePhoneBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first missing one.
    int id;
    // Lookups run in field order. For example, if appbarlayout_main and change_phone are found but
    // cur_phone_text is not, the block is left with id equal to R.id.cur_phone_text, and that is
    // the name reported.
    missingId: {
      id = R.id.appbarlayout_main;
      AppBarLayout appbarlayoutMain = rootView.findViewById(id);
      if (appbarlayoutMain == null) {
        break missingId;
      }

      id = R.id.change_phone;
      LinearLayout changePhone = rootView.findViewById(id);
      if (changePhone == null) {
        break missingId;
      }

      id = R.id.cur_phone_text;
      TextView curPhoneText = rootView.findViewById(id);
      if (curPhoneText == null) {
        break missingId;
      }

      id = R.id.edit_new_phone;
      EditText editNewPhone = rootView.findViewById(id);
      if (editNewPhone == null) {
        break missingId;
      }

      id = R.id.input_new_phone;
      TextInputLayout inputNewPhone = rootView.findViewById(id);
      if (inputNewPhone == null) {
        break missingId;
      }

      id = R.id.input_yzm;
      TextInputLayout inputYzm = rootView.findViewById(id);
      if (inputYzm == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_set;
      Toolbar toolbarSet = rootView.findViewById(id);
      if (toolbarSet == null) {
        break missingId;
      }

      id = R.id.yzm_btn;
      Button yzmBtn = rootView.findViewById(id);
      if (yzmBtn == null) {
        break missingId;
      }

      id = R.id.yzm_edit;
      EditText yzmEdit = rootView.findViewById(id);
      if (yzmEdit == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout itself, not just to contain
      // one.
      return new ActivityRevisePhoneBinding((LinearLayout) rootView, appbarlayoutMain, changePhone,
          curPhoneText, editNewPhone, inputNewPhone, inputYzm, submitBtn, toolbarSet, yzmBtn,
          yzmEdit);
    }
    // Resolves the failed id to its resource name so the exception message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
