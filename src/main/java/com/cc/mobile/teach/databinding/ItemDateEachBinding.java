/*
 * Binds the item_date_each layout, a FrameLayout root holding an ImageView and a title TextView.
 * inflate produces the tree and calls bind. bind resolves iv_red and then tv_title, and either
 * returns a binding or throws, naming the first missing id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

/**
 * The root is typed FrameLayout, so getRoot returns FrameLayout and bind casts to it.
 */
public final class ItemDateEachBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView ivRed;

  @androidx.annotation.NonNull
  public final TextView tvTitle;

  private ItemDateEachBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull ImageView ivRed, @androidx.annotation.NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivRed = ivRed;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemDateEachBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemDateEachBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the item root is returned. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_date_each, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemDateEachBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // iv_red is searched first. A null result breaks out with id still equal to R.id.iv_red, so
    // tv_title is skipped.
    missingId: {
      id = R.id.iv_red;
      ImageView ivRed = rootView.findViewById(id);
      if (ivRed == null) {
        break missingId;
      }

      // The title id comes from core.eamp.cc.net.R rather than this package's R.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when both views exist. A root that is not a FrameLayout fails the cast.
      return new ItemDateEachBinding((FrameLayout) rootView, ivRed, tvTitle);
    }
    // Names the id whose lookup failed, using the value id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
