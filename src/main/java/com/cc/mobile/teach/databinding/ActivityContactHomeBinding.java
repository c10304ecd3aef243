/*
 * Holds typed references to the views of the activity_contact_home layout. An instance comes
 * either from one of the inflate overloads, which both end in bind, or from passing an already
 * inflated root straight to bind. bind fills every field or throws, so no field of a returned
 * instance is null. The fields are final and are set once in the private constructor.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityContactHomeBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the supplied root to ConstraintLayout,
   * so the layout's outer element must be one.
   */
  private final ConstraintLayout rootView;

  public final ImageView mGroupIcon;

  public final View mGroupLayout;

  public final ImageView mOrgIcon;

  public final View mOrgLayout;

  public final RecyclerView mRecyclerView;

  public final View mTopLayout;

  public final TitleBar titleBar;

  private ActivityContactHomeBinding(ConstraintLayout rootView,
      ImageView mGroupIcon, View mGroupLayout, ImageView mOrgIcon,
      View mOrgLayout, RecyclerView mRecyclerView, View mTopLayout,
      TitleBar titleBar) {
    this.rootView = rootView;
    this.mGroupIcon = mGroupIcon;
    this.mGroupLayout = mGroupLayout;
    this.mOrgIcon = mOrgIcon;
    this.mOrgLayout = mOrgLayout;
    this.mRecyclerView = mRecyclerView;
    this.mTopLayout = mTopLayout;
    this.titleBar = titleBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. This is the same
   * as inflate(inflater, null, false).
   */
  public static ActivityContactHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must not be null when attachToParent is true, because addView is then called on it.
   */
  public static ActivityContactHomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so parent only supplies layout params; addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_contact_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the seven required views in field order and stops at the first one not found. For
   * example, if mOrgIcon is absent, the two earlier lookups succeed and the thrown message ends
   * with the resource name of R.id.mOrgIcon in package:type/entry form. The later ids are never
   * checked.
   */
  public static ActivityContactHomeBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mGroupIcon;
      ImageView mGroupIcon = (ImageView) rootView.findViewById(id);
      if (mGroupIcon == null) {
        break missingId;
      }

      id = R.id.mGroupLayout;
      View mGroupLayout = rootView.findViewById(id);
      if (mGroupLayout == null) {
        break missingId;
      }

      id = R.id.mOrgIcon;
      ImageView mOrgIcon = (ImageView) rootView.findViewById(id);
      if (mOrgIcon == null) {
        break missingId;
      }

      id = R.id.mOrgLayout;
      View mOrgLayout = rootView.findViewById(id);
      if (mOrgLayout == null) {
        break missingId;
      }

      // This id comes from the creator.eamp.cc.circle R class rather than the app's own R, so the
      // layout must use that exact id for the list.
      id = creator.eamp.cc.circle.R.id.mRecyclerView;
      RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mTopLayout;
      View mTopLayout = rootView.findViewById(id);
      if (mTopLayout == null) {
        break missingId;
      }

      // A view of another type that carries this id fails the cast with ClassCastException, not
      // with the missing-view error below.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a root of the wrong type shows up
      // here as ClassCastException.
      return new ActivityContactHomeBinding((ConstraintLayout) rootView, mGroupIcon, mGroupLayout,
          mOrgIcon, mOrgLayout, mRecyclerView, mTopLayout, titleBar);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
