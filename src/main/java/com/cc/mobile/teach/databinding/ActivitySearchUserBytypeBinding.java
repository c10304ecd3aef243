/*
 * Gives typed access to the views of the activity_search_user_bytype layout, so callers do not
 * repeat id lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds the app bar, the toolbar and both RecyclerViews by id, and stops at the first one that is
 * absent. The resulting object holds only final references, fixed to the tree as it was when
 * bound.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySearchUserBytypeBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type narrows the ViewBinding contract
   * from View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout chooseBarLayout;

  @NonNull
  public final Toolbar createToolbar;

  @NonNull
  public final RecyclerView rvContact;

  @NonNull
  public final RecyclerView rvSelectedContacts;

  private ActivitySearchUserBytypeBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout chooseBarLayout, @NonNull Toolbar createToolbar,
      @NonNull RecyclerView rvContact, @NonNull RecyclerView rvSelectedContacts) {
    this.rootView = rootView;
    this.chooseBarLayout = chooseBarLayout;
    this.createToolbar = createToolbar;
    this.rvContact = rvContact;
    this.rvSelectedContacts = rvSelectedContacts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchUserBytypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container-based layout params and is not attached, so the
    // caller must install getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchUserBytypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // requires; the parent still supplies layout params when present.
    View root = inflater.inflate(R.layout.activity_search_user_bytype, parent, false);
    if (attachToParent) {
      // The root is added by hand after inflation, so the same view is both attached and returned.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchUserBytypeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each step stores its id before searching, and the first null breaks out of the block with id
    // still naming that view. For example, if rv_contact is absent, the error names rv_contact and
    // rv_selected_contacts is never searched.
    missingId: {
      id = R.id.choose_bar_layout;
      AppBarLayout chooseBarLayout = rootView.findViewById(id);
      if (chooseBarLayout == null) {
        break missingId;
      }

      id = R.id.create_toolbar;
      Toolbar createToolbar = rootView.findViewById(id);
      if (createToolbar == null) {
        break missingId;
      }

      id = R.id.rv_contact;
      RecyclerView rvContact = rootView.findViewById(id);
      if (rvContact == null) {
        break missingId;
      }

      id = R.id.rv_selected_contacts;
      RecyclerView rvSelectedContacts = rootView.findViewById(id);
      if (rvSelectedContacts == null) {
        break missingId;
      }

      // Reached only when all four views exist; the cast throws ClassCastException if rootView is
      // not a LinearLayout.
      return new ActivitySearchUserBytypeBinding((LinearLayout) rootView, chooseBarLayout,
          createToolbar, rvContact, rvSelectedContacts);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
