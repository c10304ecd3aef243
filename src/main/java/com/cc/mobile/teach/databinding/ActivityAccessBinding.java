/*
 * Keeps direct references to the views of the activity_access layout so that callers can reach
 * them without searching the tree again. Either inflate overload ends in bind, and bind can also
 * be called on a view that is already inflated. bind looks up each required id under the root and
 * passes the results to the private constructor. Because every lookup must succeed before an
 * instance is built, each public field is non-null once a binding exists.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.views.RoundImageView;

public final class ActivityAccessBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout because bind casts the root to that type. Callers read
   * it through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dialog;

  @NonNull
  public final View dialogBg;

  @NonNull
  public final TextView mAccessFingerTextView;

  @NonNull
  public final TextView mCancelButton;

  @NonNull
  public final ImageView mDialogFingerView;

  @NonNull
  public final Group mDialogGroup;

  @NonNull
  public final ImageView mFingerIconView;

  @NonNull
  public final View mFingerView;

  @NonNull
  public final RoundImageView mLogoImageView;

  @NonNull
  public final TextView mSubmitButton;

  @NonNull
  public final ImageView mTopLogoView;

  /**
   * Private so that only bind can create an instance, and only after all eleven child lookups have
   * succeeded. The constructor only assigns fields and checks nothing itself.
   */
  private ActivityAccessBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout dialog,
      @NonNull View dialogBg, @NonNull TextView mAccessFingerTextView,
      @NonNull TextView mCancelButton, @NonNull ImageView mDialogFingerView,
      @NonNull Group mDialogGroup, @NonNull ImageView mFingerIconView, @NonNull View mFingerView,
      @NonNull RoundImageView mLogoImageView, @NonNull TextView mSubmitButton,
      @NonNull ImageView mTopLogoView) {
    this.rootView = rootView;
    this.dialog = dialog;
    this.dialogBg = dialogBg;
    this.mAccessFingerTextView = mAccessFingerTextView;
    this.mCancelButton = mCancelButton;
    this.mDialogFingerView = mDialogFingerView;
    this.mDialogGroup = mDialogGroup;
    this.mFingerIconView = mFingerIconView;
    this.mFingerView = mFingerView;
    this.mLogoImageView = mLogoImageView;
    this.mSubmitButton = mSubmitButton;
    this.mTopLogoView = mTopLogoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached, and its layout_ attributes from the XML are
    // not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself rather than the
    // parent, because bind needs the layout root. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_access, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so when a view is absent and the block is left, id
    // still holds that first missing view. For example, if dialog is found but dialog_bg is not,
    // the block exits at dialog_bg and the error names it. Because the order is fixed, only the
    // earliest of several missing ids is reported. If a view has the right id but the wrong class,
    // the typed assignment throws a ClassCastException instead.
    missingId: {
      id = R.id.dialog;
      LinearLayout dialog = rootView.findViewById(id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.dialog_bg;
      View dialogBg = rootView.findViewById(id);
      if (dialogBg == null) {
        break missingId;
      }

      id = R.id.mAccessFingerTextView;
      TextView mAccessFingerTextView = rootView.findViewById(id);
      if (mAccessFingerTextView == null) {
        break missingId;
      }

      id = R.id.mCancelButton;
      TextView mCancelButton = rootView.findViewById(id);
      if (mCancelButton == null) {
        break missingId;
      }

      id = R.id.mDialogFingerView;
      ImageView mDialogFingerView = rootView.findViewById(id);
      if (mDialogFingerView == null) {
        break missingId;
      }

      id = R.id.mDialogGroup;
      Group mDialogGroup = rootView.findViewById(id);
      if (mDialogGroup == null) {
        break missingId;
      }

      id = R.id.mFingerIconView;
      ImageView mFingerIconView = rootView.findViewById(id);
      if (mFingerIconView == null) {
        break missingId;
      }

      id = R.id.mFingerView;
      View mFingerView = rootView.findViewById(id);
      if (mFingerView == null) {
        break missingId;
      }

      id = R.id.mLogoImageView;
      RoundImageView mLogoImageView = rootView.findViewById(id);
      if (mLogoImageView == null) {
        break missingId;
      }

      id = R.id.mSubmitButton;
      TextView mSubmitButton = rootView.findViewById(id);
      if (mSubmitButton == null) {
        break missingId;
      }

      id = R.id.mTopLogoView;
      ImageView mTopLogoView = rootView.findViewById(id);
      if (mTopLogoView == null) {
        break missingId;
      }

      // This line is reached only when all lookups have passed. The cast requires the layout root
      // to be a ConstraintLayout, and any other root type throws a ClassCastException here.
      return new ActivityAccessBinding((ConstraintLayout) rootView, dialog, dialogBg,
          mAccessFingerTextView, mCancelButton, mDialogFingerView, mDialogGroup, mFingerIconView,
          mFingerView, mLogoImageView, mSubmitButton, mTopLogoView);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, giving a
    // message ending in id/dialog_bg for the example above. The method throws instead of returning
    // a partial binding, so callers never see a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
