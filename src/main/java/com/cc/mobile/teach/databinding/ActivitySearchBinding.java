/*
 * Binds the search layout, whose root is a ConstraintLayout, to six typed children: a close
 * ImageView, an empty-state TextView, a RecyclerView, an EditText, a FrameLayout and a TitleBar.
 * inflate builds the tree from R.layout.activity_search and passes it to bind. bind takes some ids
 * from integer literals and others from R classes in other packages. It constructs the object only
 * when all six lookups succeed and otherwise throws, naming the first missing id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mCloseButton;

  @NonNull
  public final TextView mEmptyView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final EditText mSearchEditText;

  @NonNull
  public final FrameLayout searchBar;

  /**
   * TitleBar is a view type from another package; the view under this id must be that class or a
   * subclass of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Private; bind is the only caller, and it passes a non-null view for every parameter.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mCloseButton,
      @NonNull TextView mEmptyView, @NonNull RecyclerView mRecyclerView,
      @NonNull EditText mSearchEditText, @NonNull FrameLayout searchBar,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.mCloseButton = mCloseButton;
    this.mEmptyView = mEmptyView;
    this.mRecyclerView = mRecyclerView;
    this.mSearchEditText = mSearchEditText;
    this.searchBar = searchBar;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // A literal id, so it has to equal the value given to the close button in this layout.
      id = 2131297025;
      ImageView mCloseButton = rootView.findViewById(id);
      if (mCloseButton == null) {
        break missingId;
      }

      // These two ids come from another package's R class; they must match the ids the views
      // actually have in this layout for the lookups to succeed.
      id = creator.eamp.cc.circle.R.id.mEmptyView;
      TextView mEmptyView = rootView.findViewById(id);
      if (mEmptyView == null) {
        break missingId;
      }

      id = creator.eamp.cc.circle.R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = 2131297188;
      EditText mSearchEditText = rootView.findViewById(id);
      if (mSearchEditText == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.search_bar;
      FrameLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      // The last lookup; if it fails, id still holds this value when the message is built.
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast means the view passed to bind must itself be a ConstraintLayout.
      return new ActivitySearchBinding((ConstraintLayout) rootView, mCloseButton, mEmptyView,
          mRecyclerView, mSearchEditText, searchBar, titleBar);
    }
    // Builds the message from the resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
