/*
 * Gives typed access to the thirteen required views of the activity_myapplication_detail layout
 * plus its LinearLayout root. The inflate overloads inflate that layout, optionally attach it to a
 * parent, and then call bind. bind resolves each view by id one after another and builds the
 * immutable binding only when all of them are present; otherwise it throws, naming the first id it
 * could not find.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityMyapplicationDetailBinding implements ViewBinding {
    /**
     * Returned unchanged by getRoot; it is the same object that was passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout applicationInfo;

    @NonNull
    public final LinearLayout applicationIntroduce;

    @NonNull
    public final SwitchCompat mAboutSwitch;

    @NonNull
    public final Button mApplicationButton;

    @NonNull
    public final ImageView mApplicationIcon;

    @NonNull
    public final TextView mApplicationIntroduceText;

    @NonNull
    public final TextView mApplicationName;

    @NonNull
    public final TextView mHistoryMessage;

    @NonNull
    public final FrameLayout mNoticeMessage;

    @NonNull
    public final SwitchCompat mNoticeSwitch;

    @NonNull
    public final FrameLayout mTopMessage;

    @NonNull
    public final SwitchCompat mTopSwitch;

    /**
     * Resolved through the R class of core.eamp.cc.net instead of this app's R, so that id must
     * appear in this layout.
     */
    @NonNull
    public final TitleBar titleBar;

    /**
     * Reached only from bind once all thirteen lookups have returned non-null views, which is why
     * no argument is checked here.
     */
    private ActivityMyapplicationDetailBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout applicationInfo, @NonNull LinearLayout applicationIntroduce,
            @NonNull SwitchCompat mAboutSwitch, @NonNull Button mApplicationButton,
            @NonNull ImageView mApplicationIcon, @NonNull TextView mApplicationIntroduceText,
            @NonNull TextView mApplicationName, @NonNull TextView mHistoryMessage,
            @NonNull FrameLayout mNoticeMessage, @NonNull SwitchCompat mNoticeSwitch,
            @NonNull FrameLayout mTopMessage, @NonNull SwitchCompat mTopSwitch,
            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.applicationInfo = applicationInfo;
        this.applicationIntroduce = applicationIntroduce;
        this.mAboutSwitch = mAboutSwitch;
        this.mApplicationButton = mApplicationButton;
        this.mApplicationIcon = mApplicationIcon;
        this.mApplicationIntroduceText = mApplicationIntroduceText;
        this.mApplicationName = mApplicationName;
        this.mHistoryMessage = mHistoryMessage;
        this.mNoticeMessage = mNoticeMessage;
        this.mNoticeSwitch = mNoticeSwitch;
        this.mTopMessage = mTopMessage;
        this.mTopSwitch = mTopSwitch;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyapplicationDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyapplicationDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so the returned view is always the layout root, which
        // bind requires.
        View root = inflater.inflate(R.layout.activity_myapplication_detail, parent, false);
        // A true flag with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMyapplicationDetailBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that, after a break, it identifies the view that was
        // missing.
        int id;
        // Any lookup that returns null leaves this block at once; the views after it are never
        // searched and no binding is built.
        missingId: {
            id = R.id.application_info;
            RelativeLayout applicationInfo = rootView.findViewById(id);
            if (applicationInfo == null) {
                break missingId;
            }

            id = R.id.application_introduce;
            LinearLayout applicationIntroduce = rootView.findViewById(id);
            if (applicationIntroduce == null) {
                break missingId;
            }

            id = R.id.mAboutSwitch;
            SwitchCompat mAboutSwitch = rootView.findViewById(id);
            if (mAboutSwitch == null) {
                break missingId;
            }

            id = R.id.mApplicationButton;
            Button mApplicationButton = rootView.findViewById(id);
            if (mApplicationButton == null) {
                break missingId;
            }

            id = R.id.mApplicationIcon;
            ImageView mApplicationIcon = rootView.findViewById(id);
            if (mApplicationIcon == null) {
                break missingId;
            }

            id = R.id.mApplicationIntroduceText;
            TextView mApplicationIntroduceText = rootView.findViewById(id);
            if (mApplicationIntroduceText == null) {
                break missingId;
            }

            id = R.id.mApplicationName;
            TextView mApplicationName = rootView.findViewById(id);
            if (mApplicationName == null) {
                break missingId;
            }

            id = R.id.mHistoryMessage;
            TextView mHistoryMessage = rootView.findViewById(id);
            if (mHistoryMessage == null) {
                break missingId;
            }

            id = R.id.mNoticeMessage;
            FrameLayout mNoticeMessage = rootView.findViewById(id);
            if (mNoticeMessage == null) {
                break missingId;
            }

            id = R.id.mNoticeSwitch;
            SwitchCompat mNoticeSwitch = rootView.findViewById(id);
            if (mNoticeSwitch == null) {
                break missingId;
            }

            id = R.id.mTopMessage;
            FrameLayout mTopMessage = rootView.findViewById(id);
            if (mTopMessage == null) {
                break missingId;
            }

            id = R.id.mTopSwitch;
            SwitchCompat mTopSwitch = rootView.findViewById(id);
            if (mTopSwitch == null) {
                break missingId;
            }

            id = core.eamp.cc.net.R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // Casting to LinearLayout means bind also fails, with a ClassCastException, when
            // handed a root of any other type.
            return new ActivityMyapplicationDetailBinding((LinearLayout) rootView, applicationInfo,
                    applicationIntroduce, mAboutSwitch, mApplicationButton, mApplicationIcon,
                    mApplicationIntroduceText, mApplicationName, mHistoryMessage, mNoticeMessage,
                    mNoticeSwitch, mTopMessage, mTopSwitch, titleBar);
        }
        // For example, a missing mTopSwitch leaves id at R.id.mTopSwitch, and the thrown message
        // ends with its resource name, ending in ":id/mTopSwitch".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
