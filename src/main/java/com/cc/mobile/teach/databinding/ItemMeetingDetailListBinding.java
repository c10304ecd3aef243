/*
 * Binds the item_meeting_detail_list layout, a LinearLayout root holding a MeetingRoomView and a
 * time TextView. inflate builds the tree and passes it to bind. bind looks up meetingRoomView and
 * then tv_time and throws at the first one that is missing. A returned instance has both views
 * set.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.meeting.widgets.MeetingRoomView;

public final class ItemMeetingDetailListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be a MeetingRoomView or a subclass of it in the layout, because bind assigns the lookup
   * straight to this type.
   */
  @NonNull
  public final MeetingRoomView meetingRoomView;

  @NonNull
  public final TextView tvTime;

  private ItemMeetingDetailListBinding(@NonNull LinearLayout rootView,
      @NonNull MeetingRoomView meetingRoomView, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.meetingRoomView = meetingRoomView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params here; addView attaches afterward when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_meeting_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingDetailListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.meetingRoomView;
      MeetingRoomView meetingRoomView = rootView.findViewById(id);
      if (meetingRoomView == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Both lookups passed; the cast then requires the top element to be a LinearLayout.
      return new ItemMeetingDetailListBinding((LinearLayout) rootView, meetingRoomView, tvTime);
    }
    // If meetingRoomView exists but tv_time does not, id holds R.id.tv_time and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
