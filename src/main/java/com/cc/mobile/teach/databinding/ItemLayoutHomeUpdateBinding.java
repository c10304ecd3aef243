/*
 * Binds the single required child, ll_update, of the item_layout_home_update layout. The inflate
 * methods create the tree and hand it to bind. bind returns a binding, or throws naming ll_update
 * if that view is absent.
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

public final class ItemLayoutHomeUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llUpdate;

  private ItemLayoutHomeUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llUpdate) {
    this.rootView = rootView;
    this.llUpdate = llUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutHomeUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHomeUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root. Attaching, if requested, happens on the next
    // line, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_layout_home_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHomeUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.ll_update;
      LinearLayout llUpdate = (LinearLayout) rootView.findViewById(id);
      if (llUpdate == null) {
        break missingId;
      }

      // Both the root and its child must be LinearLayouts, or these casts throw
      // ClassCastException.
      return new ItemLayoutHomeUpdateBinding((LinearLayout) rootView, llUpdate);
    }
    // Reached only when the single lookup failed, so the message always names ll_update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
