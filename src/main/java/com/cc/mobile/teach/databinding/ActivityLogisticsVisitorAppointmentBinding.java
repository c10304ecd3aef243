/*
 * Binds activity_logistics_visitor_appointment to a banner image, four LinearLayout sections and a
 * title bar. The inflate overloads build the tree and delegate to bind. bind checks the six
 * children in order and builds the binding only if every one exists; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityLogisticsVisitorAppointmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mBannerImage;

  @NonNull
  public final LinearLayout mLayout1;

  @NonNull
  public final LinearLayout mLayout2;

  @NonNull
  public final LinearLayout mLayout3;

  @NonNull
  public final LinearLayout mLayout4;

  @NonNull
  public final TitleBar titleBar;

  private ActivityLogisticsVisitorAppointmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mBannerImage, @NonNull LinearLayout mLayout1,
      @NonNull LinearLayout mLayout2, @NonNull LinearLayout mLayout3,
      @NonNull LinearLayout mLayout4, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.mBannerImage = mBannerImage;
    this.mLayout1 = mLayout1;
    this.mLayout2 = mLayout2;
    this.mLayout3 = mLayout3;
    this.mLayout4 = mLayout4;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsVisitorAppointmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root keeps no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsVisitorAppointmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView instead of through inflate means the layout root, not the parent,
    // is what bind receives; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_logistics_visitor_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsVisitorAppointmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The banner id comes from this package's R, mLayout1 to mLayout4 use int literals, and the
      // title bar uses core.eamp.cc.net.R; the order only decides which missing id gets reported.
      id = R.id.mBannerImage;
      ImageView mBannerImage = rootView.findViewById(id);
      if (mBannerImage == null) {
        break missingId;
      }

      id = 2131297082;
      LinearLayout mLayout1 = rootView.findViewById(id);
      if (mLayout1 == null) {
        break missingId;
      }

      id = 2131297083;
      LinearLayout mLayout2 = rootView.findViewById(id);
      if (mLayout2 == null) {
        break missingId;
      }

      id = 2131297084;
      LinearLayout mLayout3 = rootView.findViewById(id);
      if (mLayout3 == null) {
        break missingId;
      }

      id = 2131297085;
      LinearLayout mLayout4 = rootView.findViewById(id);
      if (mLayout4 == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only if all six children were found; a root that is not a LinearLayout makes this
      // cast throw.
      return new ActivityLogisticsVisitorAppointmentBinding((LinearLayout) rootView, mBannerImage,
          mLayout1, mLayout2, mLayout3, mLayout4, titleBar);
    }
    // E.g. with mLayout3 missing, the banner, mLayout1 and mLayout2 pass, id stays at mLayout3's
    // literal, and its name goes into the message; mLayout4 and the title bar are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
