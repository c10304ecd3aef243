/*
 * Holds typed references to the views of the activity_work_app_edit layout: a root LinearLayout, a
 * RecyclerView, a SwipeRefreshLayout and a TitleBar. Callers either use inflate, which builds the
 * view tree and passes it to bind, or call bind directly on a tree they already have. bind looks
 * up each child by id and returns a binding only when all three are found. The fields are final,
 * so one binding stays tied to the one view tree it was built from.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

/**
 * A view binding class for the layout <code>activity_work_app_edit.xml</code>.
 */
public final class ActivityWorkAppEditBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it already typed as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView mAllRecyclerView;
    @NonNull
    public final SwipeRefreshLayout mRefreshLayout;
    @NonNull
    public final TitleBar titleBar;

    private ActivityWorkAppEditBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView mAllRecyclerView, @NonNull SwipeRefreshLayout mRefreshLayout,
            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.mAllRecyclerView = mAllRecyclerView;
        this.mRefreshLayout = mRefreshLayout;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWorkAppEditBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWorkAppEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; parent only supplies layout params. The
        // explicit addView below does the attaching, so a null parent with attachToParent true
        // fails there.
        View root = inflater.inflate(R.layout.activity_work_app_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWorkAppEditBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id on the first view not
        // found. For example, if the RecyclerView exists but the SwipeRefreshLayout does not, the
        // exception names mRefreshLayout and the title bar is never searched.
        missingId: {
            id = R.id.mAllRecyclerView;
            RecyclerView mAllRecyclerView = (RecyclerView) rootView.findViewById(id);
            if (mAllRecyclerView == null) {
                break missingId;
            }

            id = R.id.mRefreshLayout;
            SwipeRefreshLayout mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
            if (mRefreshLayout == null) {
                break missingId;
            }

            // This id comes from another package's R class, not this module's R.
            id = core.eamp.cc.net.R.id.title_bar;
            TitleBar titleBar = (TitleBar) rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the view passed to bind is not a
            // LinearLayout.
            return new ActivityWorkAppEditBinding((LinearLayout) rootView, mAllRecyclerView,
                    mRefreshLayout, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
