/*
 * Wraps the fragment_logistics_program layout in a typed holder of its views. inflate builds the
 * view tree from the layout and passes its root to bind. bind finds seven child views by ID and
 * stores them, with the root, in final fields. Callers use the public fields for the children and
 * getRoot for the root. bind also accepts a tree inflated elsewhere, as long as its root is a
 * ConstraintLayout and it carries every required ID.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.SearchView;

public final class FragmentLogisticsProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mRefreshLayout;

  @NonNull
  public final TextView mSearchContentView;

  @NonNull
  public final TextView mSearchSizeView;

  @NonNull
  public final LinearLayout mSearchTypeView;

  @NonNull
  public final SearchView mSearchView;

  @NonNull
  public final TextView mSearchWantView;

  /**
   * The constructor is private, so instances come only from bind, which passes a view here only
   * after checking that none of the lookups returned null.
   */
  private FragmentLogisticsProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mRecyclerView, @NonNull SwipeRefreshLayout mRefreshLayout,
      @NonNull TextView mSearchContentView, @NonNull TextView mSearchSizeView,
      @NonNull LinearLayout mSearchTypeView, @NonNull SearchView mSearchView,
      @NonNull TextView mSearchWantView) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.mRefreshLayout = mRefreshLayout;
    this.mSearchContentView = mSearchContentView;
    this.mSearchSizeView = mSearchSizeView;
    this.mSearchTypeView = mSearchTypeView;
    this.mSearchView = mSearchView;
    this.mSearchWantView = mSearchWantView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogisticsProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogisticsProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false, so it only supplies layout params.
    // The call then returns the inflated layout itself rather than the parent, and attaching is
    // left to the addView below.
    View root = inflater.inflate(R.layout.fragment_logistics_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogisticsProgramBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup. When a lookup returns null and breaks out
    // of this block, id still holds the missing view's ID. Views are checked in the listed order,
    // so the first absent one is reported.
    missingId: {
      // This ID, like mSearchView's, comes from another package's R class, not
      // com.cc.mobile.teach.R. The layout's view must carry that ID value for the lookup to
      // succeed.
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

      id = R.id.mSearchContentView;
      TextView mSearchContentView = rootView.findViewById(id);
      if (mSearchContentView == null) {
        break missingId;
      }

      id = R.id.mSearchSizeView;
      TextView mSearchSizeView = rootView.findViewById(id);
      if (mSearchSizeView == null) {
        break missingId;
      }

      id = R.id.mSearchTypeView;
      LinearLayout mSearchTypeView = rootView.findViewById(id);
      if (mSearchTypeView == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mSearchView;
      SearchView mSearchView = rootView.findViewById(id);
      if (mSearchView == null) {
        break missingId;
      }

      id = R.id.mSearchWantView;
      TextView mSearchWantView = rootView.findViewById(id);
      if (mSearchWantView == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups found a view. If the supplied root is not
      // a ConstraintLayout, the cast throws ClassCastException.
      return new FragmentLogisticsProgramBinding((ConstraintLayout) rootView, mRecyclerView,
          mRefreshLayout, mSearchContentView, mSearchSizeView, mSearchTypeView, mSearchView,
          mSearchWantView);
    }
    // getResourceName turns the numeric ID into its full name, such as package:id/mSearchSizeView,
    // so the exception message names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
