/*
 * Binds the activity_notice_detail layout: inflate builds the tree, and bind finds its TitleBar,
 * TextView and WebView by id, then wraps them with the LinearLayout root. A missing view makes
 * bind throw, naming the id it failed on.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityNoticeDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvNoticeTitle;

    @NonNull
    public final WebView wvP;

    private ActivityNoticeDetailBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
            @NonNull TextView tvNoticeTitle, @NonNull WebView wvP) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tvNoticeTitle = tvNoticeTitle;
        this.wvP = wvP;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so the return value is the layout root itself.
        View root = inflater.inflate(R.layout.activity_notice_detail, parent, false);
        // Needs a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNoticeDetailBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and break out at the first null, so only the first missing id
        // is ever reported.
        missingId: {
            // Taken from the R class of core.eamp.cc.net, not this app's R.
            id = core.eamp.cc.net.R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvNoticeTitle;
            TextView tvNoticeTitle = rootView.findViewById(id);
            if (tvNoticeTitle == null) {
                break missingId;
            }

            id = R.id.wv_p;
            WebView wvP = rootView.findViewById(id);
            if (wvP == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout, else the cast throws.
            return new ActivityNoticeDetailBinding((LinearLayout) rootView, titleBar, tvNoticeTitle,
                    wvP);
        }
        // id still holds the failed lookup, e.g. R.id.wv_p if the WebView is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
