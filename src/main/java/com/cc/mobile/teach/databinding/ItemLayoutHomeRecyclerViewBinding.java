/*
 * Binds the ten required children of the item_layout_home_recycler_view layout, including a nested
 * RecyclerView, to final public fields. The inflate overloads create the tree and always finish in
 * bind. bind looks up each id in turn, and the first absent view ends the search with an exception
 * carrying that view's resource name. Callers then work only with the returned instance, whose
 * getRoot gives the LinearLayout at the top of the layout.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ItemLayoutHomeRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivItemLogo;

  @NonNull
  public final LinearLayout llBase;

  /**
   * Held as a TextView, because bind casts the view with id ll_title to TextView. A different
   * widget type under that id fails with a ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  public final TextView llTitle;

  /**
   * A nested list inside the item. Its adapter and layout manager are not set here, so they have
   * to be attached by whoever uses this binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCheckAll;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewSpace;

  private ItemLayoutHomeRecyclerViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivImage, @NonNull ImageView ivItemLogo, @NonNull LinearLayout llBase,
      @NonNull TextView llTitle, @NonNull RecyclerView recyclerView, @NonNull TextView tvCheckAll,
      @NonNull TextView tvNumber, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull View viewSpace) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivItemLogo = ivItemLogo;
    this.llBase = llBase;
    this.llTitle = llTitle;
    this.recyclerView = recyclerView;
    this.tvCheckAll = tvCheckAll;
    this.tvNumber = tvNumber;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutHomeRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHomeRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the item root itself. A non-null parent
    // is still used to build layout params for it.
    View root = inflater.inflate(R.layout.item_layout_home_recycler_view, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHomeRecyclerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in the order of the fields. A type mismatch at any step throws
      // ClassCastException from the cast, before the null check is reached.
      id = R.id.iv_image;
      ImageView ivImage = (ImageView) rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_item_logo;
      ImageView ivItemLogo = (ImageView) rootView.findViewById(id);
      if (ivItemLogo == null) {
        break missingId;
      }

      id = R.id.ll_base;
      LinearLayout llBase = (LinearLayout) rootView.findViewById(id);
      if (llBase == null) {
        break missingId;
      }

      id = R.id.ll_title;
      TextView llTitle = (TextView) rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_check_all;
      TextView tvCheckAll = (TextView) rootView.findViewById(id);
      if (tvCheckAll == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = (TextView) rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = (TextView) rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Unlike the other ids here, this one comes from the core.eamp.cc.net R class.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast, even after every child has been found.
      return new ItemLayoutHomeRecyclerViewBinding((LinearLayout) rootView, ivImage, ivItemLogo,
          llBase, llTitle, recyclerView, tvCheckAll, tvNumber, tvSubTitle, tvTitle, viewSpace);
    }
    // id holds the first id whose lookup returned null. For example, if tv_number is absent, the
    // exception text ends with the resource name of tv_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
