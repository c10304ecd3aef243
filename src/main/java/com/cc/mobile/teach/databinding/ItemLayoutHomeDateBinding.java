/*
 * Provides typed access to the item_layout_home_date layout: a LinearLayout root with thirteen
 * required children. These include two RecyclerViews, three FrameLayouts, two LinearLayouts, two
 * ImageViews, three TextViews and a plain View. inflate builds the root and passes it to bind,
 * which looks up the children in field order. bind returns an instance only when every child is
 * found; otherwise it throws NullPointerException with the missing id's resource name.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ItemLayoutHomeDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAdd;

  @NonNull
  public final FrameLayout flSub;

  @NonNull
  public final ImageView ivAdd;

  /**
   * This field is typed as LinearLayout, so the view with id iv_empty must be a LinearLayout for
   * bind to succeed.
   */
  @NonNull
  public final LinearLayout ivEmpty;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llBase;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewDetail;

  /**
   * This field is typed as FrameLayout, so bind requires the view with id tv_new to be one.
   */
  @NonNull
  public final FrameLayout tvNew;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvWeekTitle;

  @NonNull
  public final View viewSpace;

  private ItemLayoutHomeDateBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flAdd,
      @NonNull FrameLayout flSub, @NonNull ImageView ivAdd, @NonNull LinearLayout ivEmpty,
      @NonNull ImageView ivImage, @NonNull LinearLayout llBase, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewDetail, @NonNull FrameLayout tvNew,
      @NonNull TextView tvTitle, @NonNull TextView tvToday, @NonNull TextView tvWeekTitle,
      @NonNull View viewSpace) {
    this.rootView = rootView;
    this.flAdd = flAdd;
    this.flSub = flSub;
    this.ivAdd = ivAdd;
    this.ivEmpty = ivEmpty;
    this.ivImage = ivImage;
    this.llBase = llBase;
    this.recyclerView = recyclerView;
    this.recyclerViewDetail = recyclerViewDetail;
    this.tvNew = tvNew;
    this.tvTitle = tvTitle;
    this.tvToday = tvToday;
    this.tvWeekTitle = tvWeekTitle;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutHomeDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHomeDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached even when a parent is supplied. The inflater uses parent only
    // for layout params, and addView follows when attachToParent is true.
    View root = inflater.inflate(R.layout.item_layout_home_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHomeDateBinding bind(@NonNull View rootView) {
    int id;
    // With thirteen lookups, id records the first failure. For example, if iv_add were missing,
    // fl_add and fl_sub would already have been found, and the exception would name iv_add.
    missingId: {
      id = R.id.fl_add;
      FrameLayout flAdd = rootView.findViewById(id);
      if (flAdd == null) {
        break missingId;
      }

      id = R.id.fl_sub;
      FrameLayout flSub = rootView.findViewById(id);
      if (flSub == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      // Assigning the generic findViewById result to a LinearLayout inserts a cast. A mismatched
      // view type therefore throws ClassCastException rather than taking the missing-id path.
      LinearLayout ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll_base;
      LinearLayout llBase = rootView.findViewById(id);
      if (llBase == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_detail;
      RecyclerView recyclerViewDetail = rootView.findViewById(id);
      if (recyclerViewDetail == null) {
        break missingId;
      }

      id = R.id.tv_new;
      FrameLayout tvNew = rootView.findViewById(id);
      if (tvNew == null) {
        break missingId;
      }

      // tv_title is the only id in this method read from core.eamp.cc.net.R.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = rootView.findViewById(id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_week_title;
      TextView tvWeekTitle = rootView.findViewById(id);
      if (tvWeekTitle == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException for any other root type.
      return new ItemLayoutHomeDateBinding((LinearLayout) rootView, flAdd, flSub, ivAdd, ivEmpty,
          ivImage, llBase, recyclerView, recyclerViewDetail, tvNew, tvTitle, tvToday, tvWeekTitle,
          viewSpace);
    }
    // This line is reached only through a break, so id always holds an id that was actually looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
