/*
 * Binds the home edit card item: a LinearLayout root wrapping a CardView found under the editCard
 * id. inflate loads the layout and delegates to bind, which throws a NullPointerException naming
 * that id if the card is absent.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ItemHomeCardEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here the CardView is a child field, while the root returned by getRoot is the surrounding
   * LinearLayout.
   */
  @NonNull
  public final CardView editCard;

  private ItemHomeCardEditBinding(@NonNull LinearLayout rootView, @NonNull CardView editCard) {
    this.rootView = rootView;
    this.editCard = editCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCardEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true, in
    // which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_home_card_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCardEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.editCard;
      CardView editCard = rootView.findViewById(id);
      if (editCard == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with a different top-level element throws
      // ClassCastException here.
      return new ItemHomeCardEditBinding((LinearLayout) rootView, editCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
