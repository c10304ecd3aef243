/*
 * Maps the fg_work_approval_item layout, rooted in a ConstraintLayout, to typed fields: an
 * EditText, two RecyclerViews, two TextViews, two LinearLayouts, an ImageView, a plain View and a
 * TwinklingRefreshLayout. Inflate builds the tree and passes its root to bind. Bind finds the ten
 * children one by one in a fixed order and only then calls the private constructor. If any child
 * is absent, no binding is made and a NullPointerException reports the first missing id.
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
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public final class FgWorkApprovalItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to ConstraintLayout, so a layout with
   * another root class fails with ClassCastException.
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
  public final TwinklingRefreshLayout mRefreshLayout;

  @NonNull
  public final LinearLayout mSearchLayout;

  @NonNull
  public final EditText mSearchView;

  /**
   * Only bind calls this, after all ten lookups have returned non-null views.
   */
  private FgWorkApprovalItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView ivClose, @NonNull TextView mCancelSearchView,
      @NonNull LinearLayout mEmptyView, @NonNull RecyclerView mHistoryRecyclerView,
      @NonNull TextView mHistoryTitle, @NonNull RecyclerView mRecyclerView,
      @NonNull TwinklingRefreshLayout mRefreshLayout, @NonNull LinearLayout mSearchLayout,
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
  public static FgWorkApprovalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgWorkApprovalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create suitable layout params while still leaving the
    // view detached. Adding it below, only on request, means a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fg_work_approval_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgWorkApprovalItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable is set before each lookup. On a null result the break leaves it holding the
    // id that failed, so the code after the block can name it. Later lookups are skipped, so only
    // the first missing view in this order is reported.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Some ids here come from R classes of other packages. The search still runs over this
      // root's tree, so the layout must contain a view carrying that exact id.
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

      // Bound as a TwinklingRefreshLayout, while the notice variant binds the same id as a
      // SwipeRefreshLayout. The view class in each layout must match its binding, or the generic
      // findViewById result fails the cast.
      id = R.id.mRefreshLayout;
      TwinklingRefreshLayout mRefreshLayout = rootView.findViewById(id);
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

      return new FgWorkApprovalItemBinding((ConstraintLayout) rootView, divider, ivClose,
          mCancelSearchView, mEmptyView, mHistoryRecyclerView, mHistoryTitle, mRecyclerView,
          mRefreshLayout, mSearchLayout, mSearchView);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
