/*
 * Binds a layout whose root is a LinearLayout and keeps thirteen of its children as final,
 * non-null fields: two EditTexts, four TextViews, two ImageViews, three LinearLayouts, a
 * FrameLayout and a plain View. Both inflate overloads end in bind. bind checks the views in the
 * order they are declared and builds the instance only after the last one, viewSpace, is found. If
 * any lookup returns null, the ID of that first failure becomes a resource name and is thrown as a
 * NullPointerException, so a binding with a missing view is never returned.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityLogisticsCarGrantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCardNo;

  @NonNull
  public final EditText etName;

  @NonNull
  public final FrameLayout flUpdate;

  @NonNull
  public final ImageView ivCarPlace;

  @NonNull
  public final ImageView ivCarType;

  @NonNull
  public final LinearLayout llCarPlace;

  @NonNull
  public final LinearLayout llCarType;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final TextView tvCarPlace;

  @NonNull
  public final TextView tvCarType;

  @NonNull
  public final TextView tvCardNo;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View viewSpace;

  /**
   * Private, and called only from bind, which passes the arguments in the same order as its
   * lookups.
   */
  private ActivityLogisticsCarGrantBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCardNo, @NonNull EditText etName, @NonNull FrameLayout flUpdate,
      @NonNull ImageView ivCarPlace, @NonNull ImageView ivCarType,
      @NonNull LinearLayout llCarPlace, @NonNull LinearLayout llCarType,
      @NonNull LinearLayout llUpdate, @NonNull TextView tvCarPlace, @NonNull TextView tvCarType,
      @NonNull TextView tvCardNo, @NonNull TextView tvName, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.etCardNo = etCardNo;
    this.etName = etName;
    this.flUpdate = flUpdate;
    this.ivCarPlace = ivCarPlace;
    this.ivCarType = ivCarType;
    this.llCarPlace = llCarPlace;
    this.llCarType = llCarType;
    this.llUpdate = llUpdate;
    this.tvCarPlace = tvCarPlace;
    this.tvCarType = tvCarType;
    this.tvCardNo = tvCardNo;
    this.tvName = tvName;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsCarGrantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsCarGrantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, so bind receives this layout's root
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_logistics_car_grant, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; any other root type throws ClassCastException at
   * construction, after all lookups have succeeded.
   */
  @NonNull
  public static ActivityLogisticsCarGrantBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.et_card_no;
      // Each result is cast to its declared type on assignment, so a view with the right ID but an
      // incompatible class throws ClassCastException instead of the missing-view error.
      EditText etCardNo = rootView.findViewById(id);
      if (etCardNo == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.fl_update;
      FrameLayout flUpdate = rootView.findViewById(id);
      if (flUpdate == null) {
        break missingId;
      }

      id = R.id.iv_car_place;
      ImageView ivCarPlace = rootView.findViewById(id);
      if (ivCarPlace == null) {
        break missingId;
      }

      id = R.id.iv_car_type;
      ImageView ivCarType = rootView.findViewById(id);
      if (ivCarType == null) {
        break missingId;
      }

      id = R.id.ll_car_place;
      LinearLayout llCarPlace = rootView.findViewById(id);
      if (llCarPlace == null) {
        break missingId;
      }

      id = R.id.ll_car_type;
      LinearLayout llCarType = rootView.findViewById(id);
      if (llCarType == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = rootView.findViewById(id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.tv_car_place;
      TextView tvCarPlace = rootView.findViewById(id);
      if (tvCarPlace == null) {
        break missingId;
      }

      id = R.id.tv_car_type;
      TextView tvCarType = rootView.findViewById(id);
      if (tvCarType == null) {
        break missingId;
      }

      id = R.id.tv_card_no;
      TextView tvCardNo = rootView.findViewById(id);
      if (tvCardNo == null) {
        break missingId;
      }

      // Unlike its neighbours, this ID is a literal rather than an R.id constant; if the view is
      // absent it is still reported by name through getResourceName.
      id = 2131297814;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded.
      return new ActivityLogisticsCarGrantBinding((LinearLayout) rootView, etCardNo, etName,
          flUpdate, ivCarPlace, ivCarType, llCarPlace, llCarType, llUpdate, tvCarPlace, tvCarType,
          tvCardNo, tvName, viewSpace);
    }
    // getResourceName throws Resources.NotFoundException instead of returning if these resources
    // don't know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
