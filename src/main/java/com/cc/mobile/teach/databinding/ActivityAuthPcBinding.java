/*
 * Binds the activity_auth_pc layout to typed fields: inflate builds the tree without attaching it,
 * optionally adds it to a parent, then bind finds a Button, an ImageView and a TitleBar by id and
 * stores them with the LinearLayout root. A missing view makes bind throw with the first absent
 * id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityAuthPcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button appScanBtn;

  @NonNull
  public final ImageView appScanImgeview;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private: instances come only from bind, after each view is confirmed non-null.
   */
  private ActivityAuthPcBinding(@NonNull LinearLayout rootView, @NonNull Button appScanBtn,
      @NonNull ImageView appScanImgeview, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.appScanBtn = appScanBtn;
    this.appScanImgeview = appScanImgeview;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthPcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthPcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; parent must be non-null in that case
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_auth_pc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthPcBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run app_scan_btn, app_scan_imgeview, title_bar; id is updated before each so a break
    // carries the failing one.
    missingId: {
      id = R.id.app_scan_btn;
      Button appScanBtn = rootView.findViewById(R.id.app_scan_btn);
      if (appScanBtn == null) {
        break missingId;
      }

      id = R.id.app_scan_imgeview;
      ImageView appScanImgeview = rootView.findViewById(R.id.app_scan_imgeview);
      if (appScanImgeview == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(core.eamp.cc.net.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityAuthPcBinding((LinearLayout) rootView, appScanBtn, appScanImgeview,
          titleBar);
    }
    // E.g. a missing title_bar yields "Missing required view with ID: " followed by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
