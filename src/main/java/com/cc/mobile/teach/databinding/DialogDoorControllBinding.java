/*
 * Holds typed references to the two TextViews, tvCancel and tvSubmit, of the dialog_door_controll
 * layout with its root LinearLayout. inflate builds the layout and calls bind. bind finds both
 * views by id and returns the binding, or throws an exception naming whichever id is missing
 * first.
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

/**
 * A view binding class for the layout <code>dialog_door_controll.xml</code>.
 */
public final class DialogDoorControllBinding implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvSubmit;

    private DialogDoorControllBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
            @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDoorControllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDoorControllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so parent affects only layout params; attaching
        // happens through addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_door_controll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDoorControllBinding bind(@NonNull View rootView) {
        int id;
        // tv_cancel is searched first, so if both views are missing the exception names tv_cancel.
        missingId: {
            // tv_cancel comes from another package's R class, while tv_submit uses this module's
            // R.
            id = core.eamp.cc.net.R.id.tv_cancel;
            TextView tvCancel = (TextView) rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = (TextView) rootView.findViewById(id);
            if (tvSubmit == null) {
                break missingId;
            }

            // Both lookups succeeded, so neither field of the binding is null.
            return new DialogDoorControllBinding((LinearLayout) rootView, tvCancel, tvSubmit);
        }
        // Builds a readable name for the missing id to put in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
