/*
 * Binds a layout whose root is a LinearLayout, with two FrameLayouts and a RecyclerView, and
 * exposes them as final, non-null fields. inflate inflates the layout, optionally adds it to a
 * parent, and hands it to bind. bind finds each child in order and constructs the binding only
 * when all three are present.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityLogisticsDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flChooseTitle;

  @NonNull
  public final FrameLayout flLayout;

  @NonNull
  public final RecyclerView mTitleRecyclerView;

  private ActivityLogisticsDataBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flChooseTitle, @NonNull FrameLayout flLayout,
      @NonNull RecyclerView mTitleRecyclerView) {
    this.rootView = rootView;
    this.flChooseTitle = flChooseTitle;
    this.flLayout = flLayout;
    this.mTitleRecyclerView = mTitleRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind receives this layout's root. parent, when given, only supplies
    // layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_logistics_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsDataBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.fl_choose_title;
      FrameLayout flChooseTitle = rootView.findViewById(id);
      if (flChooseTitle == null) {
        break missingId;
      }

      id = R.id.fl_layout;
      FrameLayout flLayout = rootView.findViewById(id);
      if (flLayout == null) {
        break missingId;
      }

      // This ID comes from the creator.eamp.cc.circle R class, not from this module's R.
      id = creator.eamp.cc.circle.R.id.mTitleRecyclerView;
      RecyclerView mTitleRecyclerView = rootView.findViewById(id);
      if (mTitleRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityLogisticsDataBinding((LinearLayout) rootView, flChooseTitle, flLayout,
          mTitleRecyclerView);
    }
    // getResourceName throws Resources.NotFoundException if these resources don't know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
