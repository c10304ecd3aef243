/*
 * Wraps the item_work_approval_history layout, a ConstraintLayout with two TextViews and one
 * ImageView, as a binding object whose fields point straight at those views. Either inflate
 * overload builds the view tree and then calls bind, which checks that all three children are
 * present before the constructor runs. A binding exists only if every child was found.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ItemWorkApprovalHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mClearHistoryView;

  @NonNull
  public final ImageView mCloseButton;

  @NonNull
  public final TextView mTitleTextView;

  private ItemWorkApprovalHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mClearHistoryView, @NonNull ImageView mCloseButton,
      @NonNull TextView mTitleTextView) {
    this.rootView = rootView;
    this.mClearHistoryView = mClearHistoryView;
    this.mCloseButton = mCloseButton;
    this.mTitleTextView = mTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkApprovalHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root gets no layout params, so whoever adds the view later supplies
    // them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkApprovalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the new root; if it attached, it would return
    // the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_work_approval_history, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkApprovalHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order listed. For example, if mClearHistoryView is present but
    // mCloseButton is absent, the break leaves id at R.id.mCloseButton.
    missingId: {
      id = R.id.mClearHistoryView;
      TextView mClearHistoryView = rootView.findViewById(id);
      if (mClearHistoryView == null) {
        break missingId;
      }

      id = R.id.mCloseButton;
      ImageView mCloseButton = rootView.findViewById(id);
      if (mCloseButton == null) {
        break missingId;
      }

      id = R.id.mTitleTextView;
      TextView mTitleTextView = rootView.findViewById(id);
      if (mTitleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type throws
      // ClassCastException here.
      return new ItemWorkApprovalHistoryBinding((ConstraintLayout) rootView, mClearHistoryView,
          mCloseButton, mTitleTextView);
    }
    // Turns the ID number into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
