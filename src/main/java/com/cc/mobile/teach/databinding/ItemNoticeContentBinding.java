/*
 * Binds the item_notice_content layout, a RelativeLayout root holding the tvTime and tvTitle
 * TextViews. The inflate methods build the view tree and pass it to bind. bind also accepts a view
 * that is already inflated. It looks up both children by id and only builds the binding when both
 * exist; otherwise it reports the first missing id in a NullPointerException.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

@SuppressWarnings("unused")
public final class ItemNoticeContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    private ItemNoticeContentBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTime,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNoticeContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNoticeContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the root by hand keeps the return value the
        // layout's root rather than the parent.
        View root = inflater.inflate(R.layout.item_notice_content, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNoticeContentBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id to report.
        int id;
        // Field names are camel-case forms of the snake-case ids, tv_time becoming tvTime and
        // tv_title becoming tvTitle. A missing tv_time is reported before tv_title is looked up.
        missingId: {
            id = R.id.tv_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new ItemNoticeContentBinding((RelativeLayout) rootView, tvTime, tvTitle);
        }
        // Yields the full package:type/entry name of the id that broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
