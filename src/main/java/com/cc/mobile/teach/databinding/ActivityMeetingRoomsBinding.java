/*
 * Wraps the meeting-rooms layout: a SmartRefreshLayout with a MaterialHeader and a
 * BallPulseFooter, a RecyclerView and an included title bar bound as LayoutTitleBarBinding. bind
 * finds five ids in order under the root and builds the instance only if every one is there, else
 * throws naming the first missing id; the inflate overloads inflate the layout and pass its root
 * to bind.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

public final class ActivityMeetingRoomsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Header and footer are fields of their own, so callers can reach them without going through
   * refreshLayout.
   */
  @NonNull
  public final BallPulseFooter freshFooter;

  @NonNull
  public final MaterialHeader freshHeader;

  @NonNull
  public final LayoutTitleBarBinding includeTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  private ActivityMeetingRoomsBinding(@NonNull LinearLayout rootView,
      @NonNull BallPulseFooter freshFooter, @NonNull MaterialHeader freshHeader,
      @NonNull LayoutTitleBarBinding includeTitle, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.freshFooter = freshFooter;
    this.freshHeader = freshHeader;
    this.includeTitle = includeTitle;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingRoomsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingRoomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens by hand after inflating, so the inflater returns this layout's root,
    // which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_meeting_rooms, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingRoomsBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported.
    int id;
    // Lookups search the whole tree under the root, so the header and footer are found at any
    // depth; a break skips the return with id set to the failed lookup, e.g. a missing rv means
    // four lookups passed and rv is named.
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

      id = R.id.include_title;
      View includeTitle = rootView.findViewById(id);
      if (includeTitle == null) {
        break missingId;
      }
      LayoutTitleBarBinding binding_includeTitle = LayoutTitleBarBinding.bind(includeTitle);

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed.
      return new ActivityMeetingRoomsBinding((LinearLayout) rootView, freshFooter, freshHeader,
          binding_includeTitle, refreshLayout, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
