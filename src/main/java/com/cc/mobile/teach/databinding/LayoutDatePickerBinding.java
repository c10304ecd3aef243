/*
 * Holds the views of the layout_date_picker layout: a FrameLayout root, a plain View, three
 * PickerView children and two TextViews. inflate builds the layout and defers to bind, which finds
 * each child by ID and builds the binding only when none is missing. The fields are fixed after
 * construction, and getRoot gives the FrameLayout for adding to a parent or setting as content.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.meeting.widgets.PickerView;

public final class LayoutDatePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any widget class under this ID is accepted.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final PickerView pkDay;

  @NonNull
  public final PickerView pkMonth;

  @NonNull
  public final PickerView pkYear;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private LayoutDatePickerBinding(@NonNull FrameLayout rootView, @NonNull View bg,
      @NonNull PickerView pkDay, @NonNull PickerView pkMonth, @NonNull PickerView pkYear,
      @NonNull TextView tvCancel, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.bg = bg;
    this.pkDay = pkDay;
    this.pkMonth = pkMonth;
    this.pkYear = pkYear;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the XML are not resolved at inflation
    // time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned View is the FrameLayout root that bind expects.
    View root = inflater.inflate(R.layout.layout_date_picker, parent, false);
    if (attachToParent) {
      // With attachToParent set, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is bg, pkDay, pkMonth, pkYear, tvCancel, tvSure. The first absent one ends the
    // block, and later ones are not searched.
    missingId: {
      id = R.id.bg;
      View bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.pkDay;
      // If the view under this ID is not a PickerView, the assignment throws ClassCastException.
      PickerView pkDay = rootView.findViewById(id);
      if (pkDay == null) {
        break missingId;
      }

      id = R.id.pkMonth;
      PickerView pkMonth = rootView.findViewById(id);
      if (pkMonth == null) {
        break missingId;
      }

      id = R.id.pkYear;
      PickerView pkYear = rootView.findViewById(id);
      if (pkYear == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      // Casting to FrameLayout requires the layout's root element to be a FrameLayout.
      return new LayoutDatePickerBinding((FrameLayout) rootView, bg, pkDay, pkMonth, pkYear,
          tvCancel, tvSure);
    }
    // For example, a layout lacking pkMonth leaves id at R.id.pkMonth, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
