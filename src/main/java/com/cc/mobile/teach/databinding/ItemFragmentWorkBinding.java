/*
 * Binds the item_fragment_work layout, a ConstraintLayout root with six child views: an ImageView,
 * a FrameLayout, two TextViews and two plain Views. inflate builds the tree and passes it to bind.
 * bind finds the six views by id in field order and constructs the binding only when every one is
 * present; otherwise it throws with the first missing id's name. All ids here come from this
 * package's R.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

/**
 * The root is a ConstraintLayout, so bind's cast and getRoot's return type both require that
 * class.
 */
public final class ItemFragmentWorkBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView ivHead;

  /**
   * Declared and cast as FrameLayout. The view carrying iv_operate in the layout must be a
   * FrameLayout or a subclass.
   */
  @androidx.annotation.NonNull
  public final FrameLayout ivOperate;

  @androidx.annotation.NonNull
  public final TextView mOperateIcon;

  @androidx.annotation.NonNull
  public final TextView tvText;

  /**
   * viewBottom and viewTop are typed as plain View, so any view class with these ids satisfies
   * bind.
   */
  @androidx.annotation.NonNull
  public final View viewBottom;

  @androidx.annotation.NonNull
  public final View viewTop;

  private ItemFragmentWorkBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView ivHead, @androidx.annotation.NonNull FrameLayout ivOperate,
      @androidx.annotation.NonNull TextView mOperateIcon, @androidx.annotation.NonNull TextView tvText,
      @androidx.annotation.NonNull View viewBottom, @androidx.annotation.NonNull View viewTop) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivOperate = ivOperate;
    this.mOperateIcon = mOperateIcon;
    this.tvText = tvText;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemFragmentWorkBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemFragmentWorkBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the ConstraintLayout root is returned. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_fragment_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemFragmentWorkBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Six lookups run in order: iv_head, iv_operate, mOperateIcon, tv_text, view_bottom, view_top.
    // For example, a missing tv_text stops the search after three successes, and those three
    // references are discarded.
    missingId: {
      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_operate;
      FrameLayout ivOperate = rootView.findViewById(id);
      if (ivOperate == null) {
        break missingId;
      }

      id = R.id.mOperateIcon;
      TextView mOperateIcon = rootView.findViewById(id);
      if (mOperateIcon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all six locals are non-null. The cast fails with ClassCastException for
      // a root that is not a ConstraintLayout.
      return new ItemFragmentWorkBinding((ConstraintLayout) rootView, ivHead, ivOperate,
          mOperateIcon, tvText, viewBottom, viewTop);
    }
    // id still holds the value of the failed step, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
