/*
 * Binds the four required children of the item_logistics_access_control_detail_people layout to
 * final fields under a LinearLayout root. Both inflate paths end in bind, which searches for each
 * id in a fixed order. bind stops at the first null result and throws with that id's resource
 * name, so a returned binding always has every field set.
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

public final class ItemLogisticsAccessControlDetailPeopleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final ImageView ivPeopleHead;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvTitle;

  private ItemLogisticsAccessControlDetailPeopleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheckbox, @NonNull ImageView ivPeopleHead, @NonNull TextView tvDetail,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheckbox = ivCheckbox;
    this.ivPeopleHead = ivPeopleHead;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogisticsAccessControlDetailPeopleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogisticsAccessControlDetailPeopleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the item root itself. A non-null parent is
    // still used for layout params.
    View root = inflater.inflate(R.layout.item_logistics_access_control_detail_people, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogisticsAccessControlDetailPeopleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each cast runs before its null check, so a view of the wrong type throws
      // ClassCastException rather than the missing-view exception.
      id = R.id.iv_checkbox;
      ImageView ivCheckbox = (ImageView) rootView.findViewById(id);
      if (ivCheckbox == null) {
        break missingId;
      }

      id = R.id.iv_people_head;
      ImageView ivPeopleHead = (ImageView) rootView.findViewById(id);
      if (ivPeopleHead == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = (TextView) rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      // The title id comes from the core.eamp.cc.net R class rather than this package's R.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemLogisticsAccessControlDetailPeopleBinding((LinearLayout) rootView, ivCheckbox,
          ivPeopleHead, tvDetail, tvTitle);
    }
    // id still holds the failed lookup's id. For example, if only iv_people_head is missing, the
    // message names iv_people_head.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
