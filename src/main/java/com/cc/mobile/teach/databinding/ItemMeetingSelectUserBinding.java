/*
 * Binds the item_meeting_select_user layout: a FrameLayout root holding two ImageViews, ivClear
 * and ivHead, and the tvName TextView. Either inflate overload creates the view hierarchy and
 * passes it to bind. bind can also wrap a view that is already inflated, for example one that is
 * being reused. Every child is resolved once in bind, and a NullPointerException naming the first
 * missing id is thrown when any is absent.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

@SuppressWarnings("unused")
public final class ItemMeetingSelectUserBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivHead;

    @NonNull
    public final TextView tvName;

    /**
     * Private; bind is the only caller, and it passes views it has already checked for null.
     */
    private ItemMeetingSelectUserBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClear,
            @NonNull ImageView ivHead, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivClear = ivClear;
        this.ivHead = ivHead;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMeetingSelectUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMeetingSelectUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching happens separately so that bind
        // receives this layout's root and not the parent.
        View root = inflater.inflate(R.layout.item_meeting_select_user, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMeetingSelectUserBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id to report.
        int id;
        // Lookup order is ivClear, ivHead, tvName. For example, if ivClear is found and ivHead is
        // missing, id is left at R.id.ivHead, and tvName is never searched.
        missingId: {
            id = R.id.ivClear;
            ImageView ivClear = rootView.findViewById(id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.ivHead;
            ImageView ivHead = rootView.findViewById(id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // The root element must be a FrameLayout, or this cast throws ClassCastException.
            return new ItemMeetingSelectUserBinding((FrameLayout) rootView, ivClear, ivHead,
                    tvName);
        }
        // Turns the int id into its readable package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
