/*
 * Binds the activity_app_edit layout: inflate builds the tree and passes it to bind, which finds a
 * RecyclerView and a TitleBar by id and wraps them with the LinearLayout root; a missing view
 * raises a NullPointerException naming its id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityAppEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rlAppItem;

  @NonNull
  public final TitleBar titleBar;

  private ActivityAppEditBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rlAppItem,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.rlAppItem = rlAppItem;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.activity_app_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppEditBinding bind(@NonNull View rootView) {
    int id;
    // rl_app_item is checked before title_bar, so if both are absent the message names
    // rl_app_item.
    missingId: {
      id = R.id.rl_app_item;
      RecyclerView rlAppItem = rootView.findViewById(R.id.rl_app_item);
      if (rlAppItem == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(core.eamp.cc.net.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityAppEditBinding((LinearLayout) rootView, rlAppItem, titleBar);
    }
    // getResourceName turns the stored id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
