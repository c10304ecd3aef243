/*
 * Gives typed access to the six children of the fragment_home layout under a ConstraintLayout
 * root: a RoundImageView, a TextView, a RecyclerView, a SwipeRefreshLayout and two ImageViews.
 * Inflate creates the views and passes the root to bind. Bind resolves each child by id and builds
 * the object only when all six exist. The first missing one causes a NullPointerException naming
 * its id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.views.RoundImageView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts it to ConstraintLayout, so another root class fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView mHeadView;

  @NonNull
  public final TextView mNameTextView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mRefreshLayout;

  @NonNull
  public final ImageView mScanButton;

  @NonNull
  public final ImageView mSearchButton;

  /**
   * Callable only from bind, after every lookup has succeeded.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView mHeadView, @NonNull TextView mNameTextView,
      @NonNull RecyclerView mRecyclerView, @NonNull SwipeRefreshLayout mRefreshLayout,
      @NonNull ImageView mScanButton, @NonNull ImageView mSearchButton) {
    this.rootView = rootView;
    this.mHeadView = mHeadView;
    this.mNameTextView = mNameTextView;
    this.mRecyclerView = mRecyclerView;
    this.mRefreshLayout = mRefreshLayout;
    this.mScanButton = mScanButton;
    this.mSearchButton = mSearchButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached, with the parent used only for layout params, and added by
    // addView when attachToParent is true. In that case the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and each first stores its id. If mScanButton is absent, the
    // break leaves id equal to it, mSearchButton is never searched, and the message names
    // mScanButton.
    missingId: {
      id = R.id.mHeadView;
      RoundImageView mHeadView = rootView.findViewById(id);
      if (mHeadView == null) {
        break missingId;
      }

      // Two ids here come from another package's R class, but they are searched for under this
      // root like the rest.
      id = creator.eamp.cc.circle.R.id.mNameTextView;
      TextView mNameTextView = rootView.findViewById(id);
      if (mNameTextView == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mRefreshLayout;
      SwipeRefreshLayout mRefreshLayout = rootView.findViewById(id);
      if (mRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mScanButton;
      ImageView mScanButton = rootView.findViewById(id);
      if (mScanButton == null) {
        break missingId;
      }

      id = R.id.mSearchButton;
      ImageView mSearchButton = rootView.findViewById(id);
      if (mSearchButton == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, mHeadView, mNameTextView,
          mRecyclerView, mRefreshLayout, mScanButton, mSearchButton);
    }
    // Only reached through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
