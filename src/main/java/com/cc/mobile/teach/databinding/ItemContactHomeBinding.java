/*
 * Binds the item_contact_home layout, a LinearLayout root with a RecyclerView and a tips TextView.
 * inflate creates the tree and calls bind, which resolves both views in order. bind returns a
 * binding holding them, or throws naming the first id it could not find.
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
 * The root and both child references are final and set only through bind.
 */
public final class ItemContactHomeBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final RecyclerView mRecyclerView;

  @androidx.annotation.NonNull
  public final TextView mTipsView;

  private ItemContactHomeBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull RecyclerView mRecyclerView,
      @androidx.annotation.NonNull TextView mTipsView) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.mTipsView = mTipsView;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemContactHomeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemContactHomeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the item root is returned. attachToParent adds it to
    // parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_contact_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemContactHomeBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // mRecyclerView is searched first. If it is null, mTipsView is skipped and the break leaves id
    // naming the RecyclerView.
    missingId: {
      // This id comes from creator.eamp.cc.circle.R rather than this package's R, so the layout
      // must use that id.
      id = creator.eamp.cc.circle.R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mTipsView;
      TextView mTipsView = rootView.findViewById(id);
      if (mTipsView == null) {
        break missingId;
      }

      // Reached only when both views were found; the root must be a LinearLayout for the cast.
      return new ItemContactHomeBinding((LinearLayout) rootView, mRecyclerView, mTipsView);
    }
    // Looks up the resource name of the id held at the break, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
