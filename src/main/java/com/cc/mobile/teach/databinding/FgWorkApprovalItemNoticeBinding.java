/*
 * Binds the fg_work_approval_item_notice layout to typed view fields under a ConstraintLayout
 * root. It has the same ten children as the approval item binding, except that the refresh
 * container is a SwipeRefreshLayout. Inflate creates the views and bind resolves each one by id
 * before building the object through the private constructor. A missing child ends bind with a
 * NullPointerException that names it, so a partly filled binding never exists.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class FgWorkApprovalItemNoticeBinding implements ViewBinding {
  /**
   * Only getRoot exposes it; the cast in bind makes a non-ConstraintLayout root fail with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView mCancelSearchView;

  @NonNull
  public final LinearLayout mEmptyView;

  @NonNull
  public final RecyclerView mHistoryRecyclerView;

  @NonNull
  public final TextView mHistoryTitle;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mRefreshLayout;

  @NonNull
  public final LinearLayout mSearchLayout;

  @NonNull
  public final EditText mSearchView;

  /**
   * Reached only from bind, once every lookup has produced a view, so none of the public fields is
   * null.
   */
  private FgWorkApprovalItemNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ImageView ivClose, @NonNull TextView mCancelSearchView,
      @NonNull LinearLayout mEmptyView, @NonNull RecyclerView mHistoryRecyclerView,
      @NonNull TextView mHistoryTitle, @NonNull RecyclerView mRecyclerView,
      @NonNull SwipeRefreshLayout mRefreshLayout, @NonNull LinearLayout mSearchLayout,
      @NonNull EditText mSearchView) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivClose = ivClose;
    this.mCancelSearchView = mCancelSearchView;
    this.mEmptyView = mEmptyView;
    this.mHistoryRecyclerView = mHistoryRecyclerView;
    this.mHistoryTitle = mHistoryTitle;
    this.mRecyclerView = mRecyclerView;
    this.mRefreshLayout = mRefreshLayout;
    this.mSearchLayout = mSearchLayout;
    this.mSearchView = mSearchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgWorkApprovalItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgWorkApprovalItemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still shape the root's layout params.
    // Attachment is then done by addView only when asked, which requires a non-null parent in that
    // case.
    View root = inflater.inflate(R.layout.fg_work_approval_item_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgWorkApprovalItemNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records the id first, then searches. A null breaks out of the labelled block with
    // that id kept. For example, if mEmptyView is absent, the loop stops after ivClose and
    // mCancelSearchView have been found, and the message names mEmptyView.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.mCancelSearchView;
      TextView mCancelSearchView = rootView.findViewById(id);
      if (mCancelSearchView == null) {
        break missingId;
      }

      // This id and several others come from R classes outside this package. They are still
      // searched for under this root, so the notice layout must use exactly those ids.
      id = creator.eamp.cc.circle.R.id.mEmptyView;
      LinearLayout mEmptyView = rootView.findViewById(id);
      if (mEmptyView == null) {
        break missingId;
      }

      id = com.cc.mobile.teach.R.id.mHistoryRecyclerView;
      RecyclerView mHistoryRecyclerView = rootView.findViewById(id);
      if (mHistoryRecyclerView == null) {
        break missingId;
      }

      id = com.cc.mobile.teach.R.id.mHistoryTitle;
      TextView mHistoryTitle = rootView.findViewById(id);
      if (mHistoryTitle == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // The same id as in the approval item binding, but cast to SwipeRefreshLayout. The layout
      // must hold a view of that class, or the cast fails.
      id = R.id.mRefreshLayout;
      SwipeRefreshLayout mRefreshLayout = rootView.findViewById(id);
      if (mRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mSearchLayout;
      LinearLayout mSearchLayout = rootView.findViewById(id);
      if (mSearchLayout == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mSearchView;
      EditText mSearchView = rootView.findViewById(id);
      if (mSearchView == null) {
        break missingId;
      }

      return new FgWorkApprovalItemNoticeBinding((ConstraintLayout) rootView, divider, ivClose,
          mCancelSearchView, mEmptyView, mHistoryRecyclerView, mHistoryTitle, mRecyclerView,
          mRefreshLayout, mSearchLayout, mSearchView);
    }
    // Only reached after a failed lookup. The resource name, not the bare integer, goes into the
    // exception so the absent view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
