/*
 * Binds a layout whose root is a LinearLayout and exposes six children as final, non-null fields:
 * two RecyclerViews, a SearchView, a TextView, a FrameLayout and a LinearLayout. inflate inflates
 * the layout and, if asked, adds it to a parent before calling bind. bind resolves each child in
 * order and constructs the binding only when all six were found. Otherwise it throws with the name
 * of the first missing ID.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.SearchView;

public final class ActivityLogisticsCanteenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flChooseTitle;

  @NonNull
  public final LinearLayout llChooseTime;

  @NonNull
  public final RecyclerView mTitleRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This SearchView is com.velvavo.eamp.base.view.SearchView, not the platform or AndroidX class,
   * so the view with this ID must be an instance of that class or the cast in bind fails.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvTime;

  private ActivityLogisticsCanteenBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flChooseTitle, @NonNull LinearLayout llChooseTime,
      @NonNull RecyclerView mTitleRecyclerView, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.flChooseTitle = flChooseTitle;
    this.llChooseTime = llChooseTime;
    this.mTitleRecyclerView = mTitleRecyclerView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent, so the caller decides where the returned root goes.
   */
  @NonNull
  public static ActivityLogisticsCanteenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsCanteenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; parent, when given, only
    // supplies the layout params.
    View root = inflater.inflate(R.layout.activity_logistics_canteen, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsCanteenBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.fl_choose_title;
      FrameLayout flChooseTitle = rootView.findViewById(id);
      if (flChooseTitle == null) {
        break missingId;
      }

      id = R.id.ll_choose_time;
      LinearLayout llChooseTime = rootView.findViewById(id);
      if (llChooseTime == null) {
        break missingId;
      }

      // The ID for mTitleRecyclerView comes from creator.eamp.cc.circle's R class, while
      // recyclerView's ID below comes from this module's R class.
      id = creator.eamp.cc.circle.R.id.mTitleRecyclerView;
      RecyclerView mTitleRecyclerView = rootView.findViewById(id);
      if (mTitleRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = 2131297833;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLogisticsCanteenBinding((LinearLayout) rootView, flChooseTitle, llChooseTime,
          mTitleRecyclerView, recyclerView, searchView, tvTime);
    }
    // getResourceName throws Resources.NotFoundException rather than returning when these
    // resources don't know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
