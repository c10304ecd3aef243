/*
 * Wraps the fragment_webview layout, whose LinearLayout root holds a SwipeRefreshLayout, a
 * TitleBar and an X5WebView, in a holder with one final field per child. inflate produces the tree
 * and hands it to bind. bind checks the three children in order. It returns the holder when all
 * are present and otherwise throws a NullPointerException naming the first absent child.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;
import com.ycbjie.webviewlib.X5WebView;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout mRefreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final X5WebView wvFragment;

  private FragmentWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout mRefreshLayout, @NonNull TitleBar titleBar,
      @NonNull X5WebView wvFragment) {
    this.rootView = rootView;
    this.mRefreshLayout = mRefreshLayout;
    this.titleBar = titleBar;
    this.wvFragment = wvFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than the parent, so bind
    // receives the expected tree. The parent is added to only by the addView below.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID first, so a break from any null lookup leaves id pointing at that
    // view.
    missingId: {
      id = R.id.mRefreshLayout;
      SwipeRefreshLayout mRefreshLayout = rootView.findViewById(id);
      if (mRefreshLayout == null) {
        break missingId;
      }

      // title_bar is resolved through core.eamp.cc.net.R, not this package's R. The TitleBar in
      // the layout must carry that ID value.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.wv_fragment;
      X5WebView wvFragment = rootView.findViewById(id);
      if (wvFragment == null) {
        break missingId;
      }

      // All three children were found. The root must be a LinearLayout for the cast to succeed.
      return new FragmentWebviewBinding((LinearLayout) rootView, mRefreshLayout, titleBar,
          wvFragment);
    }
    // Only a failed lookup gets here. The recorded ID is shown by its resource name, such as
    // package:id/wv_fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
