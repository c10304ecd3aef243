/*
 * Holds typed references to the views of the activity_work_approval layout: a TabLayout, a
 * ViewPager and a TitleBar inside a root LinearLayout. inflate creates the tree from the layout
 * resource, optionally adds it to a parent, then delegates to bind. bind finds each view by id and
 * either builds the binding or throws an exception that names the missing id. The tab and pager
 * references are held together here, and callers link them to each other.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;
import com.google.android.material.tabs.TabLayout;

/**
 * A view binding class for the layout <code>activity_work_approval.xml</code>.
 */
public final class ActivityWorkApprovalBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that class.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TabLayout mTabLayout;
    @NonNull
    public final ViewPager mViewPager;
    @NonNull
    public final TitleBar titleBar;

    private ActivityWorkApprovalBinding(@NonNull LinearLayout rootView,
            @NonNull TabLayout mTabLayout, @NonNull ViewPager mViewPager,
            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.mTabLayout = mTabLayout;
        this.mViewPager = mViewPager;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWorkApprovalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWorkApprovalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument stops the inflater from attaching, so layout params still come from
        // parent while attaching happens only in the explicit addView below.
        View root = inflater.inflate(R.layout.activity_work_approval, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWorkApprovalBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error path. id at that
        // point is the last one assigned, which is the one whose view was missing.
        missingId: {
            // The tab and pager ids both come from another package's R class, and the title bar id
            // from a third.
            id = creator.eamp.cc.circle.R.id.mTabLayout;
            TabLayout mTabLayout = (TabLayout) rootView.findViewById(id);
            if (mTabLayout == null) {
                break missingId;
            }

            id = creator.eamp.cc.circle.R.id.mViewPager;
            ViewPager mViewPager = (ViewPager) rootView.findViewById(id);
            if (mViewPager == null) {
                break missingId;
            }

            id = core.eamp.cc.net.R.id.title_bar;
            TitleBar titleBar = (TitleBar) rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // Reached only when all three views were found; the root cast fails with
            // ClassCastException if the root is not a LinearLayout.
            return new ActivityWorkApprovalBinding((LinearLayout) rootView, mTabLayout, mViewPager,
                    titleBar);
        }
        // Converts the missing numeric id into its resource name so the exception says which view
        // was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
