/*
 * Holds the four TextViews of the activity_feed_back_list_item layout and its ConstraintLayout
 * root. Each inflate overload inflates the layout and passes the root to bind, which checks the
 * ids in the order status, title, tvContent, tvTime. It throws, naming the first missing one, so a
 * returned instance never has a null field.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityFeedBackListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView status;

  public final TextView title;

  public final TextView tvContent;

  public final TextView tvTime;

  private ActivityFeedBackListItemBinding(ConstraintLayout rootView,
      TextView status, TextView title, TextView tvContent,
      TextView tvTime) {
    this.rootView = rootView;
    this.status = status;
    this.title = title;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container.
   */
  public static ActivityFeedBackListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it.
   */
  public static ActivityFeedBackListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feed_back_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If status is found but title is not, the message names the title id and tvContent and tvTime
   * are not looked up.
   */
  public static ActivityFeedBackListItemBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.status;
      TextView status = (TextView) rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // The title id is resolved through androidx.work's R class instead of the app's R, so the
      // layout must tag its title view with that id.
      id = androidx.work.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast is done last, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityFeedBackListItemBinding((ConstraintLayout) rootView, status, title,
          tvContent, tvTime);
    }
    // Only a break reaches here, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
