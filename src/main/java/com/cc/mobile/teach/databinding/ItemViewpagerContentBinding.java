/*
 * Binds the item_viewpager_content layout: a LinearLayout root whose one tracked child is the
 * rlAppItem RecyclerView. The inflate methods build the views and pass the root to bind. bind
 * resolves the RecyclerView once and throws a NullPointerException naming rl_app_item if it is
 * missing.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

@SuppressWarnings("unused")
public final class ItemViewpagerContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rlAppItem;

    private ItemViewpagerContentBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rlAppItem) {
        this.rootView = rootView;
        this.rlAppItem = rlAppItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemViewpagerContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached to anything and gets no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemViewpagerContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed at false so the returned view is this layout's root; a parent, if given,
        // still supplies layout params.
        View root = inflater.inflate(R.layout.item_viewpager_content, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only finds the RecyclerView; it sets no adapter or layout manager on it.
     */
    @NonNull
    public static ItemViewpagerContentBinding bind(@NonNull View rootView) {
        // The id rl_app_item maps to the camel-case field rlAppItem.
        int id = R.id.rl_app_item;
        RecyclerView rlAppItem = rootView.findViewById(id);
        if (rlAppItem == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ItemViewpagerContentBinding((LinearLayout) rootView, rlAppItem);
    }
}
