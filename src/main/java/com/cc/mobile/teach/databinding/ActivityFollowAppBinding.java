/*
 * Binds the activity_follow_app layout. inflate builds the view tree, then bind finds five
 * required children by ID in a fixed order and stores them, with the LinearLayout root, in final
 * fields. Callers read the refresh layout, the two recycler lists, the empty-state layout and the
 * title bar straight from those public fields. If any child is absent, bind throws instead of
 * returning a partly filled binding.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityFollowAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final SwipeRefreshLayout mRefreshLayout;

  @NonNull
  public final RecyclerView rlAppItem1;

  @NonNull
  public final RecyclerView rlAppItem2;

  @NonNull
  public final TitleBar titleBar;

  private ActivityFollowAppBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNoData, @NonNull SwipeRefreshLayout mRefreshLayout,
      @NonNull RecyclerView rlAppItem1, @NonNull RecyclerView rlAppItem2,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.llNoData = llNoData;
    this.mRefreshLayout = mRefreshLayout;
    this.rlAppItem1 = rlAppItem1;
    this.rlAppItem2 = rlAppItem2;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_follow_app, parent, false);
    // The inflater was told not to attach, so the root is added to parent only here, and parent
    // must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowAppBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call. id still holds
    // the ID that was not found, so only the first missing view in this order is reported.
    missingId: {
      id = R.id.ll_noData;
      LinearLayout llNoData = rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.m_refreshLayout;
      SwipeRefreshLayout mRefreshLayout = rootView.findViewById(id);
      if (mRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_app_item1;
      RecyclerView rlAppItem1 = rootView.findViewById(id);
      if (rlAppItem1 == null) {
        break missingId;
      }

      id = R.id.rl_app_item2;
      RecyclerView rlAppItem2 = rootView.findViewById(id);
      if (rlAppItem2 == null) {
        break missingId;
      }

      // The title bar ID comes from the R class of core.eamp.cc.net, not from this module's R.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityFollowAppBinding((LinearLayout) rootView, llNoData, mRefreshLayout,
          rlAppItem1, rlAppItem2, titleBar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
