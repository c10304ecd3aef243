/*
 * Binds the item_layout_home_banner layout, whose only required child is a Banner found by id.
 * Besides the private root returned by getRoot, the class exposes the same root LinearLayout as a
 * public field named rootView.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.youth.banner.Banner;

public final class ItemLayoutHomeBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final Banner banner;

  /**
   * This is not a child view: bind passes the root itself here, so this field and rootView_ refer
   * to the same object.
   */
  @NonNull
  public final LinearLayout rootView;

  private ItemLayoutHomeBannerBinding(@NonNull LinearLayout rootView_, @NonNull Banner banner,
      @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.banner = banner;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemLayoutHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHomeBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      // This local is the root under another name. The constructor receives the root twice, once
      // as rootView_ and once as rootView.
      LinearLayout rootView_ = (LinearLayout) rootView;

      return new ItemLayoutHomeBannerBinding((LinearLayout) rootView, banner, rootView_);
    }
    // Only the banner id is ever assigned, so the message always names banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
