/*
 * Binds the item_meeting_list layout, a LinearLayout root with seven required children: TextViews,
 * ImageViews and a nested LinearLayout. inflate builds the tree and calls bind. bind checks the
 * ids one at a time in a fixed order and throws at the first one missing, so a returned instance
 * has all seven views.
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

public final class ItemMeetingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView iconSign;

  /**
   * A container inside the root, also a LinearLayout; its own children are reached through the
   * other fields, not through this one.
   */
  @NonNull
  public final LinearLayout layoutSign;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvSign;

  private ItemMeetingListBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull ImageView bg, @NonNull TextView content, @NonNull ImageView iconSign,
      @NonNull LinearLayout layoutSign, @NonNull TextView time, @NonNull TextView tvSign) {
    this.rootView = rootView;
    this.address = address;
    this.bg = bg;
    this.content = content;
    this.iconSign = iconSign;
    this.layoutSign = layoutSign;
    this.time = time;
    this.tvSign = tvSign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params,
    // and the addView below attaches it only on request.
    View root = inflater.inflate(R.layout.item_meeting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.bg;
      // An id whose view is not an ImageView fails with ClassCastException at this typed
      // assignment, before the null check runs.
      ImageView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iconSign;
      ImageView iconSign = rootView.findViewById(id);
      if (iconSign == null) {
        break missingId;
      }

      id = R.id.layoutSign;
      // findViewById searches the whole tree, so layoutSign may be nested at any depth under the
      // root.
      LinearLayout layoutSign = rootView.findViewById(id);
      if (layoutSign == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tvSign;
      TextView tvSign = rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a LinearLayout for this
      // cast.
      return new ItemMeetingListBinding((LinearLayout) rootView, address, bg, content, iconSign,
          layoutSign, time, tvSign);
    }
    // For example, if only tvSign is missing, the six earlier lookups succeed, id holds
    // R.id.tvSign, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
