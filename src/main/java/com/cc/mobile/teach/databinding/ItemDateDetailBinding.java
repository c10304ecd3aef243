/*
 * Binds the item_date_detail layout, a LinearLayout root with time and title TextViews. inflate
 * builds it and passes the root to bind. bind looks up tv_time and then tv_title, and either
 * returns a binding or throws, naming the first id that matched nothing.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

/**
 * Both text fields point into the root's subtree; the root itself is reached only through getRoot.
 */
public final class ItemDateDetailBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView tvTime;

  @androidx.annotation.NonNull
  public final TextView tvTitle;

  private ItemDateDetailBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView tvTime, @androidx.annotation.NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemDateDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemDateDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root. A true attachToParent requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_date_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemDateDetailBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // tv_time uses this package's R. If it is absent, tv_title is never looked up and the error
    // names tv_time.
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // tv_title is read from core.eamp.cc.net.R, so the layout's title view must carry that id.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both lookups succeeded by this point. The cast requires a LinearLayout root.
      return new ItemDateDetailBinding((LinearLayout) rootView, tvTime, tvTitle);
    }
    // The id left by the failed step becomes a package:type/entry name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
