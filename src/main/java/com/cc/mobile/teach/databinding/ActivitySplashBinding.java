/*
 * Binds the activity_splash layout to typed fields: a logo, an ad image, a skip button text, a
 * ViewPager, a LinearLayout and a nested RelativeLayout under a RelativeLayout root. inflate
 * creates the tree without attaching it, optionally adds it to a parent, then calls bind. bind
 * resolves six ids in order and constructs the binding only if all are found; otherwise it throws
 * with the first missing resource name.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cc.mobile.teach.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, matching the cast in bind, so getRoot needs no cast by callers.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final LinearLayout bottomIndexSplash;

  @NonNull
  public final ImageView imgStartAd;

  @NonNull
  public final TextView skipAdBtn;

  /**
   * Found by its own id, and findViewById also checks the view it is called on. This field can
   * therefore be the root itself if the root carries splash_page, or a descendant otherwise.
   */
  @NonNull
  public final RelativeLayout splashPage;

  @NonNull
  public final ViewPager vPageIntroduce;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appLogo,
      @NonNull LinearLayout bottomIndexSplash, @NonNull ImageView imgStartAd,
      @NonNull TextView skipAdBtn, @NonNull RelativeLayout splashPage,
      @NonNull ViewPager vPageIntroduce) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.bottomIndexSplash = bottomIndexSplash;
    this.imgStartAd = imgStartAd;
    this.skipAdBtn = skipAdBtn;
    this.splashPage = splashPage;
    this.vPageIntroduce = vPageIntroduce;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the attach flag below decides whether the root is
    // added.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run top to bottom and stop at the first null. For example, a layout lacking
    // skip_ad_btn fails after three successful lookups, and splash_page and vPage_introduce are
    // never searched.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.bottomIndex_splash;
      LinearLayout bottomIndexSplash = rootView.findViewById(id);
      if (bottomIndexSplash == null) {
        break missingId;
      }

      id = R.id.img_start_ad;
      ImageView imgStartAd = rootView.findViewById(id);
      if (imgStartAd == null) {
        break missingId;
      }

      id = R.id.skip_ad_btn;
      TextView skipAdBtn = rootView.findViewById(id);
      if (skipAdBtn == null) {
        break missingId;
      }

      id = R.id.splash_page;
      RelativeLayout splashPage = rootView.findViewById(id);
      if (splashPage == null) {
        break missingId;
      }

      id = R.id.vPage_introduce;
      ViewPager vPageIntroduce = rootView.findViewById(id);
      if (vPageIntroduce == null) {
        break missingId;
      }

      // Each found view is already checked as non-null, which keeps every @NonNull field valid.
      // The root must be a RelativeLayout or the cast throws.
      return new ActivitySplashBinding((RelativeLayout) rootView, appLogo, bottomIndexSplash,
          imgStartAd, skipAdBtn, splashPage, vPageIntroduce);
    }
    // Converts the failing id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
