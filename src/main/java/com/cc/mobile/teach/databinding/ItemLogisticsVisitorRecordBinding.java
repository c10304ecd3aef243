/*
 * Binds the item_logistics_visitor_record layout, a LinearLayout root with five required TextViews
 * and one ImageView. inflate builds the tree and calls bind. bind looks up the six ids one after
 * another and throws at the first one it cannot find. The private constructor means every instance
 * has passed all six checks.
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

public final class ItemLogisticsVisitorRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mOrgName;

  @NonNull
  public final TextView mVisitName;

  @NonNull
  public final TextView mVisitorName;

  @NonNull
  public final TextView mVisitorStatus;

  /**
   * The only image child; every other field except the root is a TextView.
   */
  @NonNull
  public final ImageView mVisitorStatusImage;

  @NonNull
  public final TextView mVisitorTime;

  private ItemLogisticsVisitorRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mOrgName, @NonNull TextView mVisitName, @NonNull TextView mVisitorName,
      @NonNull TextView mVisitorStatus, @NonNull ImageView mVisitorStatusImage,
      @NonNull TextView mVisitorTime) {
    this.rootView = rootView;
    this.mOrgName = mOrgName;
    this.mVisitName = mVisitName;
    this.mVisitorName = mVisitorName;
    this.mVisitorStatus = mVisitorStatus;
    this.mVisitorStatusImage = mVisitorStatusImage;
    this.mVisitorTime = mVisitorTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogisticsVisitorRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no container layout params, for callers that add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogisticsVisitorRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params,
    // while the decision to attach stays with addView below.
    View root = inflater.inflate(R.layout.item_logistics_visitor_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogisticsVisitorRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.mOrgName;
      TextView mOrgName = rootView.findViewById(id);
      if (mOrgName == null) {
        break missingId;
      }

      // mVisitName and mVisitorName are separate ids and each must be present in the layout on its
      // own.
      id = R.id.mVisitName;
      TextView mVisitName = rootView.findViewById(id);
      if (mVisitName == null) {
        break missingId;
      }

      id = R.id.mVisitorName;
      TextView mVisitorName = rootView.findViewById(id);
      if (mVisitorName == null) {
        break missingId;
      }

      id = R.id.mVisitorStatus;
      TextView mVisitorStatus = rootView.findViewById(id);
      if (mVisitorStatus == null) {
        break missingId;
      }

      id = R.id.mVisitorStatusImage;
      // If the view with this id is not an ImageView, the typed assignment throws
      // ClassCastException instead of reaching the null check.
      ImageView mVisitorStatusImage = rootView.findViewById(id);
      if (mVisitorStatusImage == null) {
        break missingId;
      }

      id = R.id.mVisitorTime;
      TextView mVisitorTime = rootView.findViewById(id);
      if (mVisitorTime == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast needs a LinearLayout at the layout's
      // top.
      return new ItemLogisticsVisitorRecordBinding((LinearLayout) rootView, mOrgName, mVisitName,
          mVisitorName, mVisitorStatus, mVisitorStatusImage, mVisitorTime);
    }
    // id holds the last value assigned before the break; if only mVisitorTime is missing, the
    // message names mVisitorTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
