/*
 * Gives typed access to the two ImageViews and three TextViews of R.layout.layout_new_message,
 * whose root must be a LinearLayout. The inflate overloads inflate the layout, attach it to a
 * parent if asked, and then pass it to bind. bind finds each view by id and throws a
 * NullPointerException naming the first id it cannot find, so a returned binding has every field
 * set.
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

public final class LayoutNewMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mNotificationIcon;

  @NonNull
  public final ImageView mNotificationLogo;

  @NonNull
  public final TextView mNotificationName;

  @NonNull
  public final TextView mNotificationSubTitle;

  @NonNull
  public final TextView mNotificationTitle;

  /**
   * Reached only from bind, after all five lookups have returned non-null views.
   */
  private LayoutNewMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mNotificationIcon, @NonNull ImageView mNotificationLogo,
      @NonNull TextView mNotificationName, @NonNull TextView mNotificationSubTitle,
      @NonNull TextView mNotificationTitle) {
    this.rootView = rootView;
    this.mNotificationIcon = mNotificationIcon;
    this.mNotificationLogo = mNotificationLogo;
    this.mNotificationName = mNotificationName;
    this.mNotificationSubTitle = mNotificationSubTitle;
    this.mNotificationTitle = mNotificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself; when attachToParent is true,
    // the root is added to parent afterwards, and parent must not be null in that case.
    View root = inflater.inflate(R.layout.layout_new_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewMessageBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the exception after the labeled block can name the
    // view that was missing.
    int id;
    missingId: {
      // Lookups run in order: icon, logo, name, subtitle, title. The first null breaks out, so a
      // layout that lacks both the logo and the title reports only the logo.
      id = R.id.mNotificationIcon;
      ImageView mNotificationIcon = rootView.findViewById(id);
      if (mNotificationIcon == null) {
        break missingId;
      }

      id = R.id.mNotificationLogo;
      ImageView mNotificationLogo = rootView.findViewById(id);
      if (mNotificationLogo == null) {
        break missingId;
      }

      id = R.id.mNotificationName;
      TextView mNotificationName = rootView.findViewById(id);
      if (mNotificationName == null) {
        break missingId;
      }

      id = R.id.mNotificationSubTitle;
      TextView mNotificationSubTitle = rootView.findViewById(id);
      if (mNotificationSubTitle == null) {
        break missingId;
      }

      id = R.id.mNotificationTitle;
      TextView mNotificationTitle = rootView.findViewById(id);
      if (mNotificationTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new LayoutNewMessageBinding((LinearLayout) rootView, mNotificationIcon,
          mNotificationLogo, mNotificationName, mNotificationSubTitle, mNotificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
