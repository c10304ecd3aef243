/*
 * Binds the item_choose_image layout, whose root is a FrameLayout holding an add LinearLayout, a
 * FrameLayout, a close ImageView and a display ImageView. inflate builds the tree and passes it to
 * bind, which finds the four views by id in order. bind returns a binding only when all four are
 * found; otherwise it throws, naming the first missing id. Unlike the LinearLayout-rooted items
 * here, getRoot and the cast in bind use FrameLayout.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

/**
 * The root type is FrameLayout, so bind rejects any view that is not a FrameLayout with
 * ClassCastException.
 */
public final class ItemChooseImageBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final LinearLayout mAddLayout;

  /**
   * Also a FrameLayout, but found by id. findViewById checks rootView itself too, so if the root
   * carried this id, the field and getRoot would refer to the same view.
   */
  @androidx.annotation.NonNull
  public final FrameLayout mChooseImage;

  @androidx.annotation.NonNull
  public final ImageView mCloseButton;

  @androidx.annotation.NonNull
  public final ImageView mShowImage;

  private ItemChooseImageBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull LinearLayout mAddLayout,
      @androidx.annotation.NonNull FrameLayout mChooseImage,
      @androidx.annotation.NonNull ImageView mCloseButton,
      @androidx.annotation.NonNull ImageView mShowImage) {
    this.rootView = rootView;
    this.mAddLayout = mAddLayout;
    this.mChooseImage = mChooseImage;
    this.mCloseButton = mCloseButton;
    this.mShowImage = mShowImage;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemChooseImageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemChooseImageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the FrameLayout root. A true attachToParent
    // needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_choose_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemChooseImageBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Order is mAddLayout, mChooseImage, mCloseButton, mShowImage. If mCloseButton is absent, the
    // first two results are dropped and the message names mCloseButton.
    missingId: {
      id = R.id.mAddLayout;
      LinearLayout mAddLayout = rootView.findViewById(id);
      if (mAddLayout == null) {
        break missingId;
      }

      id = R.id.mChooseImage;
      FrameLayout mChooseImage = rootView.findViewById(id);
      if (mChooseImage == null) {
        break missingId;
      }

      id = R.id.mCloseButton;
      ImageView mCloseButton = rootView.findViewById(id);
      if (mCloseButton == null) {
        break missingId;
      }

      id = R.id.mShowImage;
      ImageView mShowImage = rootView.findViewById(id);
      if (mShowImage == null) {
        break missingId;
      }

      // All four locals are non-null here. The cast is what enforces the FrameLayout root.
      return new ItemChooseImageBinding((FrameLayout) rootView, mAddLayout, mChooseImage,
          mCloseButton, mShowImage);
    }
    // id was last set before the failing lookup, so its name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
