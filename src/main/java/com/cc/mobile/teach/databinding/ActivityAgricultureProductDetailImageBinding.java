/*
 * Binds the single ImageView of the activity_agriculture_product_detail_image layout under a
 * FrameLayout root. Both inflate overloads pass the inflated tree to bind, which finds
 * itemDetailViewpagerImg or throws a NullPointerException naming its resource.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityAgricultureProductDetailImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemDetailViewpagerImg;

  /**
   * Private so that the image field is always non-null, because only bind constructs an instance
   * after its lookup succeeds.
   */
  private ActivityAgricultureProductDetailImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView itemDetailViewpagerImg) {
    this.rootView = rootView;
    this.itemDetailViewpagerImg = itemDetailViewpagerImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgricultureProductDetailImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgricultureProductDetailImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is this layout's own FrameLayout for bind. Attaching is
    // done below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_agriculture_product_detail_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgricultureProductDetailImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the searched id, so a failed lookup reports itemDetailViewpagerImg by name.
    missingId: {
      id = R.id.itemDetailViewpagerImg;
      ImageView itemDetailViewpagerImg = rootView.findViewById(id);
      if (itemDetailViewpagerImg == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws a ClassCastException.
      return new ActivityAgricultureProductDetailImageBinding((FrameLayout) rootView,
          itemDetailViewpagerImg);
    }
    // Converts the id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
