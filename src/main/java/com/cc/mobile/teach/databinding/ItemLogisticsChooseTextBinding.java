/*
 * Binds the item_logistics_choose_text layout, whose root is a FrameLayout, to one required
 * TextView. inflate builds the tree and calls bind. bind returns an instance only if
 * mStringTextView exists and otherwise throws with that id's resource name.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ItemLogisticsChooseTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView mStringTextView;

  private ItemLogisticsChooseTextBinding(@NonNull FrameLayout rootView,
      @NonNull TextView mStringTextView) {
    this.rootView = rootView;
    this.mStringTextView = mStringTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogisticsChooseTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience overload that passes no parent, so the root is neither attached nor given a
    // container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogisticsChooseTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by the explicit addView
    // that follows.
    View root = inflater.inflate(R.layout.item_logistics_choose_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogisticsChooseTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.mStringTextView;
      TextView mStringTextView = rootView.findViewById(id);
      if (mStringTextView == null) {
        break missingId;
      }

      // This cast is why the layout's top element must be a FrameLayout, or binding fails with
      // ClassCastException.
      return new ItemLogisticsChooseTextBinding((FrameLayout) rootView, mStringTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
