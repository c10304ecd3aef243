/*
 * Binds the item_logistics_program layout, a ConstraintLayout root, to a RoundImageView and four
 * required TextViews. inflate builds the tree and forwards it to bind. bind checks the five ids in
 * a fixed order and stops at the first one that is absent. A returned instance therefore holds all
 * five views.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.views.RoundImageView;

public final class ItemLogisticsProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RoundImageView, so the view with this id must be that class or a subclass of it.
   */
  @NonNull
  public final RoundImageView mLogoImageView;

  @NonNull
  public final TextView mNameTextView;

  @NonNull
  public final TextView mPhoneTextView;

  @NonNull
  public final TextView mTimeTextView;

  @NonNull
  public final TextView mTypeTextView;

  private ItemLogisticsProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView mLogoImageView, @NonNull TextView mNameTextView,
      @NonNull TextView mPhoneTextView, @NonNull TextView mTimeTextView,
      @NonNull TextView mTypeTextView) {
    this.rootView = rootView;
    this.mLogoImageView = mLogoImageView;
    this.mNameTextView = mNameTextView;
    this.mPhoneTextView = mPhoneTextView;
    this.mTimeTextView = mTimeTextView;
    this.mTypeTextView = mTypeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogisticsProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogisticsProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, if asked for, is done by the addView
    // that follows.
    View root = inflater.inflate(R.layout.item_logistics_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogisticsProgramBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.mLogoImageView;
      // findViewById is generic, so a view with this id that is not a RoundImageView fails with
      // ClassCastException at this assignment instead of taking the null path.
      RoundImageView mLogoImageView = rootView.findViewById(id);
      if (mLogoImageView == null) {
        break missingId;
      }

      id = R.id.mNameTextView;
      TextView mNameTextView = rootView.findViewById(id);
      if (mNameTextView == null) {
        break missingId;
      }

      id = R.id.mPhoneTextView;
      TextView mPhoneTextView = rootView.findViewById(id);
      if (mPhoneTextView == null) {
        break missingId;
      }

      id = R.id.mTimeTextView;
      TextView mTimeTextView = rootView.findViewById(id);
      if (mTimeTextView == null) {
        break missingId;
      }

      id = R.id.mTypeTextView;
      TextView mTypeTextView = rootView.findViewById(id);
      if (mTypeTextView == null) {
        break missingId;
      }

      // When all five lookups succeed the root is cast to ConstraintLayout, so the layout must use
      // that type at its top.
      return new ItemLogisticsProgramBinding((ConstraintLayout) rootView, mLogoImageView,
          mNameTextView, mPhoneTextView, mTimeTextView, mTypeTextView);
    }
    // For example, if mPhoneTextView is absent, the logo and name lookups succeed first, id holds
    // R.id.mPhoneTextView, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
