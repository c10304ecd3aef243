/*
 * Gives typed access to the views of the fg_meeting layout. Both inflate overloads build the view
 * tree and pass it to bind. Bind looks up each required child by id, wraps the included no-content
 * view in its own binding and hands everything to the private constructor. The root must be a
 * SmartRefreshLayout and also serves as refreshLayout. A missing child ends binding with a
 * NullPointerException naming the first absent id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

public final class FgMeetingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and the same object as refreshLayout, since bind casts the root
   * view for both.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final BallPulseFooter freshFooter;

  @NonNull
  public final MaterialHeader freshHeader;

  @NonNull
  public final LayoutNoContentBinding layoutNoContent;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDate;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvWeek;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which leaves each
   * field non-null.
   */
  private FgMeetingBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull BallPulseFooter freshFooter, @NonNull MaterialHeader freshHeader,
      @NonNull LayoutNoContentBinding layoutNoContent, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvDate, @NonNull RecyclerView rvList, @NonNull RecyclerView rvWeek) {
    this.rootView = rootView;
    this.freshFooter = freshFooter;
    this.freshHeader = freshHeader;
    this.layoutNoContent = layoutNoContent;
    this.refreshLayout = refreshLayout;
    this.rvDate = rvDate;
    this.rvList = rvList;
    this.rvWeek = rvWeek;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching layout params for the root,
    // and attaching happens separately below. When attachToParent is true the parent is
    // dereferenced, so it must be non-null.
    View root = inflater.inflate(R.layout.fg_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgMeetingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching, so a null result breaks out with that id still
    // held for the message. For example, if rv_date is absent, rv_list and rv_week are never
    // searched and the message names rv_date.
    missingId: {
      id = R.id.fresh_footer;
      BallPulseFooter freshFooter = rootView.findViewById(id);
      if (freshFooter == null) {
        break missingId;
      }

      id = R.id.fresh_header;
      MaterialHeader freshHeader = rootView.findViewById(id);
      if (freshHeader == null) {
        break missingId;
      }

      id = R.id.layout_no_content;
      View layoutNoContent = rootView.findViewById(id);
      if (layoutNoContent == null) {
        break missingId;
      }
      LayoutNoContentBinding binding_layoutNoContent = LayoutNoContentBinding.bind(layoutNoContent);

      // Not looked up: the root itself is cast, so a root of any other class fails here with
      // ClassCastException.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.rv_date;
      RecyclerView rvDate = rootView.findViewById(id);
      if (rvDate == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rv_week;
      RecyclerView rvWeek = rootView.findViewById(id);
      if (rvWeek == null) {
        break missingId;
      }

      return new FgMeetingBinding((SmartRefreshLayout) rootView, freshFooter, freshHeader,
          binding_layoutNoContent, refreshLayout, rvDate, rvList, rvWeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
