/*
 * Binds the item_choose_contact_by_type layout, which has a CheckBox, a head ImageView and a name
 * TextView under a LinearLayout root. Both inflate overloads lead to bind, which searches for the
 * three views by id in order. It builds a binding only when all are found and otherwise throws a
 * NullPointerException carrying the missing id's resource name. Two of the ids are taken from a
 * different package's R class than the CheckBox's id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

/**
 * Each field references a view inside the root's tree, so they all share the root's lifetime.
 */
public final class ItemChooseContactByTypeBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final CheckBox contactsCb;

  @androidx.annotation.NonNull
  public final ImageView contactsIconHead;

  @androidx.annotation.NonNull
  public final TextView contactsName;

  private ItemChooseContactByTypeBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull CheckBox contactsCb,
      @androidx.annotation.NonNull ImageView contactsIconHead,
      @androidx.annotation.NonNull TextView contactsName) {
    this.rootView = rootView;
    this.contactsCb = contactsCb;
    this.contactsIconHead = contactsIconHead;
    this.contactsName = contactsName;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemChooseContactByTypeBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemChooseContactByTypeBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the item root, not parent, is returned. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_choose_contact_by_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemChooseContactByTypeBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // contacts_cb is looked up first using this package's R. A null result ends the block before
    // the other two lookups.
    missingId: {
      id = R.id.contacts_cb;
      CheckBox contactsCb = rootView.findViewById(id);
      if (contactsCb == null) {
        break missingId;
      }

      // contacts_icon_head and contacts_name come from creator.eamp.cc.circle.R. The views in this
      // layout must carry those ids for findViewById to return them.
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

      // Reached only when all three lookups succeeded. The root must be a LinearLayout for the
      // cast to pass.
      return new ItemChooseContactByTypeBinding((LinearLayout) rootView, contactsCb,
          contactsIconHead, contactsName);
    }
    // Converts the id still held from the failed step into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
