/*
 * Wraps the view tree inflated from R.layout.fragment_work. The two inflate overloads build that
 * tree and pass its root to bind. bind looks up twelve required child views by id, in field order,
 * and stores them with the root in final fields. A binding exists only when every lookup succeeds;
 * the first id that finds nothing ends the search and is reported by resource name in a
 * NullPointerException. After construction the references are fixed, so callers read the public
 * fields and never search the tree themselves.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

/**
 * Holds the root plus one reference per looked-up view. getRoot is typed as LinearLayout, so the
 * layout's top element must be a LinearLayout for bind to succeed.
 */
public final class FragmentWorkBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which is how the ViewBinding interface exposes the
   * top view.
   */
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final RecyclerView mAllAppRecyclerView;

  @androidx.annotation.NonNull
  public final RecyclerView mAppMoreRecyclerView;

  @androidx.annotation.NonNull
  public final TextView mAppTitle;

  @androidx.annotation.NonNull
  public final LinearLayout mFavouriteAppMoreLayout;

  @androidx.annotation.NonNull
  public final LinearLayout mManageMyApp;

  @androidx.annotation.NonNull
  public final ImageView mMoreImageView;

  @androidx.annotation.NonNull
  public final LinearLayout mMoreLayout;

  @androidx.annotation.NonNull
  public final TextView mMoreTextView;

  @androidx.annotation.NonNull
  public final RecyclerView mRecyclerView;

  @androidx.annotation.NonNull
  public final SwipeRefreshLayout mRefreshLayout;

  @androidx.annotation.NonNull
  public final TextView mUpdateAppTitle;

  @androidx.annotation.NonNull
  public final TitleBar titleBar;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * The constructor stores them and does no checks of its own.
   */
  private FragmentWorkBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull RecyclerView mAllAppRecyclerView,
      @androidx.annotation.NonNull RecyclerView mAppMoreRecyclerView,
      @androidx.annotation.NonNull TextView mAppTitle,
      @androidx.annotation.NonNull LinearLayout mFavouriteAppMoreLayout,
      @androidx.annotation.NonNull LinearLayout mManageMyApp,
      @androidx.annotation.NonNull ImageView mMoreImageView,
      @androidx.annotation.NonNull LinearLayout mMoreLayout,
      @androidx.annotation.NonNull TextView mMoreTextView,
      @androidx.annotation.NonNull RecyclerView mRecyclerView,
      @androidx.annotation.NonNull SwipeRefreshLayout mRefreshLayout,
      @androidx.annotation.NonNull TextView mUpdateAppTitle, @androidx.annotation.NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.mAllAppRecyclerView = mAllAppRecyclerView;
    this.mAppMoreRecyclerView = mAppMoreRecyclerView;
    this.mAppTitle = mAppTitle;
    this.mFavouriteAppMoreLayout = mFavouriteAppMoreLayout;
    this.mManageMyApp = mManageMyApp;
    this.mMoreImageView = mMoreImageView;
    this.mMoreLayout = mMoreLayout;
    this.mMoreTextView = mMoreTextView;
    this.mRecyclerView = mRecyclerView;
    this.mRefreshLayout = mRefreshLayout;
    this.mUpdateAppTitle = mUpdateAppTitle;
    this.titleBar = titleBar;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentWorkBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). With no parent, the root gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentWorkBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply to the root, but attachToRoot is always
    // false. That way inflate returns the new root rather than the parent; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.fragment_work, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a lookup fails, the exception is thrown with the view already
    // added to parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentWorkBinding bind(@androidx.annotation.NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup returned null, and the code after the block can name it.
    int id;
    // Each step sets id, searches rootView and its descendants, and breaks out on null, skipping
    // every later lookup. For example, if mAppTitle is absent, id equals R.id.mAppTitle at the
    // break, and the two views already found are discarded.
    missingId: {
      id = R.id.mAllAppRecyclerView;
      RecyclerView mAllAppRecyclerView = rootView.findViewById(id);
      if (mAllAppRecyclerView == null) {
        break missingId;
      }

      id = R.id.mAppMoreRecyclerView;
      RecyclerView mAppMoreRecyclerView = rootView.findViewById(id);
      if (mAppMoreRecyclerView == null) {
        break missingId;
      }

      id = R.id.mAppTitle;
      TextView mAppTitle = rootView.findViewById(id);
      if (mAppTitle == null) {
        break missingId;
      }

      id = R.id.mFavouriteAppMoreLayout;
      LinearLayout mFavouriteAppMoreLayout = rootView.findViewById(id);
      if (mFavouriteAppMoreLayout == null) {
        break missingId;
      }

      id = R.id.mManageMyApp;
      LinearLayout mManageMyApp = rootView.findViewById(id);
      if (mManageMyApp == null) {
        break missingId;
      }

      id = R.id.mMoreImageView;
      ImageView mMoreImageView = rootView.findViewById(id);
      if (mMoreImageView == null) {
        break missingId;
      }

      id = R.id.mMoreLayout;
      LinearLayout mMoreLayout = rootView.findViewById(id);
      if (mMoreLayout == null) {
        break missingId;
      }

      id = R.id.mMoreTextView;
      TextView mMoreTextView = rootView.findViewById(id);
      if (mMoreTextView == null) {
        break missingId;
      }

      // This id, and the title bar's id below, are read from other packages' R classes rather than
      // com.cc.mobile.teach.R. The layout's views must carry those exact ids to be matched.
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

      id = R.id.mUpdateAppTitle;
      TextView mUpdateAppTitle = rootView.findViewById(id);
      if (mUpdateAppTitle == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The cast throws ClassCastException
      // if the view passed in is not a LinearLayout.
      return new FragmentWorkBinding((LinearLayout) rootView, mAllAppRecyclerView,
          mAppMoreRecyclerView, mAppTitle, mFavouriteAppMoreLayout, mManageMyApp, mMoreImageView,
          mMoreLayout, mMoreTextView, mRecyclerView, mRefreshLayout, mUpdateAppTitle, titleBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's NonNull return promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
