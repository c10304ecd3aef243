/*
 * Holds typed references to three WheelViews for day, hour and minute in the
 * dialog_schedules_choose_start_time layout, under a root LinearLayout. inflate builds the view
 * tree and passes it to bind. bind looks up the wheels by id in day, hour, minute order. It either
 * returns a binding holding all three or throws an exception naming the first one it could not
 * find.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.WheelView;

/**
 * A view binding class for the layout <code>dialog_schedules_choose_start_time.xml</code>.
 */
public final class DialogSchedulesChooseStartTimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The three wheels are exposed as public final fields, so a caller can fill and read them
     * without its own lookups.
     */
    @NonNull
    public final WheelView wheelViewDay;
    @NonNull
    public final WheelView wheelViewHour;
    @NonNull
    public final WheelView wheelViewMinute;

    private DialogSchedulesChooseStartTimeBinding(@NonNull LinearLayout rootView,
            @NonNull WheelView wheelViewDay, @NonNull WheelView wheelViewHour,
            @NonNull WheelView wheelViewMinute) {
        this.rootView = rootView;
        this.wheelViewDay = wheelViewDay;
        this.wheelViewHour = wheelViewHour;
        this.wheelViewMinute = wheelViewMinute;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSchedulesChooseStartTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSchedulesChooseStartTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here means the inflater only uses parent for layout params; the addView below
        // attaches the view and throws if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_schedules_choose_start_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSchedulesChooseStartTimeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id before searching, so a break carries the failing id out of the
        // block. If wheel_view_hour is missing, the day wheel is found, the minute wheel is never
        // searched, and the message names wheel_view_hour.
        missingId: {
            // All three ids here come from this module's own R class.
            id = R.id.wheel_view_day;
            WheelView wheelViewDay = (WheelView) rootView.findViewById(id);
            if (wheelViewDay == null) {
                break missingId;
            }

            id = R.id.wheel_view_hour;
            WheelView wheelViewHour = (WheelView) rootView.findViewById(id);
            if (wheelViewHour == null) {
                break missingId;
            }

            id = R.id.wheel_view_minute;
            WheelView wheelViewMinute = (WheelView) rootView.findViewById(id);
            if (wheelViewMinute == null) {
                break missingId;
            }

            // Reached only after all three wheels were found; a root that is not a LinearLayout
            // throws ClassCastException here.
            return new DialogSchedulesChooseStartTimeBinding((LinearLayout) rootView, wheelViewDay,
                    wheelViewHour, wheelViewMinute);
        }
        // Resolves the failing id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
