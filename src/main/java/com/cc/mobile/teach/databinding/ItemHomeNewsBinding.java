/*
 * Builds a typed holder for the item_home_news layout. inflate creates the view tree and hands it
 * to bind, which finds the three children by id and only then calls the private constructor. Any
 * missing child stops construction with an exception, so every public field of a returned instance
 * is non-null.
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
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ItemHomeNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mNewsContentTextView;

  @NonNull
  public final ImageView mNewsImageView;

  @NonNull
  public final TextView mTitleTextView;

  private ItemHomeNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mNewsContentTextView, @NonNull ImageView mNewsImageView,
      @NonNull TextView mTitleTextView) {
    this.rootView = rootView;
    this.mNewsContentTextView = mNewsContentTextView;
    this.mNewsImageView = mNewsImageView;
    this.mTitleTextView = mTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply the layout params.
    // Attachment happens only in the next step, which throws NullPointerException if
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.item_home_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeNewsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the first child id that
    // was not found.
    missingId: {
      id = R.id.mNewsContentTextView;
      TextView mNewsContentTextView = rootView.findViewById(id);
      if (mNewsContentTextView == null) {
        break missingId;
      }

      id = R.id.mNewsImageView;
      ImageView mNewsImageView = rootView.findViewById(id);
      if (mNewsImageView == null) {
        break missingId;
      }

      // Unlike the other ids here, this one comes from core.eamp.cc.net.R.
      id = core.eamp.cc.net.R.id.mTitleTextView;
      TextView mTitleTextView = rootView.findViewById(id);
      if (mTitleTextView == null) {
        break missingId;
      }

      return new ItemHomeNewsBinding((ConstraintLayout) rootView, mNewsContentTextView,
          mNewsImageView, mTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
