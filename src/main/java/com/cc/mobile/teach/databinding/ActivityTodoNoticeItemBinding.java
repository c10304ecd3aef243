/*
 * Binds the activity_todo_notice_item layout: a time text, a title text and a view named
 * unread_mark under a RelativeLayout root. inflate builds the tree and calls bind, which finds the
 * three views in order and throws if one is missing.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityTodoNoticeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class placed under unread_mark satisfies the lookup.
   */
  @NonNull
  public final View unreadMark;

  private ActivityTodoNoticeItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull View unreadMark) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.unreadMark = unreadMark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTodoNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTodoNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The optional parent supplies layout params without attaching, keeping the returned root the
    // layout's own view.
    View root = inflater.inflate(R.layout.activity_todo_notice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTodoNoticeItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // tv_title is taken from core.eamp.cc.net.R, while tv_time and unread_mark use the app's R
      // class; each id must match the class it comes from.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.unread_mark;
      View unreadMark = rootView.findViewById(id);
      if (unreadMark == null) {
        break missingId;
      }

      // Built only when all three lookups succeed; a root that is not a RelativeLayout makes this
      // cast throw.
      return new ActivityTodoNoticeItemBinding((RelativeLayout) rootView, tvTime, tvTitle,
          unreadMark);
    }
    // Reports the resource name of the last id assigned, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
