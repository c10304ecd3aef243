/*
 * Holds direct references to the views of the item_meeting_reserve_list layout: a LinearLayout
 * root with the address and room TextViews and the ivHook ImageView. Callers either inflate the
 * layout with one of the inflate methods or pass an already inflated view to bind. Both paths end
 * in bind, which looks up each child by id once and throws if any is absent, so a finished binding
 * never has a null field. The binding keeps no state beyond these view references.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

@SuppressWarnings("unused")
public final class ItemMeetingReserveListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView address;

    @NonNull
    public final ImageView ivHook;

    @NonNull
    public final TextView room;

    /**
     * Private, so an instance can only come from bind, after every child view has been found.
     */
    private ItemMeetingReserveListBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
            @NonNull ImageView ivHook, @NonNull TextView room) {
        this.rootView = rootView;
        this.address = address;
        this.ivHook = ivHook;
        this.room = room;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMeetingReserveListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMeetingReserveListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it, and attach is fixed at
        // false: with attach true LayoutInflater returns the parent instead of the new root, and
        // bind needs the root.
        View root = inflater.inflate(R.layout.item_meeting_reserve_list, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMeetingReserveListBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id to report.
        int id;
        // Lookups run in the order address, ivHook, room, and the first null one breaks out. For
        // example, if address is found but ivHook is not, id stays R.id.ivHook and the message
        // names that entry.
        missingId: {
            id = R.id.address;
            TextView address = rootView.findViewById(id);
            if (address == null) {
                break missingId;
            }

            id = R.id.ivHook;
            ImageView ivHook = rootView.findViewById(id);
            if (ivHook == null) {
                break missingId;
            }

            id = R.id.room;
            TextView room = rootView.findViewById(id);
            if (room == null) {
                break missingId;
            }

            // The layout's root element must be a LinearLayout, or this cast throws
            // ClassCastException.
            return new ItemMeetingReserveListBinding((LinearLayout) rootView, address, ivHook, room);
        }
        // getResourceName returns the full package:type/entry name, so the message identifies the
        // exact id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
