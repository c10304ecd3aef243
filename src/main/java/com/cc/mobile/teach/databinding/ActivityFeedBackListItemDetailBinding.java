/*
 * Holds typed references to the seventeen named views of the activity_feed_back_list_item_detail
 * layout. Callers inflate through either overload, or pass an existing root to bind, and receive
 * an instance with every field set. bind resolves the ids in a fixed order and throws
 * NullPointerException naming the first one missing. The fields are final and point into the
 * single view tree given to bind.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityFeedBackListItemDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is cast from the root passed to bind, so the layout's outer element
   * must be a LinearLayout.
   */
  private final LinearLayout rootView;

  public final TextView feedBackContent;

  public final TextView feedBackMan;

  public final TextView feedBackTime;

  public final TextView feedContent;

  public final LinearLayout feedNext;

  public final TextView feedRebackTime;

  /**
   * Declared as a Button, so the view with feed_status must be a Button or a subclass of it, or
   * the cast in bind fails.
   */
  public final Button feedStatus;

  public final TextView feedSys;

  public final TextView feedTitle;

  public final TextView feedType;

  public final LinearLayout head;

  /**
   * A ConstraintLayout nested under the LinearLayout root; bind casts it, so its declared class
   * must match.
   */
  public final ConstraintLayout layoutBack;

  /**
   * line and lineView are plain View references: bind checks only that they exist, not their
   * class.
   */
  public final View line;

  public final View lineView;

  public final RecyclerView mFeedRecyclerView;

  public final TitleBar titleBar;

  public final TextView tvBackTitle;

  private ActivityFeedBackListItemDetailBinding(LinearLayout rootView,
      TextView feedBackContent, TextView feedBackMan,
      TextView feedBackTime, TextView feedContent,
      LinearLayout feedNext, TextView feedRebackTime,
      Button feedStatus, TextView feedSys, TextView feedTitle,
      TextView feedType, LinearLayout head,
      ConstraintLayout layoutBack, View line, View lineView,
      RecyclerView mFeedRecyclerView, TitleBar titleBar,
      TextView tvBackTitle) {
    this.rootView = rootView;
    this.feedBackContent = feedBackContent;
    this.feedBackMan = feedBackMan;
    this.feedBackTime = feedBackTime;
    this.feedContent = feedContent;
    this.feedNext = feedNext;
    this.feedRebackTime = feedRebackTime;
    this.feedStatus = feedStatus;
    this.feedSys = feedSys;
    this.feedTitle = feedTitle;
    this.feedType = feedType;
    this.head = head;
    this.layoutBack = layoutBack;
    this.line = line;
    this.lineView = lineView;
    this.mFeedRecyclerView = mFeedRecyclerView;
    this.titleBar = titleBar;
    this.tvBackTitle = tvBackTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root has no container layout params.
   */
  public static ActivityFeedBackListItemDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since addView is called on it.
   */
  public static ActivityFeedBackListItemDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params, and addView below does
    // the attaching when asked.
    View root = inflater.inflate(R.layout.activity_feed_back_list_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the seventeen ids in field order, from feed_back_content to tv_back_title. For
   * example, if feed_status is missing, six lookups succeed, the seventh breaks out, and the
   * message names feed_status. The ten later ids, including title_bar and tv_back_title, are never
   * checked.
   */
  public static ActivityFeedBackListItemDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.feed_back_content;
      TextView feedBackContent = (TextView) rootView.findViewById(id);
      if (feedBackContent == null) {
        break missingId;
      }

      id = R.id.feed_back_man;
      TextView feedBackMan = (TextView) rootView.findViewById(id);
      if (feedBackMan == null) {
        break missingId;
      }

      id = R.id.feed_back_time;
      TextView feedBackTime = (TextView) rootView.findViewById(id);
      if (feedBackTime == null) {
        break missingId;
      }

      id = R.id.feed_content;
      TextView feedContent = (TextView) rootView.findViewById(id);
      if (feedContent == null) {
        break missingId;
      }

      id = R.id.feed_next;
      LinearLayout feedNext = (LinearLayout) rootView.findViewById(id);
      if (feedNext == null) {
        break missingId;
      }

      id = R.id.feed_reback_time;
      TextView feedRebackTime = (TextView) rootView.findViewById(id);
      if (feedRebackTime == null) {
        break missingId;
      }

      id = R.id.feed_status;
      // A view with this id that is not a Button throws ClassCastException here rather than the
      // missing-view exception.
      Button feedStatus = (Button) rootView.findViewById(id);
      if (feedStatus == null) {
        break missingId;
      }

      id = R.id.feed_sys;
      TextView feedSys = (TextView) rootView.findViewById(id);
      if (feedSys == null) {
        break missingId;
      }

      id = R.id.feed_title;
      TextView feedTitle = (TextView) rootView.findViewById(id);
      if (feedTitle == null) {
        break missingId;
      }

      id = R.id.feed_type;
      TextView feedType = (TextView) rootView.findViewById(id);
      if (feedType == null) {
        break missingId;
      }

      id = R.id.head;
      LinearLayout head = (LinearLayout) rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.layout_back;
      ConstraintLayout layoutBack = (ConstraintLayout) rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.mFeedRecyclerView;
      RecyclerView mFeedRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (mFeedRecyclerView == null) {
        break missingId;
      }

      // This id comes from core.eamp.cc.net's R class, not the app's R, so the layout must use
      // that id for its title bar.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Checked after title_bar, so a layout missing both reports only title_bar.
      id = R.id.tv_back_title;
      TextView tvBackTitle = (TextView) rootView.findViewById(id);
      if (tvBackTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after all seventeen children are found.
      return new ActivityFeedBackListItemDetailBinding((LinearLayout) rootView, feedBackContent,
          feedBackMan, feedBackTime, feedContent, feedNext, feedRebackTime, feedStatus, feedSys,
          feedTitle, feedType, head, layoutBack, line, lineView, mFeedRecyclerView, titleBar,
          tvBackTitle);
    }
    // id still holds the id of the failed lookup, since only a break leaves the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
