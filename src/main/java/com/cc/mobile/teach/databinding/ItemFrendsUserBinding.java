/*
 * Wraps the friend-user row layout, keeping its root LinearLayout, head icon and name label so
 * callers avoid repeated lookups. Both inflate overloads load the layout and pass the root to
 * bind. bind finds each child by id and builds the binding, or throws naming the first id it could
 * not find.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ItemFrendsUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactsIconHead;

  @NonNull
  public final TextView contactsName;

  private ItemFrendsUserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactsIconHead, @NonNull TextView contactsName) {
    this.rootView = rootView;
    this.contactsIconHead = contactsIconHead;
    this.contactsName = contactsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrendsUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFrendsUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated root itself, which bind needs.
    // Attaching, when asked for, happens in the next step, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_frends_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrendsUserBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // These ids come from creator.eamp.cc.circle.R, not the imported R that supplies the layout
      // id.
      id = creator.eamp.cc.circle.R.id.contacts_icon_head;
      ImageView contactsIconHead = rootView.findViewById(id);
      if (contactsIconHead == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.contacts_name;
      TextView contactsName = rootView.findViewById(id);
      if (contactsName == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ItemFrendsUserBinding((LinearLayout) rootView, contactsIconHead, contactsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
