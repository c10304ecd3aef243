/*
 * Holds typed references to the views of the activity_work_app_update layout: two RecyclerViews, a
 * title TextView and a TitleBar under a root LinearLayout. inflate builds the tree from the layout
 * resource and hands it to bind. bind resolves each view by id in field order. It either returns a
 * binding with every field set or throws an exception naming the first id it could not find, so no
 * partly filled binding is ever returned.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

/**
 * A view binding class for the layout <code>activity_work_app_update.xml</code>.
 */
public final class ActivityWorkAppUpdateBinding implements ViewBinding {
    /**
     * Returned by getRoot; the cast in bind fixes its type as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView mAllAppRecyclerView;
    @NonNull
    public final RecyclerView mRecyclerView;
    @NonNull
    public final TextView mUpdateAppTitle;
    @NonNull
    public final TitleBar titleBar;

    private ActivityWorkAppUpdateBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView mAllAppRecyclerView, @NonNull RecyclerView mRecyclerView,
            @NonNull TextView mUpdateAppTitle, @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.mAllAppRecyclerView = mAllAppRecyclerView;
        this.mRecyclerView = mRecyclerView;
        this.mUpdateAppTitle = mUpdateAppTitle;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWorkAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWorkAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view, while a non-null parent still
        // shapes its layout params. Attaching is left to the addView call, which needs parent to
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_work_app_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWorkAppUpdateBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before every lookup, so after a break it holds the id of the view that
        // came back null. If only mUpdateAppTitle is absent, the first two lookups succeed and the
        // message names mUpdateAppTitle.
        missingId: {
            id = R.id.mAllAppRecyclerView;
            RecyclerView mAllAppRecyclerView = (RecyclerView) rootView.findViewById(id);
            if (mAllAppRecyclerView == null) {
                break missingId;
            }

            // This id is read from another package's R class, so the layout must use that same id
            // for the lookup to succeed.
            id = creator.eamp.cc.circle.R.id.mRecyclerView;
            RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(id);
            if (mRecyclerView == null) {
                break missingId;
            }

            id = R.id.mUpdateAppTitle;
            TextView mUpdateAppTitle = (TextView) rootView.findViewById(id);
            if (mUpdateAppTitle == null) {
                break missingId;
            }

            id = core.eamp.cc.net.R.id.title_bar;
            TitleBar titleBar = (TitleBar) rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // This line is reached only when all four lookups return non-null. A view of the wrong
            // type under one of these ids throws ClassCastException earlier, at its cast.
            return new ActivityWorkAppUpdateBinding((LinearLayout) rootView, mAllAppRecyclerView,
                    mRecyclerView, mUpdateAppTitle, titleBar);
        }
        // getResourceName turns the numeric id into its readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
