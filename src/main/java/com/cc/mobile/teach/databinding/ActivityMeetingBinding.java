/*
 * Binds the activity_meeting layout: an included title bar, an ivAdd image, a Material TabLayout
 * and an androidx ViewPager under a LinearLayout root. inflate builds the tree and passes it to
 * bind. bind checks the four ids in that order, binds the include on the spot, and throws a
 * NullPointerException naming the first absent view.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cc.mobile.teach.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMeetingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built by LayoutTitleBarBinding.bind from the view under R.id.include. It is
   * the same id constant that ActivityMeetingApplyBinding uses for its title bar.
   */
  @NonNull
  public final LayoutTitleBarBinding include;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityMeetingBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTitleBarBinding include, @NonNull ImageView ivAdd,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.include = include;
    this.ivAdd = ivAdd;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // Runs before iv_add, tab_layout and view_pager are checked. If one of them is absent, the
      // title bar has already been bound when bind throws.
      LayoutTitleBarBinding binding_include = LayoutTitleBarBinding.bind(include);

      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached when all four views are found; the root is cast to LinearLayout here.
      return new ActivityMeetingBinding((LinearLayout) rootView, binding_include, ivAdd, tabLayout,
          viewPager);
    }
    // For example, a missing tab_layout leaves id at R.id.tab_layout, whose resource name then
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
