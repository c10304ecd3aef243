/*
 * Binds the meeting-edit layout's views to typed final fields: check boxes, edit texts, counters,
 * images, a room view, a user list and an included title bar. Both inflate overloads feed bind,
 * which looks up twenty ids under the root one after another and passes them to the private
 * constructor only if all are found. The included bar is wrapped in a LayoutTitleBarBinding right
 * after its own lookup. A missing id ends bind with a NullPointerException naming it, so no partly
 * filled instance is ever returned.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.meeting.widgets.MeetingRoomView;

public final class ActivityMeetingEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbNo;

  @NonNull
  public final CheckBox cbYes;

  @NonNull
  public final TextView contentCount;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etOtherAdvice;

  @NonNull
  public final EditText etSlogan;

  @NonNull
  public final EditText etTheme;

  /**
   * Nested binding for the included title bar; the field takes the include's id, include, as its
   * name.
   */
  @NonNull
  public final LayoutTitleBarBinding include;

  @NonNull
  public final ImageView ivAddUser;

  @NonNull
  public final ImageView ivSubUser;

  @NonNull
  public final FrameLayout layoutSlogan;

  @NonNull
  public final TextView otherAdviceCount;

  /**
   * Typed as MeetingRoomView so callers reach that class's own methods with no cast.
   */
  @NonNull
  public final MeetingRoomView roomView;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final TextView sloganCount;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvRoom;

  @NonNull
  public final TextView tvType;

  /**
   * Private, so the only way to an instance is bind, after every lookup has passed; the arguments
   * follow the field order.
   */
  private ActivityMeetingEditBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbNo,
      @NonNull CheckBox cbYes, @NonNull TextView contentCount, @NonNull EditText etContent,
      @NonNull EditText etOtherAdvice, @NonNull EditText etSlogan, @NonNull EditText etTheme,
      @NonNull LayoutTitleBarBinding include, @NonNull ImageView ivAddUser,
      @NonNull ImageView ivSubUser, @NonNull FrameLayout layoutSlogan,
      @NonNull TextView otherAdviceCount, @NonNull MeetingRoomView roomView,
      @NonNull RecyclerView rvUsers, @NonNull TextView sloganCount, @NonNull TextView tvCommit,
      @NonNull TextView tvDate, @NonNull TextView tvLevel, @NonNull TextView tvRoom,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.cbNo = cbNo;
    this.cbYes = cbYes;
    this.contentCount = contentCount;
    this.etContent = etContent;
    this.etOtherAdvice = etOtherAdvice;
    this.etSlogan = etSlogan;
    this.etTheme = etTheme;
    this.include = include;
    this.ivAddUser = ivAddUser;
    this.ivSubUser = ivSubUser;
    this.layoutSlogan = layoutSlogan;
    this.otherAdviceCount = otherAdviceCount;
    this.roomView = roomView;
    this.rvUsers = rvUsers;
    this.sloganCount = sloganCount;
    this.tvCommit = tvCommit;
    this.tvDate = tvDate;
    this.tvLevel = tvLevel;
    this.tvRoom = tvRoom;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here: attaching through the inflater would make it return the parent, while
    // bind needs the layout's own root; passing the parent still lets the root take layout params
    // that fit it.
    View root = inflater.inflate(R.layout.activity_meeting_edit, parent, false);
    // When this is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingEditBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported.
    int id;
    // A break jumps out of this block past the return to the throw, and id keeps the last id
    // tried; lookups run in the listed order, so if both tv_date and tv_type are absent, the
    // sixteen lookups before tv_date pass and only tv_date is named.
    missingId: {
      id = R.id.cb_no;
      CheckBox cbNo = rootView.findViewById(id);
      if (cbNo == null) {
        break missingId;
      }

      id = R.id.cb_yes;
      CheckBox cbYes = rootView.findViewById(id);
      if (cbYes == null) {
        break missingId;
      }

      id = R.id.contentCount;
      TextView contentCount = rootView.findViewById(id);
      if (contentCount == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_other_advice;
      EditText etOtherAdvice = rootView.findViewById(id);
      if (etOtherAdvice == null) {
        break missingId;
      }

      id = R.id.et_slogan;
      EditText etSlogan = rootView.findViewById(id);
      if (etSlogan == null) {
        break missingId;
      }

      id = R.id.et_theme;
      EditText etTheme = rootView.findViewById(id);
      if (etTheme == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View because the include is wrapped in its own binding next rather
      // than stored as a view.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      LayoutTitleBarBinding binding_include = LayoutTitleBarBinding.bind(include);

      id = R.id.iv_add_user;
      ImageView ivAddUser = rootView.findViewById(id);
      if (ivAddUser == null) {
        break missingId;
      }

      id = R.id.iv_sub_user;
      ImageView ivSubUser = rootView.findViewById(id);
      if (ivSubUser == null) {
        break missingId;
      }

      id = R.id.layoutSlogan;
      FrameLayout layoutSlogan = rootView.findViewById(id);
      if (layoutSlogan == null) {
        break missingId;
      }

      id = R.id.otherAdviceCount;
      TextView otherAdviceCount = rootView.findViewById(id);
      if (otherAdviceCount == null) {
        break missingId;
      }

      id = R.id.roomView;
      // The result is assigned to MeetingRoomView, so a view of another class under this id throws
      // ClassCastException instead of returning null.
      MeetingRoomView roomView = rootView.findViewById(id);
      if (roomView == null) {
        break missingId;
      }

      id = R.id.rvUsers;
      RecyclerView rvUsers = rootView.findViewById(id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.sloganCount;
      TextView sloganCount = rootView.findViewById(id);
      if (sloganCount == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_room;
      TextView tvRoom = rootView.findViewById(id);
      if (tvRoom == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; it runs only after all twenty lookups pass.
      return new ActivityMeetingEditBinding((LinearLayout) rootView, cbNo, cbYes, contentCount,
          etContent, etOtherAdvice, etSlogan, etTheme, binding_include, ivAddUser, ivSubUser,
          layoutSlogan, otherAdviceCount, roomView, rvUsers, sloganCount, tvCommit, tvDate, tvLevel,
          tvRoom, tvType);
    }
    // The int id is turned into its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
