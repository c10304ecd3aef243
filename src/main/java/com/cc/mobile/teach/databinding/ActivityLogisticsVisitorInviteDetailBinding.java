/*
 * Binds the six text views of the visitor invite detail layout to final fields so a screen can
 * fill them and wire them directly. Both inflate methods inflate the layout and pass the result to
 * bind. bind looks up each id in turn and builds an instance only when all six are found;
 * otherwise it throws a NullPointerException naming the first missing id.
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

public final class ActivityLogisticsVisitorInviteDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView inviteMark;

  @NonNull
  public final TextView inviteName;

  @NonNull
  public final TextView inviteNumber;

  @NonNull
  public final TextView invitePhone;

  @NonNull
  public final TextView mDeleteButton;

  @NonNull
  public final TextView mUpdateButton;

  private ActivityLogisticsVisitorInviteDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView inviteMark, @NonNull TextView inviteName, @NonNull TextView inviteNumber,
      @NonNull TextView invitePhone, @NonNull TextView mDeleteButton,
      @NonNull TextView mUpdateButton) {
    this.rootView = rootView;
    this.inviteMark = inviteMark;
    this.inviteName = inviteName;
    this.inviteNumber = inviteNumber;
    this.invitePhone = invitePhone;
    this.mDeleteButton = mDeleteButton;
    this.mUpdateButton = mUpdateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returned as LinearLayout, the type bind cast the root to when it built this instance.
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsVisitorInviteDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsVisitorInviteDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root. The parent only
    // supplies layout parameters, and attaching, when asked for, happens through addView.
    View root = inflater.inflate(R.layout.activity_logistics_visitor_invite_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsVisitorInviteDetailBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check below leaves this block with id set to the failed lookup and
    // skips the constructor call. Example: a layout with no mDeleteButton fails on the fifth
    // lookup, and the message names that id.
    missingId: {
      id = R.id.invite_mark;
      // A view with this id but of a non-TextView class fails the cast with a ClassCastException
      // rather than reaching the null check.
      TextView inviteMark = (TextView) rootView.findViewById(id);
      if (inviteMark == null) {
        break missingId;
      }

      id = R.id.invite_name;
      TextView inviteName = (TextView) rootView.findViewById(id);
      if (inviteName == null) {
        break missingId;
      }

      id = R.id.invite_number;
      TextView inviteNumber = (TextView) rootView.findViewById(id);
      if (inviteNumber == null) {
        break missingId;
      }

      id = R.id.invite_phone;
      TextView invitePhone = (TextView) rootView.findViewById(id);
      if (invitePhone == null) {
        break missingId;
      }

      id = R.id.mDeleteButton;
      TextView mDeleteButton = (TextView) rootView.findViewById(id);
      if (mDeleteButton == null) {
        break missingId;
      }

      id = R.id.mUpdateButton;
      TextView mUpdateButton = (TextView) rootView.findViewById(id);
      if (mUpdateButton == null) {
        break missingId;
      }

      // Because of this cast, bind throws a ClassCastException if the tree's top-level view is not
      // a LinearLayout, even when all six children are present.
      return new ActivityLogisticsVisitorInviteDetailBinding((LinearLayout) rootView, inviteMark,
          inviteName, inviteNumber, invitePhone, mDeleteButton, mUpdateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
