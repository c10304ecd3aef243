/*
 * Binds the item_meeting_type_list layout, a LinearLayout root whose only tracked child is the
 * type TextView. The inflate methods create the views and hand them to bind. bind finds the child
 * once, so callers can use the type field directly, and it throws if the child is absent.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

@SuppressWarnings("unused")
public final class ItemMeetingTypeListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView type;

    private ItemMeetingTypeListBinding(@NonNull LinearLayout rootView, @NonNull TextView type) {
        this.rootView = rootView;
        this.type = type;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMeetingTypeListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached to anything and gets no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMeetingTypeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed at false so that LayoutInflater returns the layout root, which bind
        // needs.
        View root = inflater.inflate(R.layout.item_meeting_type_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMeetingTypeListBinding bind(@NonNull View rootView) {
        // With a single child there is no labelled block: the id is checked right away and named
        // in the exception if missing.
        int id = R.id.type;
        TextView type = rootView.findViewById(id);
        if (type == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ItemMeetingTypeListBinding((LinearLayout) rootView, type);
    }
}
