/*
 * Binds the activity_web layout to typed fields under a RelativeLayout root: a text button, a
 * SmoothProgressBar, a RadioGroup, a toolbar inside an AppBarLayout, and a WebView. The inflate
 * overloads create the tree and pass its root to bind. bind resolves the six ids in order and
 * either returns a complete binding or throws, naming the first missing view.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.google.android.material.appbar.AppBarLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView leftToolButton;

  /**
   * Typed as the library's SmoothProgressBar; the lookup throws ClassCastException if the view
   * under myProgressBar is another class.
   */
  @NonNull
  public final SmoothProgressBar myProgressBar;

  @NonNull
  public final RadioGroup radio;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarWeb;

  @NonNull
  public final WebView webView;

  /**
   * Private; bind is the only path that creates instances, so every field comes from a successful
   * lookup.
   */
  private ActivityWebBinding(@NonNull RelativeLayout rootView, @NonNull TextView leftToolButton,
      @NonNull SmoothProgressBar myProgressBar, @NonNull RadioGroup radio,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarWeb, @NonNull WebView webView) {
    this.rootView = rootView;
    this.leftToolButton = leftToolButton;
    this.myProgressBar = myProgressBar;
    this.radio = radio;
    this.toolbar = toolbar;
    this.toolbarWeb = toolbarWeb;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself; attachment to the parent, if asked for,
    // happens on the next line.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups proceed in order and stop at the first null. For example, a layout without
    // toolbar_web fails after four successful lookups, and webView is never searched.
    missingId: {
      id = R.id.leftToolButton;
      TextView leftToolButton = rootView.findViewById(id);
      if (leftToolButton == null) {
        break missingId;
      }

      id = R.id.myProgressBar;
      SmoothProgressBar myProgressBar = rootView.findViewById(id);
      if (myProgressBar == null) {
        break missingId;
      }

      id = R.id.radio;
      RadioGroup radio = rootView.findViewById(id);
      if (radio == null) {
        break missingId;
      }

      // This toolbar id comes from core.eamp.cc.net.R, while the surrounding AppBarLayout id
      // toolbar_web comes from the app's R class.
      id = core.eamp.cc.net.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_web;
      AppBarLayout toolbarWeb = rootView.findViewById(id);
      if (toolbarWeb == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Built once all six views are found; the root must be a RelativeLayout or this cast throws.
      return new ActivityWebBinding((RelativeLayout) rootView, leftToolButton, myProgressBar, radio,
          toolbar, toolbarWeb, webView);
    }
    // Names the id that was being searched when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
