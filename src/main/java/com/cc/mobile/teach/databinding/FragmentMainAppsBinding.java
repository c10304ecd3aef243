/*
 * Provides typed access to the views of the fragment_main_apps layout: a toolbar, a button, a list
 * inside a swipe-refresh container, and a text inside a no-data container. Either inflate overload
 * produces the view tree and delegates to bind. bind resolves all six children by ID and builds
 * the holder with a LinearLayout root. A missing child stops the build with a NullPointerException
 * that names the child.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class FragmentMainAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar appStationToolbar;

  @NonNull
  public final Button attentPub;

  @NonNull
  public final RecyclerView mainAppList;

  @NonNull
  public final SwipeRefreshLayout mainAppSwipe;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RelativeLayout noDataView;

  private FragmentMainAppsBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar appStationToolbar, @NonNull Button attentPub,
      @NonNull RecyclerView mainAppList, @NonNull SwipeRefreshLayout mainAppSwipe,
      @NonNull TextView noDataText, @NonNull RelativeLayout noDataView) {
    this.rootView = rootView;
    this.appStationToolbar = appStationToolbar;
    this.attentPub = attentPub;
    this.mainAppList = mainAppList;
    this.mainAppSwipe = mainAppSwipe;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the layout's own root instead of the parent,
    // while still using the parent's layout params. attachToParent is honoured afterwards by
    // addView.
    View root = inflater.inflate(R.layout.fragment_main_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainAppsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id before searching. A break out of this labelled block
    // therefore leaves the ID of the first missing view, in the order app_station_toolbar through
    // no_data_view.
    missingId: {
      id = R.id.app_station_toolbar;
      Toolbar appStationToolbar = rootView.findViewById(id);
      if (appStationToolbar == null) {
        break missingId;
      }

      id = R.id.attent_pub;
      Button attentPub = rootView.findViewById(id);
      if (attentPub == null) {
        break missingId;
      }

      id = R.id.main_app_list;
      RecyclerView mainAppList = rootView.findViewById(id);
      if (mainAppList == null) {
        break missingId;
      }

      id = R.id.main_app_swipe;
      SwipeRefreshLayout mainAppSwipe = rootView.findViewById(id);
      if (mainAppSwipe == null) {
        break missingId;
      }

      id = R.id.no_data_text;
      TextView noDataText = rootView.findViewById(id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.no_data_view;
      RelativeLayout noDataView = rootView.findViewById(id);
      if (noDataView == null) {
        break missingId;
      }

      // The cast assumes the root of the bound tree is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMainAppsBinding((LinearLayout) rootView, appStationToolbar, attentPub,
          mainAppList, mainAppSwipe, noDataText, noDataView);
    }
    // Reached only through a break. The recorded ID is converted to its resource name, for example
    // package:id/no_data_text, to make the error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
