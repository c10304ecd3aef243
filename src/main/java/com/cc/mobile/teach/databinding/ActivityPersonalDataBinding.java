/*
 * Wraps the activity_personal_data layout in typed fields: a RecyclerView, a TitleBar and six
 * TextViews under a LinearLayout root. Both inflate overloads end in bind, which looks each view
 * up by id in declaration order. bind builds the binding only when all eight are found and
 * otherwise throws, naming the first absent id. The binding holds references only and never
 * changes after construction.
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

public final class ActivityPersonalDataBinding implements ViewBinding {
    /**
     * The view passed to bind, returned as a LinearLayout by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rlAppItem;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvSex;

    @NonNull
    public final TextView tvWorkNo;

    @NonNull
    public final TextView tvWorkTel;

    /**
     * Only bind calls this, and only after every lookup succeeded, so all fields are non-null.
     */
    private ActivityPersonalDataBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rlAppItem, @NonNull TitleBar titleBar, @NonNull TextView tvEmail,
            @NonNull TextView tvName, @NonNull TextView tvPhone, @NonNull TextView tvSex,
            @NonNull TextView tvWorkNo, @NonNull TextView tvWorkTel) {
        this.rootView = rootView;
        this.rlAppItem = rlAppItem;
        this.titleBar = titleBar;
        this.tvEmail = tvEmail;
        this.tvName = tvName;
        this.tvPhone = tvPhone;
        this.tvSex = tvSex;
        this.tvWorkNo = tvWorkNo;
        this.tvWorkTel = tvWorkTel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attachment; placing getRoot() in a container is left to
     * the caller.
     */
    @NonNull
    public static ActivityPersonalDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching and makes it return the layout root that
        // bind expects.
        View root = inflater.inflate(R.layout.activity_personal_data, parent, false);
        // With attachToParent true, a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPersonalDataBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block on the first null skips the later lookups and the return,
        // leading straight to the throw.
        missingId: {
            id = R.id.rl_app_item;
            RecyclerView rlAppItem = rootView.findViewById(id);
            if (rlAppItem == null) {
                break missingId;
            }

            // This id belongs to the R class of core.eamp.cc.net, not this app's R, yet it must
            // still exist in this layout.
            id = core.eamp.cc.net.R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvEmail;
            TextView tvEmail = rootView.findViewById(id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvPhone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tvSex;
            TextView tvSex = rootView.findViewById(id);
            if (tvSex == null) {
                break missingId;
            }

            id = R.id.tvWorkNo;
            TextView tvWorkNo = rootView.findViewById(id);
            if (tvWorkNo == null) {
                break missingId;
            }

            // The resource id is tv_workTel while the field is tvWorkTel; renaming the id in the
            // layout means changing this lookup too.
            id = R.id.tv_workTel;
            TextView tvWorkTel = rootView.findViewById(id);
            if (tvWorkTel == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other root fails with a
            // ClassCastException.
            return new ActivityPersonalDataBinding((LinearLayout) rootView, rlAppItem, titleBar,
                    tvEmail, tvName, tvPhone, tvSex, tvWorkNo, tvWorkTel);
        }
        // Example: if tvSex is absent, the lookups before it succeed, id is R.id.tvSex, and the
        // message ends with the resource name ending in ":id/tvSex".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
