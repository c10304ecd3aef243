/*
 * Binds the activity_setting_about layout: an image, two text views, a second image and a
 * TitleBar, all held as final fields next to the LinearLayout root. The inflate overloads create
 * the tree and pass its root to bind. bind looks the five views up in a fixed order and throws,
 * naming the first id it cannot find.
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
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivitySettingAboutBinding implements ViewBinding {
  /**
   * getRoot returns this; it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aboutLog;

  @NonNull
  public final TextView aboutVersionText;

  @NonNull
  public final TextView copyRight;

  @NonNull
  public final ImageView qcode;

  @NonNull
  public final TitleBar titleBar;

  private ActivitySettingAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView aboutLog,
      @NonNull TextView aboutVersionText, @NonNull TextView copyRight, @NonNull ImageView qcode,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.aboutLog = aboutLog;
    this.aboutVersionText = aboutVersionText;
    this.copyRight = copyRight;
    this.qcode = qcode;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params, because attaching is deferred; this keeps
    // the returned root equal to the layout's root.
    View root = inflater.inflate(R.layout.activity_setting_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAboutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.about_log;
      ImageView aboutLog = rootView.findViewById(id);
      if (aboutLog == null) {
        break missingId;
      }

      id = R.id.about_version_text;
      TextView aboutVersionText = rootView.findViewById(id);
      if (aboutVersionText == null) {
        break missingId;
      }

      id = R.id.copyRight;
      TextView copyRight = rootView.findViewById(id);
      if (copyRight == null) {
        break missingId;
      }

      id = R.id.qcode;
      ImageView qcode = rootView.findViewById(id);
      if (qcode == null) {
        break missingId;
      }

      // This id comes from core.eamp.cc.net.R rather than the app's own R class, so the layout's
      // TitleBar must carry the id declared there.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type fails here even
      // though every child lookup succeeded.
      return new ActivitySettingAboutBinding((LinearLayout) rootView, aboutLog, aboutVersionText,
          copyRight, qcode, titleBar);
    }
    // Reached only through a break, so id always names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
