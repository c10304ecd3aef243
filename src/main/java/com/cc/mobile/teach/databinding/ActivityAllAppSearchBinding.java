/*
 * Maps the activity_all_app_search layout onto typed view fields. inflate builds the view tree and
 * hands its root to bind, which looks up nine child views by id in a fixed order and passes them,
 * with the root, to the private constructor. Every field is final and set once, so one binding
 * stays tied to one inflated tree. If any lookup finds nothing, bind throws a NullPointerException
 * naming the first absent id in that order, and no binding is created.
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
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityAllAppSearchBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is cast to LinearLayout only after all nine
   * child lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView ivClose;

  /**
   * mEmptyView and mRecyclerView take their ids from another module's R class, but bind still
   * searches for them inside this layout's own tree.
   */
  @NonNull
  public final ImageView mEmptyView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final TextView mSearchCountTextView;

  @NonNull
  public final ConstraintLayout mSearchDetailLayout;

  @NonNull
  public final TextView mSearchKeyTextView;

  @NonNull
  public final LinearLayout mSearchSubTitle;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private ActivityAllAppSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText editSearch,
      @NonNull ImageView ivClose, @NonNull ImageView mEmptyView, @NonNull RecyclerView mRecyclerView,
      @NonNull TextView mSearchCountTextView, @NonNull ConstraintLayout mSearchDetailLayout,
      @NonNull TextView mSearchKeyTextView, @NonNull LinearLayout mSearchSubTitle,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.ivClose = ivClose;
    this.mEmptyView = mEmptyView;
    this.mRecyclerView = mRecyclerView;
    this.mSearchCountTextView = mSearchCountTextView;
    this.mSearchDetailLayout = mSearchDetailLayout;
    this.mSearchKeyTextView = mSearchKeyTextView;
    this.mSearchSubTitle = mSearchSubTitle;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllAppSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a tree with no parent that nothing is attached to.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, so parent only supplies layout params; attaching
   * happens by addView, and attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static ActivityAllAppSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_all_app_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllAppSearchBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that came back empty.
    int id;
    // Labeled block: a failed lookup breaks to the error path below, and the return inside is
    // reached only when all nine views were found.
    missingId: {
      id = core.eamp.cc.net.R.id.edit_search;
      EditText editSearch = rootView.findViewById(core.eamp.cc.net.R.id.edit_search);
      if (editSearch == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.iv_close;
      ImageView ivClose = rootView.findViewById(core.eamp.cc.net.R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mEmptyView;
      ImageView mEmptyView = rootView.findViewById(creator.eamp.cc.circle.R.id.mEmptyView);
      if (mEmptyView == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(creator.eamp.cc.circle.R.id.mRecyclerView);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mSearchCountTextView;
      TextView mSearchCountTextView = rootView.findViewById(R.id.mSearchCountTextView);
      if (mSearchCountTextView == null) {
        break missingId;
      }

      id = R.id.mSearchDetailLayout;
      ConstraintLayout mSearchDetailLayout = rootView.findViewById(R.id.mSearchDetailLayout);
      if (mSearchDetailLayout == null) {
        break missingId;
      }

      id = R.id.mSearchKeyTextView;
      TextView mSearchKeyTextView = rootView.findViewById(R.id.mSearchKeyTextView);
      if (mSearchKeyTextView == null) {
        break missingId;
      }

      id = R.id.mSearchSubTitle;
      LinearLayout mSearchSubTitle = rootView.findViewById(R.id.mSearchSubTitle);
      if (mSearchSubTitle == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(core.eamp.cc.net.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityAllAppSearchBinding((LinearLayout) rootView, editSearch, ivClose,
          mEmptyView, mRecyclerView, mSearchCountTextView, mSearchDetailLayout, mSearchKeyTextView,
          mSearchSubTitle, titleBar);
    }
    // Converts the numeric id to its resource name for the message; e.g. if iv_close and title_bar
    // are both absent, lookup stops at iv_close, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
