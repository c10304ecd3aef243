/*
 * Binds the activity_web_news layout, a LinearLayout root holding a WebView and a TitleBar.
 * inflate builds the tree and calls bind, which finds both views by id and throws for the first
 * one missing.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityWebNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field name mWebView mirrors the layout id mWebView used in bind.
   */
  @NonNull
  public final WebView mWebView;

  @NonNull
  public final TitleBar titleBar;

  private ActivityWebNewsBinding(@NonNull LinearLayout rootView, @NonNull WebView mWebView,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.mWebView = mWebView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; it is added to the parent only
    // when requested.
    View root = inflater.inflate(R.layout.activity_web_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebNewsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // If mWebView is absent, the error names it and the title bar is never searched.
    missingId: {
      id = R.id.mWebView;
      WebView mWebView = rootView.findViewById(id);
      if (mWebView == null) {
        break missingId;
      }

      // The title_bar id is read from core.eamp.cc.net.R, so the layout's TitleBar must use that
      // declaration.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Runs only with both views found; a root that is not a LinearLayout makes this cast throw.
      return new ActivityWebNewsBinding((LinearLayout) rootView, mWebView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
