/*
 * Binds the activity_password_verify layout, whose root is a ConstraintLayout, to five typed view
 * fields. inflate creates the tree and then calls bind. bind finds two ImageViews, a Button and
 * two EditTexts by id in a fixed order and constructs the binding only if all five exist. The
 * first missing id stops the search and is reported in a NullPointerException.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityPasswordVerifyBinding implements ViewBinding {
    /**
     * The layout root, typed as ConstraintLayout, which is also the return type of getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnClear;

    @NonNull
    public final ImageView btnClearRepeat;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText passwordEdit;

    @NonNull
    public final EditText passwordRepeatEdit;

    /**
     * Private, so every instance has passed all five lookups in bind.
     */
    private ActivityPasswordVerifyBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnClear, @NonNull ImageView btnClearRepeat,
            @NonNull Button btnSubmit, @NonNull EditText passwordEdit,
            @NonNull EditText passwordRepeatEdit) {
        this.rootView = rootView;
        this.btnClear = btnClear;
        this.btnClearRepeat = btnClearRepeat;
        this.btnSubmit = btnSubmit;
        this.passwordEdit = passwordEdit;
        this.passwordRepeatEdit = passwordRepeatEdit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPasswordVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPasswordVerifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is deliberately not passed through, so the inflater returns the root
        // rather than the parent.
        View root = inflater.inflate(R.layout.activity_password_verify, parent, false);
        // addView on a null parent throws, so this flag requires a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPasswordVerifyBinding bind(@NonNull View rootView) {
        int id;
        // On the first null lookup control jumps past this block to the throw; the id variable
        // keeps the failing id.
        missingId: {
            id = R.id.btn_clear;
            ImageView btnClear = rootView.findViewById(id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.btn_clear_repeat;
            ImageView btnClearRepeat = rootView.findViewById(id);
            if (btnClearRepeat == null) {
                break missingId;
            }

            id = R.id.btn_submit;
            Button btnSubmit = rootView.findViewById(id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.password_edit;
            EditText passwordEdit = rootView.findViewById(id);
            if (passwordEdit == null) {
                break missingId;
            }

            id = R.id.password_repeat_edit;
            EditText passwordRepeatEdit = rootView.findViewById(id);
            if (passwordRepeatEdit == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new ActivityPasswordVerifyBinding((ConstraintLayout) rootView, btnClear,
                    btnClearRepeat, btnSubmit, passwordEdit, passwordRepeatEdit);
        }
        // Example: if password_repeat_edit is missing, the first four lookups pass, id is
        // R.id.password_repeat_edit, and the message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
