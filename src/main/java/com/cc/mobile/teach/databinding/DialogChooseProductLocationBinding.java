/*
 * Holds typed references to three WheelView pickers named date, month and year, inside the root
 * LinearLayout of the dialog_choose_product_location layout. inflate creates that layout and hands
 * it to bind. bind looks up each wheel by id and builds the binding only if all three are present.
 * Otherwise it throws an exception naming the first absent id.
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
 * A view binding class for the layout <code>dialog_choose_product_location.xml</code>.
 */
public final class DialogChooseProductLocationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The three wheels are public final, so callers configure and read them directly through the
     * binding.
     */
    @NonNull
    public final WheelView date;
    @NonNull
    public final WheelView month;
    @NonNull
    public final WheelView year;

    private DialogChooseProductLocationBinding(@NonNull LinearLayout rootView,
            @NonNull WheelView date, @NonNull WheelView month, @NonNull WheelView year) {
        this.rootView = rootView;
        this.date = date;
        this.month = month;
        this.year = year;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChooseProductLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChooseProductLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent set layout params without adding the
        // view; the addView below does that and needs parent to be non-null if asked to attach.
        View root = inflater.inflate(R.layout.dialog_choose_product_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChooseProductLocationBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go date, month, year; a null result breaks out with id still set to the one that
        // failed. With only month missing, date is found and the message names month.
        missingId: {
            // All three wheel ids come from another package's R class, not from this module's R.
            id = core.eamp.cc.net.R.id.date;
            WheelView date = (WheelView) rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = core.eamp.cc.net.R.id.month;
            WheelView month = (WheelView) rootView.findViewById(id);
            if (month == null) {
                break missingId;
            }

            id = core.eamp.cc.net.R.id.year;
            WheelView year = (WheelView) rootView.findViewById(id);
            if (year == null) {
                break missingId;
            }

            // Reached only when all three wheels were found; the root cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new DialogChooseProductLocationBinding((LinearLayout) rootView, date, month,
                    year);
        }
        // Turns the failed numeric id into a resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
