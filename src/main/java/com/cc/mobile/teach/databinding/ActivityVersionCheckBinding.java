/*
 * Binds the activity_version_check layout, which contains six TextViews under a LinearLayout root.
 * inflate creates the tree and calls bind. bind finds each text view by id in a fixed order and
 * returns a binding holding them all, or throws with the first missing id's resource name. The
 * object keeps the references only and reads no text.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityVersionCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All six fields share the TextView type, so only the id order in bind ties each field to its
   * view; swapped ids would compile and run.
   */
  @NonNull
  public final TextView newVersionCancel;

  @NonNull
  public final TextView newVersionConfirm;

  @NonNull
  public final TextView newVersionDesOne;

  @NonNull
  public final TextView textviewAppVersionCheck;

  @NonNull
  public final TextView textviewFoundNewVersion;

  @NonNull
  public final TextView textviewNewVersion;

  private ActivityVersionCheckBinding(@NonNull LinearLayout rootView,
      @NonNull TextView newVersionCancel, @NonNull TextView newVersionConfirm,
      @NonNull TextView newVersionDesOne, @NonNull TextView textviewAppVersionCheck,
      @NonNull TextView textviewFoundNewVersion, @NonNull TextView textviewNewVersion) {
    this.rootView = rootView;
    this.newVersionCancel = newVersionCancel;
    this.newVersionConfirm = newVersionConfirm;
    this.newVersionDesOne = newVersionDesOne;
    this.textviewAppVersionCheck = textviewAppVersionCheck;
    this.textviewFoundNewVersion = textviewFoundNewVersion;
    this.textviewNewVersion = textviewNewVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout root; attaching is a separate optional
    // step.
    View root = inflater.inflate(R.layout.activity_version_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionCheckBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each id is stored before its lookup, and a null result breaks out at once. For example, if
    // textview_app_version_check is missing, the three new_version views were found and the last
    // two are skipped.
    missingId: {
      id = R.id.new_version_cancel;
      TextView newVersionCancel = rootView.findViewById(id);
      if (newVersionCancel == null) {
        break missingId;
      }

      id = R.id.new_version_confirm;
      TextView newVersionConfirm = rootView.findViewById(id);
      if (newVersionConfirm == null) {
        break missingId;
      }

      id = R.id.new_version_des_one;
      TextView newVersionDesOne = rootView.findViewById(id);
      if (newVersionDesOne == null) {
        break missingId;
      }

      id = R.id.textview_app_version_check;
      TextView textviewAppVersionCheck = rootView.findViewById(id);
      if (textviewAppVersionCheck == null) {
        break missingId;
      }

      id = R.id.textview_found_new_version;
      TextView textviewFoundNewVersion = rootView.findViewById(id);
      if (textviewFoundNewVersion == null) {
        break missingId;
      }

      id = R.id.textview_new_version;
      TextView textviewNewVersion = rootView.findViewById(id);
      if (textviewNewVersion == null) {
        break missingId;
      }

      // Reached only with all six views non-null, satisfying the @NonNull fields. rootView must be
      // a LinearLayout for the cast.
      return new ActivityVersionCheckBinding((LinearLayout) rootView, newVersionCancel,
          newVersionConfirm, newVersionDesOne, textviewAppVersionCheck, textviewFoundNewVersion,
          textviewNewVersion);
    }
    // getResourceName gives the full name of the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
