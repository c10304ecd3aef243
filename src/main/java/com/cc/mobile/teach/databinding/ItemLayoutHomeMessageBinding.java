/*
 * Holds typed references to the views of the item_layout_home_message layout, so callers reach
 * each child without looking it up by id. Either inflate method builds the view tree and passes it
 * to bind. bind finds each required child in a fixed order and stops at the first one that is
 * absent, throwing an exception that names its resource. bind can also be called directly on a
 * view that was inflated elsewhere. Every field is final and set once in the private constructor,
 * so an instance refers to exactly one view tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.third.TextBannerView;

public final class ItemLayoutHomeMessageBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, typed as the LinearLayout that bind casts the root
   * to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ConstraintLayout llBase;

  @NonNull
  public final TextBannerView tvBanner;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemLayoutHomeMessageBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView ivHead, @NonNull ConstraintLayout llBase,
      @NonNull TextBannerView tvBanner, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.ivHead = ivHead;
    this.llBase = llBase;
    this.tvBanner = tvBanner;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutHomeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHomeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so that inflate returns the item root rather than the
    // parent. A non-null parent still supplies layout params, and attaching is done by hand just
    // below.
    View root = inflater.inflate(R.layout.item_layout_home_message, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHomeMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = (ImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_base;
      ConstraintLayout llBase = (ConstraintLayout) rootView.findViewById(id);
      if (llBase == null) {
        break missingId;
      }

      id = R.id.tv_banner;
      TextBannerView tvBanner = (TextBannerView) rootView.findViewById(id);
      if (tvBanner == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The title id is read from the core.eamp.cc.net R class instead of this package's R.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemLayoutHomeMessageBinding((LinearLayout) rootView, bottomLine, ivHead, llBase,
          tvBanner, tvTime, tvTitle);
    }
    // Example: if bottom_line is found but iv_head is not, id still holds R.id.iv_head here. The
    // message then names that entry in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
