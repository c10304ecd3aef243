/*
 * Binds the home grid cell: a RelativeLayout root with an app image, a FrameLayout holder, a
 * reminder label and a title label. inflate loads the layout and hands the root to bind. bind
 * resolves the four children in declaration order and returns the binding, or throws a
 * NullPointerException naming the first id whose lookup returned null.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ItemHomeGridviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView homeAppImg;

  /**
   * homeAppRelayout is typed FrameLayout. The view under this id must be a FrameLayout, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout homeAppRelayout;

  @NonNull
  public final TextView homeAppRemind;

  @NonNull
  public final TextView homeAppTitle;

  private ItemHomeGridviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView homeAppImg, @NonNull FrameLayout homeAppRelayout,
      @NonNull TextView homeAppRemind, @NonNull TextView homeAppTitle) {
    this.rootView = rootView;
    this.homeAppImg = homeAppImg;
    this.homeAppRelayout = homeAppRelayout;
    this.homeAppRemind = homeAppRemind;
    this.homeAppTitle = homeAppTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true, in
    // which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_home_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGridviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run homeAppImg, homeAppRelayout, homeAppRemind, then homeAppTitle. If both
    // homeAppRemind and homeAppTitle were absent, the error names only homeAppRemind, because it
    // is checked first.
    missingId: {
      id = R.id.homeAppImg;
      ImageView homeAppImg = rootView.findViewById(id);
      if (homeAppImg == null) {
        break missingId;
      }

      id = R.id.homeAppRelayout;
      FrameLayout homeAppRelayout = rootView.findViewById(id);
      if (homeAppRelayout == null) {
        break missingId;
      }

      id = R.id.homeAppRemind;
      TextView homeAppRemind = rootView.findViewById(id);
      if (homeAppRemind == null) {
        break missingId;
      }

      id = R.id.homeAppTitle;
      TextView homeAppTitle = rootView.findViewById(id);
      if (homeAppTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top-level element must be one.
      return new ItemHomeGridviewBinding((RelativeLayout) rootView, homeAppImg, homeAppRelayout,
          homeAppRemind, homeAppTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
