/*
 * Holds typed references to the views of the dialog_app_add_success layout: an ImageView, a nested
 * LinearLayout of buttons and three TextViews, all under a root LinearLayout. inflate builds the
 * tree and passes it to bind. bind resolves the five views by id in a fixed order and returns a
 * binding only if all five exist. Otherwise it throws an exception naming the first missing one.
 * Callers can then act on the fields directly, for example by setting click listeners on tvCancel
 * and tvSubmit.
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

/**
 * A view binding class for the layout <code>dialog_app_add_success.xml</code>.
 */
public final class DialogAppAddSuccessBinding implements ViewBinding {
    /**
     * The root is held apart from llButtons; both are LinearLayouts, but llButtons is a child
     * found by id.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivSuccess;
    @NonNull
    public final LinearLayout llButtons;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvSubmit;
    @NonNull
    public final TextView tvTitle;

    private DialogAppAddSuccessBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSuccess,
            @NonNull LinearLayout llButtons, @NonNull TextView tvCancel, @NonNull TextView tvSubmit,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivSuccess = ivSuccess;
        this.llButtons = llButtons;
        this.tvCancel = tvCancel;
        this.tvSubmit = tvSubmit;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAppAddSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAppAddSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent only provides layout params, and the addView
        // below attaches the view when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_app_add_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAppAddSuccessBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order iv_success, ll_buttons, tv_cancel, tv_submit, tv_title, and
        // each writes its id first. If both tv_cancel and tv_title are missing, the exception
        // names tv_cancel, since the search stops at the first failure.
        missingId: {
            id = R.id.iv_success;
            ImageView ivSuccess = (ImageView) rootView.findViewById(id);
            if (ivSuccess == null) {
                break missingId;
            }

            id = R.id.ll_buttons;
            LinearLayout llButtons = (LinearLayout) rootView.findViewById(id);
            if (llButtons == null) {
                break missingId;
            }

            // tv_cancel and tv_title resolve through another package's R class, while the other
            // three ids use this module's R.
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

            id = core.eamp.cc.net.R.id.tv_title;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Only reached when every lookup succeeded, so each field of the new binding is
            // non-null.
            return new DialogAppAddSuccessBinding((LinearLayout) rootView, ivSuccess, llButtons,
                    tvCancel, tvSubmit, tvTitle);
        }
        // Looks up the readable name of the last assigned id, which is the missing one, to build
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
