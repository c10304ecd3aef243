/*
 * Binds the item_org_rectclerview layout: a LinearLayout root whose one tracked child is the
 * myDepartment EditText. The inflate methods create the views and pass the root to bind. bind
 * resolves the EditText once and throws a NullPointerException naming my_department if it is
 * absent, so a returned binding always holds a usable field.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

@SuppressWarnings("unused")
public final class ItemOrgRectclerviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText myDepartment;

    private ItemOrgRectclerviewBinding(@NonNull LinearLayout rootView,
            @NonNull EditText myDepartment) {
        this.rootView = rootView;
        this.myDepartment = myDepartment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOrgRectclerviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOrgRectclerviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed at false so the returned view is the layout root; a parent, if given,
        // still supplies layout params.
        View root = inflater.inflate(R.layout.item_org_rectclerview, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOrgRectclerviewBinding bind(@NonNull View rootView) {
        // The id my_department maps to the camel-case field myDepartment; a single lookup needs no
        // labelled block.
        int id = R.id.my_department;
        EditText myDepartment = rootView.findViewById(id);
        if (myDepartment == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ItemOrgRectclerviewBinding((LinearLayout) rootView, myDepartment);
    }
}
