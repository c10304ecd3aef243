/*
 * Binds the activity_main_item_update layout to its two RecyclerViews, mAddRecyclerView and
 * mUnAddRecyclerView, under a LinearLayout root. inflate builds the tree and hands it to bind,
 * which looks both up by id and throws a NullPointerException naming the first one it cannot find.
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

public final class ActivityMainItemUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mAddRecyclerView;

  @NonNull
  public final RecyclerView mUnAddRecyclerView;

  private ActivityMainItemUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mAddRecyclerView, @NonNull RecyclerView mUnAddRecyclerView) {
    this.rootView = rootView;
    this.mAddRecyclerView = mAddRecyclerView;
    this.mUnAddRecyclerView = mUnAddRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainItemUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainItemUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the layout root with layout params from
    // parent. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_main_item_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainItemUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are only two lookups. If mAddRecyclerView is absent, the error names it even when
    // mUnAddRecyclerView is absent too.
    missingId: {
      id = R.id.mAddRecyclerView;
      RecyclerView mAddRecyclerView = rootView.findViewById(id);
      if (mAddRecyclerView == null) {
        break missingId;
      }

      id = R.id.mUnAddRecyclerView;
      RecyclerView mUnAddRecyclerView = rootView.findViewById(id);
      if (mUnAddRecyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both views are found.
      return new ActivityMainItemUpdateBinding((LinearLayout) rootView, mAddRecyclerView,
          mUnAddRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
