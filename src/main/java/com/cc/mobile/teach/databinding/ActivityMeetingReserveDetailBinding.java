/*
 * Gives typed access to the reserve-detail layout: two included layouts wrapped in their own
 * bindings, a SwipeRefreshLayout and three RecyclerViews. bind looks up six ids in order under the
 * root and calls the private constructor only when all are present; otherwise it throws, naming
 * the first absent id. The inflate overloads inflate the layout and hand its root to bind.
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

public final class ActivityMeetingReserveDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutTitleBarBinding includeTitle;

  /**
   * Another nested binding, for the include with id layout_no_content; like includeTitle it is a
   * binding object, not a view.
   */
  @NonNull
  public final LayoutNoContentBinding layoutNoContent;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDate;

  @NonNull
  public final RecyclerView rvRooms;

  @NonNull
  public final RecyclerView rvWeek;

  private ActivityMeetingReserveDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTitleBarBinding includeTitle,
      @NonNull LayoutNoContentBinding layoutNoContent,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvDate,
      @NonNull RecyclerView rvRooms, @NonNull RecyclerView rvWeek) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.layoutNoContent = layoutNoContent;
    this.refreshLayout = refreshLayout;
    this.rvDate = rvDate;
    this.rvRooms = rvRooms;
    this.rvWeek = rvWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingReserveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: no container layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingReserveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below since the inflater, if told to attach, returns the parent
    // instead of the root that bind expects.
    View root = inflater.inflate(R.layout.activity_meeting_reserve_detail, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingReserveDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported.
    int id;
    // Breaking out skips the return and reaches the throw with id holding the failed lookup; for
    // example, a missing rvRooms leaves four lookups passed and the message naming rvRooms.
    missingId: {
      id = R.id.include_title;
      View includeTitle = rootView.findViewById(id);
      if (includeTitle == null) {
        break missingId;
      }
      LayoutTitleBarBinding binding_includeTitle = LayoutTitleBarBinding.bind(includeTitle);

      id = R.id.layout_no_content;
      View layoutNoContent = rootView.findViewById(id);
      if (layoutNoContent == null) {
        break missingId;
      }
      // Each include is bound right after its null check, so the nested bind only ever gets a view
      // that was found.
      LayoutNoContentBinding binding_layoutNoContent = LayoutNoContentBinding.bind(layoutNoContent);

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvDate;
      RecyclerView rvDate = rootView.findViewById(id);
      if (rvDate == null) {
        break missingId;
      }

      id = R.id.rvRooms;
      RecyclerView rvRooms = rootView.findViewById(id);
      if (rvRooms == null) {
        break missingId;
      }

      id = R.id.rvWeek;
      RecyclerView rvWeek = rootView.findViewById(id);
      if (rvWeek == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityMeetingReserveDetailBinding((LinearLayout) rootView, binding_includeTitle,
          binding_layoutNoContent, refreshLayout, rvDate, rvRooms, rvWeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
