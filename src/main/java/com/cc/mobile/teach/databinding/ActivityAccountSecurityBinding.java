/*
 * Holds references to the seventeen child views of the activity_account_security layout, each
 * behind a public final field, plus the ConstraintLayout root. Both inflate overloads end in bind,
 * which looks up every required id under the root in a fixed order and fails on the first absent
 * one. Only bind calls the private constructor, so every field is set before an instance exists.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityAccountSecurityBinding implements ViewBinding {
  /**
   * Stays private and is exposed through getRoot. It always holds the object that bind received,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group fingerGroup;

  @NonNull
  public final SwitchCompat fingerSwitch;

  @NonNull
  public final TextView fingerTitle;

  @NonNull
  public final TextView fingerprintDesc;

  @NonNull
  public final TextView fingerprintLabel;

  @NonNull
  public final View fingerprintView;

  @NonNull
  public final TextView gestureDesc;

  @NonNull
  public final TextView gestureLabel;

  @NonNull
  public final View gestureView;

  @NonNull
  public final ImageView icToPhoneModify;

  @NonNull
  public final View openFingerView;

  @NonNull
  public final View passwordView;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final View phoneView;

  @NonNull
  public final SwitchCompat switchFingerprint;

  @NonNull
  public final SwitchCompat switchGesture;

  /**
   * Private so that instances exist only after bind has found every view. The argument order must
   * match the call in bind, because several parameters share the types View, TextView or
   * SwitchCompat, and swapping two of them would still compile.
   */
  private ActivityAccountSecurityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group fingerGroup, @NonNull SwitchCompat fingerSwitch, @NonNull TextView fingerTitle,
      @NonNull TextView fingerprintDesc, @NonNull TextView fingerprintLabel,
      @NonNull View fingerprintView, @NonNull TextView gestureDesc, @NonNull TextView gestureLabel,
      @NonNull View gestureView, @NonNull ImageView icToPhoneModify, @NonNull View openFingerView,
      @NonNull View passwordView, @NonNull TextView phone, @NonNull TextView phoneLabel,
      @NonNull View phoneView, @NonNull SwitchCompat switchFingerprint,
      @NonNull SwitchCompat switchGesture) {
    this.rootView = rootView;
    this.fingerGroup = fingerGroup;
    this.fingerSwitch = fingerSwitch;
    this.fingerTitle = fingerTitle;
    this.fingerprintDesc = fingerprintDesc;
    this.fingerprintLabel = fingerprintLabel;
    this.fingerprintView = fingerprintView;
    this.gestureDesc = gestureDesc;
    this.gestureLabel = gestureLabel;
    this.gestureView = gestureView;
    this.icToPhoneModify = icToPhoneModify;
    this.openFingerView = openFingerView;
    this.passwordView = passwordView;
    this.phone = phone;
    this.phoneLabel = phoneLabel;
    this.phoneView = phoneView;
    this.switchFingerprint = switchFingerprint;
    this.switchGesture = switchGesture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root is therefore neither attached nor given LayoutParams built
    // from its XML layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that the returned view is this layout's root, which bind
    // expects. A true value would return the parent instead.
    View root = inflater.inflate(R.layout.activity_account_security, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code with id still set
    // to the id that failed. For example, if finger_group and finger_switch exist but fingerTitle
    // does not, id is R.id.fingerTitle when the block exits. The ids are checked in this order, so
    // with several absent only the first is named.
    missingId: {
      id = R.id.finger_group;
      Group fingerGroup = rootView.findViewById(id);
      if (fingerGroup == null) {
        break missingId;
      }

      // finger_switch, switch_fingerprint and switch_gesture are three separate ids, and all three
      // must be present as SwitchCompat views for bind to succeed. A view with one of these ids
      // but another class throws a ClassCastException when it is assigned.
      id = R.id.finger_switch;
      SwitchCompat fingerSwitch = rootView.findViewById(id);
      if (fingerSwitch == null) {
        break missingId;
      }

      id = R.id.fingerTitle;
      TextView fingerTitle = rootView.findViewById(id);
      if (fingerTitle == null) {
        break missingId;
      }

      id = R.id.fingerprintDesc;
      TextView fingerprintDesc = rootView.findViewById(id);
      if (fingerprintDesc == null) {
        break missingId;
      }

      id = R.id.fingerprintLabel;
      TextView fingerprintLabel = rootView.findViewById(id);
      if (fingerprintLabel == null) {
        break missingId;
      }

      id = R.id.fingerprint_view;
      View fingerprintView = rootView.findViewById(id);
      if (fingerprintView == null) {
        break missingId;
      }

      id = R.id.gestureDesc;
      TextView gestureDesc = rootView.findViewById(id);
      if (gestureDesc == null) {
        break missingId;
      }

      id = R.id.gestureLabel;
      TextView gestureLabel = rootView.findViewById(id);
      if (gestureLabel == null) {
        break missingId;
      }

      id = R.id.gesture_view;
      View gestureView = rootView.findViewById(id);
      if (gestureView == null) {
        break missingId;
      }

      id = R.id.icToPhoneModify;
      ImageView icToPhoneModify = rootView.findViewById(id);
      if (icToPhoneModify == null) {
        break missingId;
      }

      id = R.id.openFingerView;
      View openFingerView = rootView.findViewById(id);
      if (openFingerView == null) {
        break missingId;
      }

      id = R.id.passwordView;
      View passwordView = rootView.findViewById(id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneLabel;
      TextView phoneLabel = rootView.findViewById(id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.phone_view;
      View phoneView = rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.switch_fingerprint;
      SwitchCompat switchFingerprint = rootView.findViewById(id);
      if (switchFingerprint == null) {
        break missingId;
      }

      id = R.id.switch_gesture;
      SwitchCompat switchGesture = rootView.findViewById(id);
      if (switchGesture == null) {
        break missingId;
      }

      // This point is reached only when all seventeen lookups return non-null. The cast then
      // requires the root view to be a ConstraintLayout.
      return new ActivityAccountSecurityBinding((ConstraintLayout) rootView, fingerGroup,
          fingerSwitch, fingerTitle, fingerprintDesc, fingerprintLabel, fingerprintView, gestureDesc,
          gestureLabel, gestureView, icToPhoneModify, openFingerView, passwordView, phone, phoneLabel,
          phoneView, switchFingerprint, switchGesture);
    }
    // The numeric id is converted to its package:id/entry resource name for the message, such as
    // one ending in id/fingerTitle in the example above. A NullPointerException is thrown rather
    // than returning a binding with holes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
