/*
 * Holds typed references to the list, the refresh container and the title bar of the
 * activity_feed_back_list layout. Both inflate overloads end in bind, and bind either returns an
 * instance with all three fields set or throws, naming the first id it could not find.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityFeedBackListBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is cast from the root given to bind, so the layout's outer element
   * must be a LinearLayout.
   */
  private final LinearLayout rootView;

  public final RecyclerView mFeedRecyclerView;

  public final SwipeRefreshLayout mFeedRefreshLayout;

  public final TitleBar titleBar;

  private ActivityFeedBackListBinding(LinearLayout rootView,
      RecyclerView mFeedRecyclerView, SwipeRefreshLayout mFeedRefreshLayout,
      TitleBar titleBar) {
    this.rootView = rootView;
    this.mFeedRecyclerView = mFeedRecyclerView;
    this.mFeedRefreshLayout = mFeedRefreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no container layout params.
   */
  public static ActivityFeedBackListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is called on it.
   */
  public static ActivityFeedBackListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feed_back_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks mFeedRecyclerView, then mFeedRefreshLayout, then title_bar. If the refresh layout is
   * absent, the message names mFeedRefreshLayout and title_bar is never checked.
   */
  public static ActivityFeedBackListBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mFeedRecyclerView;
      RecyclerView mFeedRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (mFeedRecyclerView == null) {
        break missingId;
      }

      id = R.id.mFeedRefreshLayout;
      SwipeRefreshLayout mFeedRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (mFeedRefreshLayout == null) {
        break missingId;
      }

      // This id comes from core.eamp.cc.net's R class, so the layout has to use that id.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityFeedBackListBinding((LinearLayout) rootView, mFeedRecyclerView,
          mFeedRefreshLayout, titleBar);
    }
    // id still holds the id whose lookup failed, because only a break reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
