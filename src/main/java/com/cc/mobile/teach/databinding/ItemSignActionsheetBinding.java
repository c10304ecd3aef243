/*
 * Binds the item_sign_actionsheet layout: a LinearLayout root whose one tracked child is the
 * signResonText TextView. The inflate methods create the views and pass the root to bind. bind
 * finds the TextView once, so callers use the field directly, and it throws a NullPointerException
 * naming sign_reson_text if the TextView is absent.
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

@SuppressWarnings("unused")
public final class ItemSignActionsheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView signResonText;

    private ItemSignActionsheetBinding(@NonNull LinearLayout rootView,
            @NonNull TextView signResonText) {
        this.rootView = rootView;
        this.signResonText = signResonText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSignActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached to anything and gets no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSignActionsheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed at false so LayoutInflater returns the layout root and not the parent;
        // attaching happens just below.
        View root = inflater.inflate(R.layout.item_sign_actionsheet, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSignActionsheetBinding bind(@NonNull View rootView) {
        // The id sign_reson_text maps to the field signResonText; a single lookup needs no
        // labelled block.
        int id = R.id.sign_reson_text;
        TextView signResonText = rootView.findViewById(id);
        if (signResonText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ItemSignActionsheetBinding((LinearLayout) rootView, signResonText);
    }
}
