/*
 * Gives typed access to R.layout.layout_web_action_bar, whose root must be an ActionButtonLayout
 * and is exposed both through getRoot and as webActionContainer. Its two children, a LinearLayout
 * sub-container and a FloatingActionButton, are looked up by bind, which throws on the first one
 * missing. The inflate overloads inflate and optionally attach the layout before calling bind.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.activity.webview.ActionButtonLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutWebActionBarBinding implements ViewBinding {
  @NonNull
  private final ActionButtonLayout rootView;

  /**
   * Refers to the same object as rootView; it is filled by casting the root, not by an id lookup.
   */
  @NonNull
  public final ActionButtonLayout webActionContainer;

  @NonNull
  public final LinearLayout webActionSubContainer;

  @NonNull
  public final FloatingActionButton webFab;

  private LayoutWebActionBarBinding(@NonNull ActionButtonLayout rootView,
      @NonNull ActionButtonLayout webActionContainer,
      @NonNull LinearLayout webActionSubContainer, @NonNull FloatingActionButton webFab) {
    this.rootView = rootView;
    this.webActionContainer = webActionContainer;
    this.webActionSubContainer = webActionSubContainer;
    this.webFab = webFab;
  }

  @Override
  @NonNull
  public ActionButtonLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the ActionButtonLayout root; when
    // attachToParent is true it is added to parent afterwards, and parent must be non-null.
    View root = inflater.inflate(R.layout.layout_web_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebActionBarBinding bind(@NonNull View rootView) {
    // The root view itself is the action container.
    ActionButtonLayout webActionContainer = (ActionButtonLayout) rootView;

    // Holds the id being looked up so the exception after the block names the child that was
    // missing.
    int id;
    missingId: {
      // The sub-container is checked before the floating button, so if both are absent, only
      // web_action_sub_container is reported.
      id = R.id.web_action_sub_container;
      LinearLayout webActionSubContainer = rootView.findViewById(id);
      if (webActionSubContainer == null) {
        break missingId;
      }

      id = R.id.web_fab;
      FloatingActionButton webFab = rootView.findViewById(id);
      if (webFab == null) {
        break missingId;
      }

      // rootView is cast again here, so the binding stores the same object as both its root and
      // webActionContainer; the earlier cast already threw ClassCastException for any other root
      // type, before any child lookup ran.
      return new LayoutWebActionBarBinding((ActionButtonLayout) rootView, webActionContainer,
          webActionSubContainer, webFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
