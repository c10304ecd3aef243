/*
 * Binds a layout whose root is a LinearLayout and exposes only that root, because no child views
 * are looked up. The inflate overloads inflate the layout, optionally add it to a parent, and then
 * call bind, which only checks for null and casts.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityLogisticsCarGrantUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityLogisticsCarGrantUpdateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsCarGrantUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsCarGrantUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root; attaching, when
    // requested, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_logistics_car_grant_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsCarGrantUpdateBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only guard, and it reports a null
    // root as a NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ActivityLogisticsCarGrantUpdateBinding((LinearLayout) rootView);
  }
}
