/*
 * Binds a layout with a ConstraintLayout root to one Button and four TextViews. inflate builds the
 * tree from R.layout.activity_schedules and passes its root to bind. bind looks up each child by
 * integer literal and builds the object only if all five are found; otherwise it throws with the
 * resource name of the first missing id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivitySchedulesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only Button here; the other four children are read through TextView.
   */
  @NonNull
  public final Button mDeleteSchedules;

  @NonNull
  public final TextView mRemindTextView;

  @NonNull
  public final TextView mRepeatTextView;

  @NonNull
  public final TextView mSchedulesContent;

  @NonNull
  public final TextView mStartTimeTextView;

  private ActivitySchedulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button mDeleteSchedules, @NonNull TextView mRemindTextView,
      @NonNull TextView mRepeatTextView, @NonNull TextView mSchedulesContent,
      @NonNull TextView mStartTimeTextView) {
    this.rootView = rootView;
    this.mDeleteSchedules = mDeleteSchedules;
    this.mRemindTextView = mRemindTextView;
    this.mRepeatTextView = mRepeatTextView;
    this.mSchedulesContent = mSchedulesContent;
    this.mStartTimeTextView = mStartTimeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below, so the view passed to bind is always the inflated
    // root.
    View root = inflater.inflate(R.layout.activity_schedules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchedulesBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // Four of these literals are used in ActivitySchedulesAddBinding too, so both layouts must
      // give the same ids to their reminder, repeat and start-time text views.
      id = 2131297040;
      Button mDeleteSchedules = rootView.findViewById(id);
      if (mDeleteSchedules == null) {
        break missingId;
      }

      id = 2131297172;
      TextView mRemindTextView = rootView.findViewById(id);
      if (mRemindTextView == null) {
        break missingId;
      }

      id = 2131297174;
      TextView mRepeatTextView = rootView.findViewById(id);
      if (mRepeatTextView == null) {
        break missingId;
      }

      id = 2131297178;
      TextView mSchedulesContent = rootView.findViewById(id);
      if (mSchedulesContent == null) {
        break missingId;
      }

      id = 2131297209;
      TextView mStartTimeTextView = rootView.findViewById(id);
      if (mStartTimeTextView == null) {
        break missingId;
      }

      // Casting to ConstraintLayout means bind fails on a root of any other type, even when every
      // child was found.
      return new ActivitySchedulesBinding((ConstraintLayout) rootView, mDeleteSchedules,
          mRemindTextView, mRepeatTextView, mSchedulesContent, mStartTimeTextView);
    }
    // Uses the id of the lookup that failed, so the message points at the first missing view in
    // field order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
