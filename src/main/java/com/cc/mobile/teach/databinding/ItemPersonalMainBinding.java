/*
 * Binds the item_personal_main layout: a LinearLayout root with nine tracked children, made up of
 * three ImageViews, two TextViews, a SwitchCompat, a RelativeLayout and two plain Views. The
 * inflate methods create the view tree and pass its root to bind. bind looks up all nine children
 * once, in a fixed order, and creates the binding only if none is missing. The first missing id is
 * reported in a NullPointerException, so callers can read every public field without null checks.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

@SuppressWarnings("unused")
public final class ItemPersonalMainBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icTransitionAble;

    @NonNull
    public final ImageView imageviewNewMsssage;

    @NonNull
    public final TextView setMainContent;

    @NonNull
    public final ImageView setMainIcon;

    /**
     * Typed as the AndroidX SwitchCompat, so the view under set_main_switch must be that class or
     * a subclass.
     */
    @NonNull
    public final SwitchCompat setMainSwitch;

    @NonNull
    public final TextView setMainText;

    @NonNull
    public final RelativeLayout setRelayout;

    /**
     * topLine and topView are typed as plain View, so any view class under those ids is accepted.
     */
    @NonNull
    public final View topLine;

    @NonNull
    public final View topView;

    /**
     * Private, so an instance can only come from bind, after all nine views have been checked for
     * null.
     */
    private ItemPersonalMainBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icTransitionAble, @NonNull ImageView imageviewNewMsssage,
            @NonNull TextView setMainContent, @NonNull ImageView setMainIcon,
            @NonNull SwitchCompat setMainSwitch, @NonNull TextView setMainText,
            @NonNull RelativeLayout setRelayout, @NonNull View topLine, @NonNull View topView) {
        this.rootView = rootView;
        this.icTransitionAble = icTransitionAble;
        this.imageviewNewMsssage = imageviewNewMsssage;
        this.setMainContent = setMainContent;
        this.setMainIcon = setMainIcon;
        this.setMainSwitch = setMainSwitch;
        this.setMainText = setMainText;
        this.setRelayout = setRelayout;
        this.topLine = topLine;
        this.topView = topView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPersonalMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPersonalMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed at false because LayoutInflater would otherwise return the parent; bind
        // needs the layout root.
        View root = inflater.inflate(R.layout.item_personal_main, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPersonalMainBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id to report.
        int id;
        // Lookups run in field order and stop at the first null. For example, if only
        // set_main_switch is absent, the four lookups before it succeed, id is left at
        // R.id.set_main_switch, and the message names that entry.
        missingId: {
            id = R.id.ic_transition_able;
            ImageView icTransitionAble = rootView.findViewById(id);
            if (icTransitionAble == null) {
                break missingId;
            }

            // The result is stored in the field imageviewNewMsssage; to find this view in the
            // layout, search for the id imageview_new_mssage.
            id = R.id.imageview_new_mssage;
            ImageView imageviewNewMsssage = rootView.findViewById(id);
            if (imageviewNewMsssage == null) {
                break missingId;
            }

            id = R.id.set_main_content;
            TextView setMainContent = rootView.findViewById(id);
            if (setMainContent == null) {
                break missingId;
            }

            id = R.id.set_main_icon;
            ImageView setMainIcon = rootView.findViewById(id);
            if (setMainIcon == null) {
                break missingId;
            }

            id = R.id.set_main_switch;
            // findViewById is generic, so the result is cast to SwitchCompat on assignment. A view
            // of another class under this id throws ClassCastException here rather than yielding
            // null.
            SwitchCompat setMainSwitch = rootView.findViewById(id);
            if (setMainSwitch == null) {
                break missingId;
            }

            id = R.id.set_main_text;
            TextView setMainText = rootView.findViewById(id);
            if (setMainText == null) {
                break missingId;
            }

            id = R.id.set_relayout;
            RelativeLayout setRelayout = rootView.findViewById(id);
            if (setRelayout == null) {
                break missingId;
            }

            id = R.id.top_line;
            // Typed as View, so this check only tests that the id exists, whatever its class.
            View topLine = rootView.findViewById(id);
            if (topLine == null) {
                break missingId;
            }

            id = R.id.top_view;
            View topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemPersonalMainBinding((LinearLayout) rootView, icTransitionAble,
                    imageviewNewMsssage, setMainContent, setMainIcon, setMainSwitch, setMainText,
                    setRelayout, topLine, topView);
        }
        // Converts the id that broke out of the block into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
