/*
 * Binds the item_schedule_date_meeting layout: a FrameLayout root holding the ivPoint and ivTip
 * ImageViews and the tv TextView. Both inflate overloads create the view tree and pass the root to
 * bind, which can also wrap a view that is already inflated. bind resolves each child once, so
 * callers use the fields directly, and it throws a NullPointerException naming the first absent
 * id.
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
public final class ItemScheduleDateMeetingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivPoint;

    @NonNull
    public final ImageView ivTip;

    @NonNull
    public final TextView tv;

    /**
     * Private; only bind constructs it, and only after all three lookups succeed.
     */
    private ItemScheduleDateMeetingBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPoint,
            @NonNull ImageView ivTip, @NonNull TextView tv) {
        this.rootView = rootView;
        this.ivPoint = ivPoint;
        this.ivTip = ivTip;
        this.tv = tv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemScheduleDateMeetingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemScheduleDateMeetingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. With attach true, LayoutInflater would return
        // the parent instead of this root.
        View root = inflater.inflate(R.layout.item_schedule_date_meeting, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemScheduleDateMeetingBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id to report.
        int id;
        // The ids mix naming styles: iv_point is mapped to ivPoint, while ivTip and tv are used as
        // written. They are checked in that order, so a missing iv_point is reported even if the
        // others are missing too.
        missingId: {
            id = R.id.iv_point;
            ImageView ivPoint = rootView.findViewById(id);
            if (ivPoint == null) {
                break missingId;
            }

            id = R.id.ivTip;
            ImageView ivTip = rootView.findViewById(id);
            if (ivTip == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView tv = rootView.findViewById(id);
            if (tv == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new ItemScheduleDateMeetingBinding((FrameLayout) rootView, ivPoint, ivTip, tv);
        }
        // getResourceName gives the full package:type/entry form of the id left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
