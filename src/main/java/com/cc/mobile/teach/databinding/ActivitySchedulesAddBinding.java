/*
 * Binds the schedule-entry layout, whose root is a ConstraintLayout, to typed fields: three
 * TextViews, one EditText and three plain Views. inflate builds the tree from
 * R.layout.activity_schedules_add and calls bind. bind looks up each child by an integer literal
 * rather than an R.id field and passes the results to the private constructor. A lookup returning
 * null ends in a NullPointerException whose message names the missing resource.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivitySchedulesAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mRemindTextView;

  /**
   * Typed as plain View, so bind only requires that some view with this id exists, whatever its
   * class.
   */
  @NonNull
  public final View mRemindTimeLayout;

  @NonNull
  public final TextView mRepeatTextView;

  @NonNull
  public final View mRepeatTimeLayout;

  @NonNull
  public final EditText mSchedulesEditText;

  @NonNull
  public final View mStartTimeLayout;

  @NonNull
  public final TextView mStartTimeTextView;

  private ActivitySchedulesAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mRemindTextView, @NonNull View mRemindTimeLayout,
      @NonNull TextView mRepeatTextView, @NonNull View mRepeatTimeLayout,
      @NonNull EditText mSchedulesEditText, @NonNull View mStartTimeLayout,
      @NonNull TextView mStartTimeTextView) {
    this.rootView = rootView;
    this.mRemindTextView = mRemindTextView;
    this.mRemindTimeLayout = mRemindTimeLayout;
    this.mRepeatTextView = mRepeatTextView;
    this.mRepeatTimeLayout = mRepeatTimeLayout;
    this.mSchedulesEditText = mSchedulesEditText;
    this.mStartTimeLayout = mStartTimeLayout;
    this.mStartTimeTextView = mStartTimeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchedulesAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is left detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchedulesAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root, which bind needs
    // for its cast.
    View root = inflater.inflate(R.layout.activity_schedules_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchedulesAddBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // Unlike an R.id reference, this literal does not follow changes to the layout's ids; if it
      // no longer matches a view in the tree, findViewById returns null and bind throws.
      id = 2131297172;
      TextView mRemindTextView = rootView.findViewById(id);
      if (mRemindTextView == null) {
        break missingId;
      }

      id = 2131297173;
      View mRemindTimeLayout = rootView.findViewById(id);
      if (mRemindTimeLayout == null) {
        break missingId;
      }

      id = 2131297174;
      TextView mRepeatTextView = rootView.findViewById(id);
      if (mRepeatTextView == null) {
        break missingId;
      }

      id = 2131297175;
      View mRepeatTimeLayout = rootView.findViewById(id);
      if (mRepeatTimeLayout == null) {
        break missingId;
      }

      id = 2131297179;
      EditText mSchedulesEditText = rootView.findViewById(id);
      if (mSchedulesEditText == null) {
        break missingId;
      }

      id = 2131297208;
      View mStartTimeLayout = rootView.findViewById(id);
      if (mStartTimeLayout == null) {
        break missingId;
      }

      id = 2131297209;
      TextView mStartTimeTextView = rootView.findViewById(id);
      if (mStartTimeTextView == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null views.
      return new ActivitySchedulesAddBinding((ConstraintLayout) rootView, mRemindTextView,
          mRemindTimeLayout, mRepeatTextView, mRepeatTimeLayout, mSchedulesEditText,
          mStartTimeLayout, mStartTimeTextView);
    }
    // The same literal that failed is passed here, so the message names that resource, or this
    // call throws Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
