/*
 * Wraps the item_logistics_canteen layout so callers reach its seven required child views through
 * typed final fields. Both inflate overloads build the view tree and hand it to bind, which looks
 * up each id once and either returns a fully filled instance or throws. bind can also be called
 * alone on a view already inflated from this layout. The constructor is private, so every instance
 * comes from bind and no field is ever null.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ItemLogisticsCanteenBinding implements ViewBinding {
  /**
   * Root of the tree and the value getRoot returns; bind casts it to LinearLayout, so a layout
   * whose top element is another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final FrameLayout llHead;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewDetailBottom;

  private ItemLogisticsCanteenBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHead,
      @NonNull FrameLayout llHead, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvTitle, @NonNull View viewBottom, @NonNull View viewDetailBottom) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.llHead = llHead;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.viewBottom = viewBottom;
    this.viewDetailBottom = viewDetailBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogisticsCanteenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogisticsCanteenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params; attaching happens
    // in addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_logistics_canteen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogisticsCanteenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivHead;
      // findViewById checks rootView and all of its descendants, so the id may sit at any depth in
      // the tree.
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_head;
      FrameLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_detail_bottom;
      View viewDetailBottom = rootView.findViewById(id);
      if (viewDetailBottom == null) {
        break missingId;
      }

      return new ItemLogisticsCanteenBinding((LinearLayout) rootView, ivHead, llHead, tvLeft,
          tvRight, tvTitle, viewBottom, viewDetailBottom);
    }
    // If tv_left is absent, ivHead and ll_head were found first, id still holds R.id.tv_left, and
    // the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
