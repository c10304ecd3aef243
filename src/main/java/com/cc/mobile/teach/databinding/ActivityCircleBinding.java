/*
 * Binds activity_circle, whose root view is itself the FrameLayout exposed as subContactContent,
 * so bind does no child lookup.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityCircleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, so getRoot() == subContactContent holds.
   */
  @NonNull
  public final FrameLayout subContactContent;

  private ActivityCircleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout subContactContent) {
    this.rootView = rootView;
    this.subContactContent = subContactContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleBinding bind(@NonNull View rootView) {
    // The only check bind makes: a null root throws with message rootView instead of a missing-id
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout subContactContent = (FrameLayout) rootView;

    return new ActivityCircleBinding((FrameLayout) rootView, subContactContent);
  }
}
