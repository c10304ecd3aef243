/*
 * Binds the item_all_work layout, a LinearLayout root holding a RecyclerView and a title TextView.
 * inflate builds the tree and hands its root to bind. bind resolves both views in order and either
 * returns a binding holding them or throws, naming the first id it could not find.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

/**
 * Fields are set once in the private constructor and never reassigned.
 */
public final class ItemAllWorkBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final RecyclerView itemRecyclerView;

  @androidx.annotation.NonNull
  public final TextView tvTitle;

  private ItemAllWorkBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull RecyclerView itemRecyclerView,
      @androidx.annotation.NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.itemRecyclerView = itemRecyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemAllWorkBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemAllWorkBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the item root itself. attachToParent
    // then adds it to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.item_all_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemAllWorkBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // The item_recycler_view lookup runs first. If it is null, tv_title is never searched and the
    // error names item_recycler_view.
    missingId: {
      id = R.id.item_recycler_view;
      RecyclerView itemRecyclerView = rootView.findViewById(id);
      if (itemRecyclerView == null) {
        break missingId;
      }

      // tv_title is resolved through core.eamp.cc.net.R, so the layout must use that package's id
      // for the lookup to match.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout; another root type fails here with
      // ClassCastException.
      return new ItemAllWorkBinding((LinearLayout) rootView, itemRecyclerView, tvTitle);
    }
    // id still holds the failed lookup's value, which is converted into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
