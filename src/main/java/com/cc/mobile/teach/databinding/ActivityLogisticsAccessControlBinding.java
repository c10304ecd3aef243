/*
 * Binds the activity_logistics_access_control layout to four typed view fields. inflate creates
 * the tree and passes it to bind, which looks up each id in order and throws a
 * NullPointerException naming the first one that is missing. If all are found, bind wraps them
 * with the LinearLayout root.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityLogisticsAccessControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flChooseTitle;

  @NonNull
  public final LinearLayout llAccessPlace;

  @NonNull
  public final LinearLayout llPeople;

  @NonNull
  public final RecyclerView mTitleRecyclerView;

  private ActivityLogisticsAccessControlBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flChooseTitle, @NonNull LinearLayout llAccessPlace,
      @NonNull LinearLayout llPeople, @NonNull RecyclerView mTitleRecyclerView) {
    this.rootView = rootView;
    this.flChooseTitle = flChooseTitle;
    this.llAccessPlace = llAccessPlace;
    this.llPeople = llPeople;
    this.mTitleRecyclerView = mTitleRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsAccessControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsAccessControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the inflater's result, and attaching to parent is done by
    // hand afterward. A true attachToParent therefore requires a parent.
    View root = inflater.inflate(R.layout.activity_logistics_access_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsAccessControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The block always ends with a return, so reaching the throw means a break left id set to the
    // missing view.
    missingId: {
      id = R.id.fl_choose_title;
      FrameLayout flChooseTitle = rootView.findViewById(R.id.fl_choose_title);
      if (flChooseTitle == null) {
        break missingId;
      }

      id = R.id.ll_access_place;
      LinearLayout llAccessPlace = rootView.findViewById(R.id.ll_access_place);
      if (llAccessPlace == null) {
        break missingId;
      }

      id = R.id.ll_people;
      LinearLayout llPeople = rootView.findViewById(R.id.ll_people);
      if (llPeople == null) {
        break missingId;
      }

      // The RecyclerView's id comes from the creator.eamp.cc.circle R class, not this package's R.
      id = creator.eamp.cc.circle.R.id.mTitleRecyclerView;
      RecyclerView mTitleRecyclerView = rootView.findViewById(creator.eamp.cc.circle.R.id.mTitleRecyclerView);
      if (mTitleRecyclerView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityLogisticsAccessControlBinding((LinearLayout) rootView, flChooseTitle,
          llAccessPlace, llPeople, mTitleRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
