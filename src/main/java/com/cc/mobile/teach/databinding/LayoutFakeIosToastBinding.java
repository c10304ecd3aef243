/*
 * Binds the layout_fake_ios_toast layout, a ConstraintLayout whose nine required children include
 * three Spaces, two Groups, a Barrier, an ImageView, a TextView and a ProgressBar. The inflate
 * overloads inflate the layout without attaching, optionally add it to a parent, and then pass it
 * to bind. bind finds every child by ID and returns the binding only if all nine exist. After that
 * the fields give direct access to each view, and getRoot gives the container.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class LayoutFakeIosToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final Space endSpace;

  /**
   * Group is a ConstraintLayout helper; it is itself a View, so findViewById locates it like any
   * other child.
   */
  @NonNull
  public final Group groupIc;

  @NonNull
  public final Group groupText;

  @NonNull
  public final ImageView ic;

  @NonNull
  public final TextView msg;

  @NonNull
  public final ProgressBar processing;

  @NonNull
  public final Space startSpace;

  /**
   * Barrier is also a ConstraintLayout helper View, bound the same way as the visible children.
   */
  @NonNull
  public final Barrier topBarrier;

  private LayoutFakeIosToastBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpace, @NonNull Space endSpace, @NonNull Group groupIc,
      @NonNull Group groupText, @NonNull ImageView ic, @NonNull TextView msg,
      @NonNull ProgressBar processing, @NonNull Space startSpace, @NonNull Barrier topBarrier) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.endSpace = endSpace;
    this.groupIc = groupIc;
    this.groupText = groupText;
    this.ic = ic;
    this.msg = msg;
    this.processing = processing;
    this.startSpace = startSpace;
    this.topBarrier = topBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFakeIosToastBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so its own layout params are left unset until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFakeIosToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns this layout's root, which is what bind needs.
    View root = inflater.inflate(R.layout.layout_fake_ios_toast, parent, false);
    if (attachToParent) {
      // Adding by hand means a null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFakeIosToastBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in order, from bottomSpace to topBarrier. A null at any step breaks out
    // with id set to that step's ID, and the remaining lookups are skipped.
    missingId: {
      id = R.id.bottomSpace;
      Space bottomSpace = rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.endSpace;
      Space endSpace = rootView.findViewById(id);
      if (endSpace == null) {
        break missingId;
      }

      id = R.id.group_ic;
      // A view of another class under group_ic fails the implicit cast with ClassCastException.
      Group groupIc = rootView.findViewById(id);
      if (groupIc == null) {
        break missingId;
      }

      id = R.id.group_text;
      Group groupText = rootView.findViewById(id);
      if (groupText == null) {
        break missingId;
      }

      id = R.id.ic;
      ImageView ic = rootView.findViewById(id);
      if (ic == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.processing;
      ProgressBar processing = rootView.findViewById(id);
      if (processing == null) {
        break missingId;
      }

      id = R.id.startSpace;
      Space startSpace = rootView.findViewById(id);
      if (startSpace == null) {
        break missingId;
      }

      id = R.id.topBarrier;
      Barrier topBarrier = rootView.findViewById(id);
      if (topBarrier == null) {
        break missingId;
      }

      // Only reached when all nine views were found, which keeps every @NonNull field actually
      // non-null.
      return new LayoutFakeIosToastBinding((ConstraintLayout) rootView, bottomSpace, endSpace,
          groupIc, groupText, ic, msg, processing, startSpace, topBarrier);
    }
    // The message carries the resource name of the ID left in id, for example group_text if that
    // Group is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
