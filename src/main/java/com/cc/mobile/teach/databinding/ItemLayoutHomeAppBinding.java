/*
 * Gives typed access to the item_layout_home_app layout: a LinearLayout root holding a ViewPager2,
 * an ImageView, a nested LinearLayout, a RadioGroup and two TextViews. Construction always runs
 * inflate, then bind, then the private constructor. bind checks the six children one after another
 * and throws NullPointerException naming the first id it cannot find, so no instance exists with a
 * missing view.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cc.mobile.teach.R;

public final class ItemLayoutHomeAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 itemViewpager;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llBase;

  @NonNull
  public final RadioGroup radio;

  @NonNull
  public final TextView tvCheckAll;

  @NonNull
  public final TextView tvTitle;

  private ItemLayoutHomeAppBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 itemViewpager, @NonNull ImageView ivImage, @NonNull LinearLayout llBase,
      @NonNull RadioGroup radio, @NonNull TextView tvCheckAll, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.itemViewpager = itemViewpager;
    this.ivImage = ivImage;
    this.llBase = llBase;
    this.radio = radio;
    this.tvCheckAll = tvCheckAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutHomeAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHomeAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached from parent. If attachToParent is true, the following addView
    // needs a non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.item_layout_home_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHomeAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is item_viewpager, iv_image, ll_base, radio, tv_check_all, tv_title. If both
      // radio and tv_title were absent, the error would name radio because it is checked first.
      id = R.id.item_viewpager;
      ViewPager2 itemViewpager = rootView.findViewById(id);
      if (itemViewpager == null) {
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

      id = R.id.radio;
      // Assigning to the declared type casts the result, so a view with this id that is not a
      // RadioGroup raises ClassCastException instead of taking the break.
      RadioGroup radio = rootView.findViewById(id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.tv_check_all;
      TextView tvCheckAll = rootView.findViewById(id);
      if (tvCheckAll == null) {
        break missingId;
      }

      // tv_title resolves through core.eamp.cc.net.R, not the imported R.
      id = core.eamp.cc.net.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemLayoutHomeAppBinding((LinearLayout) rootView, itemViewpager, ivImage, llBase,
          radio, tvCheckAll, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
