/*
 * Holds the single ImageView of the activity_feed_back_list_detai_image layout together with its
 * ConstraintLayout root. Inflating through either overload, or calling bind on an existing root,
 * yields an instance only when the detailImg view is found; otherwise bind throws
 * NullPointerException naming that id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityFeedBackListDetaiImageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView detailImg;

  private ActivityFeedBackListDetaiImageBinding(ConstraintLayout rootView,
      ImageView detailImg) {
    this.rootView = rootView;
    this.detailImg = detailImg;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent params, no attaching.
   */
  public static ActivityFeedBackListDetaiImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView.
   */
  public static ActivityFeedBackListDetaiImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feed_back_list_detai_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the only failure message names detailImg. A detailImg of another class
   * fails the cast with ClassCastException instead.
   */
  public static ActivityFeedBackListDetaiImageBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.detailImg;
      ImageView detailImg = (ImageView) rootView.findViewById(id);
      if (detailImg == null) {
        break missingId;
      }

      // The root cast runs after the lookup succeeds, so the layout's outer element must be a
      // ConstraintLayout.
      return new ActivityFeedBackListDetaiImageBinding((ConstraintLayout) rootView, detailImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
