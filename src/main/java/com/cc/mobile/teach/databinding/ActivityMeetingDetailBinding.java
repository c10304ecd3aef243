/*
 * Holds typed references to the views of the meeting-detail layout so callers read fields instead
 * of searching the view tree. Both inflate overloads end in bind, which checks nine ids under the
 * given root in a fixed order, wraps the included title bar in its own LayoutTitleBarBinding, and
 * only then calls the private constructor. If any id is absent, bind throws instead of returning,
 * so every instance has all fields set.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityMeetingDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included title bar, not its root view; the bar's own views are
   * reached through it.
   */
  @NonNull
  public final LayoutTitleBarBinding includeTitle;

  @NonNull
  public final TextView meetingContent;

  @NonNull
  public final TextView meetingOtherRequest;

  @NonNull
  public final TextView meetingRoom;

  @NonNull
  public final TextView meetingSlogen;

  @NonNull
  public final TextView meetingTheme;

  @NonNull
  public final TextView meetingTime;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final TextView tvCancel;

  private ActivityMeetingDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTitleBarBinding includeTitle, @NonNull TextView meetingContent,
      @NonNull TextView meetingOtherRequest, @NonNull TextView meetingRoom,
      @NonNull TextView meetingSlogen, @NonNull TextView meetingTheme,
      @NonNull TextView meetingTime, @NonNull RecyclerView rvUsers, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.meetingContent = meetingContent;
    this.meetingOtherRequest = meetingOtherRequest;
    this.meetingRoom = meetingRoom;
    this.meetingSlogen = meetingSlogen;
    this.meetingTheme = meetingTheme;
    this.meetingTime = meetingTime;
    this.rvUsers = rvUsers;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below because with true the inflater returns the parent,
    // not this layout's root, and bind needs the root; the parent is still passed so the root gets
    // layout params that match it.
    View root = inflater.inflate(R.layout.activity_meeting_detail, parent, false);
    // A true flag needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported.
    int id;
    // Each break leaves this block, skipping the return, with id still set to the lookup that
    // failed; if meeting_room is absent, three lookups pass, id is R.id.meeting_room, and the
    // message names it.
    missingId: {
      id = R.id.include_title;
      View includeTitle = rootView.findViewById(id);
      if (includeTitle == null) {
        break missingId;
      }
      LayoutTitleBarBinding binding_includeTitle = LayoutTitleBarBinding.bind(includeTitle);

      id = R.id.meeting_content;
      TextView meetingContent = rootView.findViewById(id);
      if (meetingContent == null) {
        break missingId;
      }

      id = R.id.meeting_other_request;
      TextView meetingOtherRequest = rootView.findViewById(id);
      if (meetingOtherRequest == null) {
        break missingId;
      }

      id = R.id.meeting_room;
      TextView meetingRoom = rootView.findViewById(id);
      if (meetingRoom == null) {
        break missingId;
      }

      id = R.id.meeting_slogen;
      TextView meetingSlogen = rootView.findViewById(id);
      if (meetingSlogen == null) {
        break missingId;
      }

      id = R.id.meeting_theme;
      TextView meetingTheme = rootView.findViewById(id);
      if (meetingTheme == null) {
        break missingId;
      }

      id = R.id.meeting_time;
      TextView meetingTime = rootView.findViewById(id);
      if (meetingTime == null) {
        break missingId;
      }

      id = R.id.rvUsers;
      RecyclerView rvUsers = rootView.findViewById(id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Needs the layout root to be a LinearLayout; the cast only runs once all nine lookups pass.
      return new ActivityMeetingDetailBinding((LinearLayout) rootView, binding_includeTitle,
          meetingContent, meetingOtherRequest, meetingRoom, meetingSlogen, meetingTheme,
          meetingTime, rvUsers, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
