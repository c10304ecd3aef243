/*
 * Binds the item_app_list_item layout: an icon ImageView, an edit ImageView and a name TextView
 * under a LinearLayout root. inflate creates the tree from the layout resource, and bind finds the
 * three views by id in a fixed order. A binding is returned only when all three are present;
 * otherwise bind throws, naming the first missing id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

/**
 * getRoot, bind's cast and the rootView field all use LinearLayout, so the layout's top element
 * must be that type.
 */
public final class ItemAppListItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView ivAppIcon;

  @androidx.annotation.NonNull
  public final ImageView ivEdit;

  @androidx.annotation.NonNull
  public final TextView tvAppName;

  private ItemAppListItemBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ImageView ivAppIcon, @androidx.annotation.NonNull ImageView ivEdit,
      @androidx.annotation.NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.ivEdit = ivEdit;
    this.tvAppName = tvAppName;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemAppListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; the caller owns placing the returned root.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemAppListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says, so inflate returns the new root.
    // Attaching to a non-null parent is done by the addView below.
    View root = inflater.inflate(R.layout.item_app_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemAppListItemBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Lookups go ivAppIcon, ivEdit, then tvAppName. If ivEdit is missing, id is R.id.ivEdit at the
    // break and tvAppName is never searched.
    missingId: {
      id = R.id.ivAppIcon;
      ImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      // Each local is non-null at this point, which satisfies the constructor's NonNull
      // parameters.
      return new ItemAppListItemBinding((LinearLayout) rootView, ivAppIcon, ivEdit, tvAppName);
    }
    // Reached only by a break. id is the last value assigned, so it names exactly the view that
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
