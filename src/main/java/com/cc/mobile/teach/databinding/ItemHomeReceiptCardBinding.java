/*
 * Binds the item_home_receipt_card layout: a LinearLayout root with one ImageView and three
 * TextViews located by id. inflate produces the tree without attaching it during inflation,
 * optionally adds it to parent, then delegates to bind. bind returns an instance only when all
 * four children exist and otherwise throws.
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

public final class ItemHomeReceiptCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTipPoint;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  private ItemHomeReceiptCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTipPoint,
      @NonNull TextView tvContent, @NonNull TextView tvTime, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivTipPoint = ivTipPoint;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeReceiptCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeReceiptCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even when attachToParent is true, the view is inflated detached and added afterwards, so
    // bind always receives the item's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_home_receipt_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeReceiptCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All four ids come from the imported R. id ends up as whichever lookup failed first; for
      // example, it holds tv_time if iv_tip_point and tv_content were found but tv_time was not.
      id = R.id.iv_tip_point;
      ImageView ivTipPoint = rootView.findViewById(id);
      if (ivTipPoint == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      // A ClassCastException here means bind was given a root view that is not a LinearLayout.
      return new ItemHomeReceiptCardBinding((LinearLayout) rootView, ivTipPoint, tvContent, tvTime,
          tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
