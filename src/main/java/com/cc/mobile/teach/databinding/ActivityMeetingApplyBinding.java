/*
 * Binds the activity_meeting_apply layout to twenty-three final fields. They cover four edit texts
 * with their count labels, yes and no check boxes, the ivAddUser and ivSubUser images and the
 * rvUser list. They also cover the room, date and level rows, a MeetingRoomView, the commit text
 * and a nested binding for an included title bar. inflate builds the tree and hands it to bind,
 * which finds each view by id in a fixed order and binds the include as soon as it is found. bind
 * throws a NullPointerException naming the first absent view, and getRoot returns the LinearLayout
 * root.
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

public final class ActivityMeetingApplyBinding implements ViewBinding {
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
   * Holds the binding that LayoutTitleBarBinding.bind built from the view under R.id.include, not
   * that view itself.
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
  public final LinearLayout mChooseRoom;

  @NonNull
  public final LinearLayout mDateChooseLayout;

  @NonNull
  public final LinearLayout mLevelLayout;

  @NonNull
  public final TextView otherAdviceCount;

  /**
   * A custom class from another package. The view found at room_view must be a MeetingRoomView, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MeetingRoomView roomView;

  @NonNull
  public final RecyclerView rvUser;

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
   * Private, so instances come only from bind, which passes each argument as a non-null view of
   * the declared class.
   */
  private ActivityMeetingApplyBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbNo,
      @NonNull CheckBox cbYes, @NonNull TextView contentCount, @NonNull EditText etContent,
      @NonNull EditText etOtherAdvice, @NonNull EditText etSlogan, @NonNull EditText etTheme,
      @NonNull LayoutTitleBarBinding include, @NonNull ImageView ivAddUser,
      @NonNull ImageView ivSubUser, @NonNull FrameLayout layoutSlogan,
      @NonNull LinearLayout mChooseRoom, @NonNull LinearLayout mDateChooseLayout,
      @NonNull LinearLayout mLevelLayout, @NonNull TextView otherAdviceCount,
      @NonNull MeetingRoomView roomView, @NonNull RecyclerView rvUser,
      @NonNull TextView sloganCount, @NonNull TextView tvCommit, @NonNull TextView tvDate,
      @NonNull TextView tvLevel, @NonNull TextView tvRoom, @NonNull TextView tvType) {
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
    this.mChooseRoom = mChooseRoom;
    this.mDateChooseLayout = mDateChooseLayout;
    this.mLevelLayout = mLevelLayout;
    this.otherAdviceCount = otherAdviceCount;
    this.roomView = roomView;
    this.rvUser = rvUser;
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

  /**
   * With a null parent, the inflater creates no layout params for the root from its XML
   * attributes, so the container the caller adds it to decides them.
   */
  @NonNull
  public static ActivityMeetingApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind needs to cast. The
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_meeting_apply, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingApplyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow this order, which matches the constructor's argument order. When several
    // views are absent, only the first one met here is named in the error.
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

      id = R.id.content_count;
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
      // Kept as a plain View because it is only passed on to LayoutTitleBarBinding.bind, which
      // takes a View.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs here, before ivAddUser and the rest are checked, so it has already
      // run when a later lookup fails. Anything it throws ends this bind at this point, and the
      // error path below is skipped.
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

      id = R.id.layout_slogan;
      FrameLayout layoutSlogan = rootView.findViewById(id);
      if (layoutSlogan == null) {
        break missingId;
      }

      id = R.id.mChooseRoom;
      LinearLayout mChooseRoom = rootView.findViewById(id);
      if (mChooseRoom == null) {
        break missingId;
      }

      id = R.id.mDateChooseLayout;
      LinearLayout mDateChooseLayout = rootView.findViewById(id);
      if (mDateChooseLayout == null) {
        break missingId;
      }

      id = R.id.mLevelLayout;
      LinearLayout mLevelLayout = rootView.findViewById(id);
      if (mLevelLayout == null) {
        break missingId;
      }

      id = R.id.other_advice_count;
      TextView otherAdviceCount = rootView.findViewById(id);
      if (otherAdviceCount == null) {
        break missingId;
      }

      id = R.id.room_view;
      MeetingRoomView roomView = rootView.findViewById(id);
      if (roomView == null) {
        break missingId;
      }

      id = R.id.rv_user;
      RecyclerView rvUser = rootView.findViewById(id);
      if (rvUser == null) {
        break missingId;
      }

      id = R.id.slogan_count;
      TextView sloganCount = rootView.findViewById(id);
      if (sloganCount == null) {
        break missingId;
      }

      id = R.id.tv_commit;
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

      // All twenty-three lookups passed. binding_include goes in the include slot, and the root is
      // cast to LinearLayout only now.
      return new ActivityMeetingApplyBinding((LinearLayout) rootView, cbNo, cbYes, contentCount,
          etContent, etOtherAdvice, etSlogan, etTheme, binding_include, ivAddUser, ivSubUser,
          layoutSlogan, mChooseRoom, mDateChooseLayout, mLevelLayout, otherAdviceCount, roomView,
          rvUser, sloganCount, tvCommit, tvDate, tvLevel, tvRoom, tvType);
    }
    // Example: if et_slogan is absent, cb_no through et_other_advice pass and id stays
    // R.id.et_slogan. The include is never bound because its lookup comes later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
