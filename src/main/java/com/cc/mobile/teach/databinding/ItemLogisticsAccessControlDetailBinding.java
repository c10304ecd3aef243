/*
 * Gives typed access to the four required children of the item_logistics_access_control_detail
 * layout, whose root is a FrameLayout. Inflating goes through bind, which checks the children in
 * order and throws on the first that is absent, using the resource name of its id. The resulting
 * instance is the only handle callers need for that tree.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ItemLogisticsAccessControlDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvTitle;

  private ItemLogisticsAccessControlDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCheckbox, @NonNull ImageView ivRight, @NonNull TextView tvDetail,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheckbox = ivCheckbox;
    this.ivRight = ivRight;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogisticsAccessControlDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root receives no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogisticsAccessControlDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the item root. A non-null parent still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.item_logistics_access_control_detail, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogisticsAccessControlDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_checkbox;
      ImageView ivCheckbox = (ImageView) rootView.findViewById(id);
      if (ivCheckbox == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = (ImageView) rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = (TextView) rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      // This id is taken from the core.eamp.cc.net R class, while the others come from this
      // package's R.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout's top view is of
      // another type.
      return new ItemLogisticsAccessControlDetailBinding((FrameLayout) rootView, ivCheckbox, ivRight,
          tvDetail, tvTitle);
    }
    // Example: with iv_checkbox and iv_right present but tv_detail missing, id is R.id.tv_detail
    // here, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
