/*
 * Binds the activity_main layout, whose root is a RelativeLayout, to seventeen final fields. For
 * each of five tabs there is an image view, a text view and a container; the Main tab's text is
 * tvTabHome. The rest are the layoutTab row and the mainContent frame. inflate builds the tree and
 * passes it to bind, which looks up each view by id and stops at the first absent one with a
 * NullPointerException naming it. No field is nullable, so a screen using this class can rely on
 * every field being set, and getRoot gives it the RelativeLayout to show.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type after every lookup has
   * passed. A layout whose root is another type makes bind throw ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTabApp;

  @NonNull
  public final ImageView ivTabMain;

  @NonNull
  public final ImageView ivTabMe;

  @NonNull
  public final ImageView ivTabMsg;

  @NonNull
  public final ImageView ivTabTxl;

  @NonNull
  public final LinearLayout layoutTab;

  @NonNull
  public final LinearLayout layoutTabApp;

  /**
   * Unlike the other four tab containers, this one is a FrameLayout. Code that treats all five
   * containers alike must use a common type such as ViewGroup.
   */
  @NonNull
  public final FrameLayout layoutTabMain;

  @NonNull
  public final LinearLayout layoutTabMe;

  @NonNull
  public final LinearLayout layoutTabMsg;

  @NonNull
  public final LinearLayout layoutTabTxl;

  /**
   * Uses the same main_content id constant as ActivityMarketPubBinding. R.id values are per name,
   * so each binding finds the view only inside the tree passed to its own bind.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final TextView tvTabApp;

  /**
   * Text for the tab whose image and container are ivTabMain and layoutTabMain; its name does not
   * follow the Main pattern.
   */
  @NonNull
  public final TextView tvTabHome;

  @NonNull
  public final TextView tvTabMe;

  @NonNull
  public final TextView tvTabMsg;

  @NonNull
  public final TextView tvTabTxl;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTabApp,
      @NonNull ImageView ivTabMain, @NonNull ImageView ivTabMe, @NonNull ImageView ivTabMsg,
      @NonNull ImageView ivTabTxl, @NonNull LinearLayout layoutTab,
      @NonNull LinearLayout layoutTabApp, @NonNull FrameLayout layoutTabMain,
      @NonNull LinearLayout layoutTabMe, @NonNull LinearLayout layoutTabMsg,
      @NonNull LinearLayout layoutTabTxl, @NonNull FrameLayout mainContent,
      @NonNull TextView tvTabApp, @NonNull TextView tvTabHome, @NonNull TextView tvTabMe,
      @NonNull TextView tvTabMsg, @NonNull TextView tvTabTxl) {
    this.rootView = rootView;
    this.ivTabApp = ivTabApp;
    this.ivTabMain = ivTabMain;
    this.ivTabMe = ivTabMe;
    this.ivTabMsg = ivTabMsg;
    this.ivTabTxl = ivTabTxl;
    this.layoutTab = layoutTab;
    this.layoutTabApp = layoutTabApp;
    this.layoutTabMain = layoutTabMain;
    this.layoutTabMe = layoutTabMe;
    this.layoutTabMsg = layoutTabMsg;
    this.layoutTabTxl = layoutTabTxl;
    this.mainContent = mainContent;
    this.tvTabApp = tvTabApp;
    this.tvTabHome = tvTabHome;
    this.tvTabMe = tvTabMe;
    this.tvTabMsg = tvTabMsg;
    this.tvTabTxl = tvTabTxl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent, which
    // bind needs. When attachToParent is true the root is added afterwards, and a null parent then
    // throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below, starting at iv_tab_app. When several views are absent, only
    // the first one met here is reported.
    missingId: {
      id = R.id.iv_tab_app;
      ImageView ivTabApp = rootView.findViewById(id);
      if (ivTabApp == null) {
        break missingId;
      }

      id = R.id.iv_tab_main;
      ImageView ivTabMain = rootView.findViewById(id);
      if (ivTabMain == null) {
        break missingId;
      }

      id = R.id.iv_tab_me;
      ImageView ivTabMe = rootView.findViewById(id);
      if (ivTabMe == null) {
        break missingId;
      }

      id = R.id.iv_tab_msg;
      ImageView ivTabMsg = rootView.findViewById(id);
      if (ivTabMsg == null) {
        break missingId;
      }

      id = R.id.iv_tab_txl;
      ImageView ivTabTxl = rootView.findViewById(id);
      if (ivTabTxl == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      LinearLayout layoutTab = rootView.findViewById(id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.layout_tab_app;
      LinearLayout layoutTabApp = rootView.findViewById(id);
      if (layoutTabApp == null) {
        break missingId;
      }

      id = R.id.layout_tab_main;
      FrameLayout layoutTabMain = rootView.findViewById(id);
      if (layoutTabMain == null) {
        break missingId;
      }

      id = R.id.layout_tab_me;
      LinearLayout layoutTabMe = rootView.findViewById(id);
      if (layoutTabMe == null) {
        break missingId;
      }

      id = R.id.layout_tab_msg;
      LinearLayout layoutTabMsg = rootView.findViewById(id);
      if (layoutTabMsg == null) {
        break missingId;
      }

      id = R.id.layout_tab_txl;
      LinearLayout layoutTabTxl = rootView.findViewById(id);
      if (layoutTabTxl == null) {
        break missingId;
      }

      id = R.id.main_content;
      FrameLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.tv_tab_app;
      TextView tvTabApp = rootView.findViewById(id);
      if (tvTabApp == null) {
        break missingId;
      }

      id = R.id.tv_tab_home;
      TextView tvTabHome = rootView.findViewById(id);
      if (tvTabHome == null) {
        break missingId;
      }

      id = R.id.tv_tab_me;
      TextView tvTabMe = rootView.findViewById(id);
      if (tvTabMe == null) {
        break missingId;
      }

      id = R.id.tv_tab_msg;
      TextView tvTabMsg = rootView.findViewById(id);
      if (tvTabMsg == null) {
        break missingId;
      }

      id = R.id.tv_tab_txl;
      TextView tvTabTxl = rootView.findViewById(id);
      if (tvTabTxl == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null views. The cast of rootView
      // happens here, after all of them.
      return new ActivityMainBinding((RelativeLayout) rootView, ivTabApp, ivTabMain, ivTabMe,
          ivTabMsg, ivTabTxl, layoutTab, layoutTabApp, layoutTabMain, layoutTabMe, layoutTabMsg,
          layoutTabTxl, mainContent, tvTabApp, tvTabHome, tvTabMe, tvTabMsg, tvTabTxl);
    }
    // id still holds the constant of the failing lookup, for example R.id.tv_tab_msg when every
    // view before it was found. getResourceName converts it so the message names the view instead
    // of showing a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
