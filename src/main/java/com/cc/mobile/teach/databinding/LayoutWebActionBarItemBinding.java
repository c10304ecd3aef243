/*
 * Gives typed access to the floating button and text view of R.layout.layout_web_action_bar_item,
 * whose root must be a RelativeLayout. The inflate overloads inflate and optionally attach the
 * layout, then call bind, which finds both views in order and throws a NullPointerException naming
 * the first missing id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutWebActionBarItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton webItemFloatbutton;

  @NonNull
  public final TextView webItemTextview;

  /**
   * Reached only from bind after both lookups succeed, so neither view argument is null.
   */
  private LayoutWebActionBarItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton webItemFloatbutton, @NonNull TextView webItemTextview) {
    this.rootView = rootView;
    this.webItemFloatbutton = webItemFloatbutton;
    this.webItemTextview = webItemTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebActionBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebActionBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item root rather than the parent; the root is
    // added to parent afterwards only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_web_action_bar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebActionBarItemBinding bind(@NonNull View rootView) {
    // Tracks the current id so the message after the labeled block reports the child that was not
    // found.
    int id;
    missingId: {
      // The floating button is checked first, so when both children are absent the message names
      // web_item_floatbutton.
      id = R.id.web_item_floatbutton;
      FloatingActionButton webItemFloatbutton = rootView.findViewById(id);
      if (webItemFloatbutton == null) {
        break missingId;
      }

      id = R.id.web_item_textview;
      TextView webItemTextview = rootView.findViewById(id);
      if (webItemTextview == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even though both children
      // were found.
      return new LayoutWebActionBarItemBinding((RelativeLayout) rootView, webItemFloatbutton,
          webItemTextview);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
