/*
 * Holds typed references to the submit button, two text views, an image and the title bar of the
 * activity_feed_back_result layout. Both inflate overloads finish in bind, which looks up the five
 * ids in order and either returns a fully populated instance or throws NullPointerException naming
 * the first missing id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityFeedBackResultBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied root to LinearLayout, so the layout's outer
   * element must be one.
   */
  private final LinearLayout rootView;

  public final Button btnSubmit;

  public final TextView feedBackContent;

  public final TextView feedBackStatus;

  public final ImageView feedHead;

  public final TitleBar titleBar;

  private ActivityFeedBackResultBinding(LinearLayout rootView, Button btnSubmit,
      TextView feedBackContent, TextView feedBackStatus,
      ImageView feedHead, TitleBar titleBar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.feedBackContent = feedBackContent;
    this.feedBackStatus = feedBackStatus;
    this.feedHead = feedHead;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equal to inflate(inflater, null, false); the root gets no container layout params.
   */
  public static ActivityFeedBackResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true fails at addView.
   */
  public static ActivityFeedBackResultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feed_back_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is btn_submit, feed_back_content, feed_back_status, feed_head, title_bar. For example,
   * if feed_head is missing, three lookups succeed and the message names feed_head; title_bar is
   * then not checked.
   */
  public static ActivityFeedBackResultBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = (Button) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.feed_back_content;
      TextView feedBackContent = (TextView) rootView.findViewById(id);
      if (feedBackContent == null) {
        break missingId;
      }

      id = R.id.feed_back_status;
      TextView feedBackStatus = (TextView) rootView.findViewById(id);
      if (feedBackStatus == null) {
        break missingId;
      }

      id = R.id.feed_head;
      ImageView feedHead = (ImageView) rootView.findViewById(id);
      if (feedHead == null) {
        break missingId;
      }

      // Resolved through core.eamp.cc.net's R class, so the layout must use that id for its title
      // bar.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root cast runs last, after all five children are found.
      return new ActivityFeedBackResultBinding((LinearLayout) rootView, btnSubmit, feedBackContent,
          feedBackStatus, feedHead, titleBar);
    }
    // Reached only through a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
