/*
 * Binds the layout_logistics_car_time_update layout: a LinearLayout root that nests two more
 * LinearLayouts, two ImageViews and two TextViews. The inflate overloads inflate the layout and
 * forward the root to bind, which resolves all six children by ID. It returns a binding only when
 * every child is found, so each public field is non-null and fixed for the binding's lifetime.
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
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class LayoutLogisticsCarTimeUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEndTime;

  @NonNull
  public final ImageView ivStartTime;

  /**
   * Declared as LinearLayout, so the view under ll_end_time must be a LinearLayout or subclass, or
   * binding fails on the implicit cast.
   */
  @NonNull
  public final LinearLayout llEndTime;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  private LayoutLogisticsCarTimeUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEndTime, @NonNull ImageView ivStartTime,
      @NonNull LinearLayout llEndTime, @NonNull LinearLayout llStartTime,
      @NonNull TextView tvEndTime, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.ivEndTime = ivEndTime;
    this.ivStartTime = ivStartTime;
    this.llEndTime = llEndTime;
    this.llStartTime = llStartTime;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLogisticsCarTimeUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogisticsCarTimeUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.layout_logistics_car_time_update, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogisticsCarTimeUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order: iv_end_time, iv_start_time, ll_end_time, ll_start_time,
    // tv_end_time, tv_start_time. The first absent ID ends the search and is reported.
    missingId: {
      id = R.id.iv_end_time;
      ImageView ivEndTime = rootView.findViewById(id);
      if (ivEndTime == null) {
        break missingId;
      }

      id = R.id.iv_start_time;
      ImageView ivStartTime = rootView.findViewById(id);
      if (ivStartTime == null) {
        break missingId;
      }

      id = R.id.ll_end_time;
      // The nested LinearLayouts are searched through the whole tree under rootView, so they need
      // not be direct children.
      LinearLayout llEndTime = rootView.findViewById(id);
      if (llEndTime == null) {
        break missingId;
      }

      id = R.id.ll_start_time;
      LinearLayout llStartTime = rootView.findViewById(id);
      if (llStartTime == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Wraps the root as a LinearLayout only after all six children were found.
      return new LayoutLogisticsCarTimeUpdateBinding((LinearLayout) rootView, ivEndTime,
          ivStartTime, llEndTime, llStartTime, tvEndTime, tvStartTime);
    }
    // The resource name of the failing ID, for example tv_start_time, is added to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
