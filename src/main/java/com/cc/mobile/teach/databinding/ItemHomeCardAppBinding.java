/*
 * Binds the home app card layout: an indicator row, a DraggableGridViewPager, and an included
 * title section. bind finds the indicator and the pager directly. It then finds the include's root
 * view and builds a nested LayoutHomeCardTitleBinding from it, so title children are reached
 * through includeTitle. A missing id, including the include's own id, raises a
 * NullPointerException naming it.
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

import core.eamp.cc.base.ui.views.DraggableGridViewPager;

public final class ItemHomeCardAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appIndicator;

  @NonNull
  public final DraggableGridViewPager appViewPager;

  /**
   * Holds a nested binding rather than a view. Its children are resolved by
   * LayoutHomeCardTitleBinding.bind against the include's root.
   */
  @NonNull
  public final LayoutHomeCardTitleBinding includeTitle;

  private ItemHomeCardAppBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appIndicator, @NonNull DraggableGridViewPager appViewPager,
      @NonNull LayoutHomeCardTitleBinding includeTitle) {
    this.rootView = rootView;
    this.appIndicator = appIndicator;
    this.appViewPager = appViewPager;
    this.includeTitle = includeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCardAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCardAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_card_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCardAppBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.appIndicator;
      LinearLayout appIndicator = rootView.findViewById(id);
      if (appIndicator == null) {
        break missingId;
      }

      id = R.id.appViewPager;
      DraggableGridViewPager appViewPager = rootView.findViewById(id);
      if (appViewPager == null) {
        break missingId;
      }

      id = R.id.include_title;
      // Fetched as a plain View because it is handed to LayoutHomeCardTitleBinding.bind rather
      // than stored directly.
      View includeTitle = rootView.findViewById(id);
      if (includeTitle == null) {
        break missingId;
      }
      // Runs before the outer binding exists. An exception thrown by this nested bind leaves this
      // method directly and does not go through the missingId path below.
      LayoutHomeCardTitleBinding binding_includeTitle = LayoutHomeCardTitleBinding.bind(includeTitle);

      // The root is cast to LinearLayout, so the layout's top-level element must be one.
      return new ItemHomeCardAppBinding((LinearLayout) rootView, appIndicator, appViewPager,
          binding_includeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
