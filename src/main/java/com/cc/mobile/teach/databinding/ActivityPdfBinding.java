/*
 * Binds the activity_pdf layout: a LinearLayout root holding an AppBarLayout, a Toolbar and a
 * PDFView from the pdfviewer library. inflate builds the tree and calls bind. bind finds the three
 * views by id and throws if any is missing.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityPdfBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout chooseBarLayout;

    @NonNull
    public final Toolbar createToolbar;

    /**
     * Typed as the library's PDFView, so the layout must declare that class for this id.
     */
    @NonNull
    public final PDFView pdfView;

    private ActivityPdfBinding(@NonNull LinearLayout rootView,
            @NonNull AppBarLayout chooseBarLayout, @NonNull Toolbar createToolbar,
            @NonNull PDFView pdfView) {
        this.rootView = rootView;
        this.chooseBarLayout = chooseBarLayout;
        this.createToolbar = createToolbar;
        this.pdfView = pdfView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that bind always receives the layout root; attaching follows only
        // when requested.
        View root = inflater.inflate(R.layout.activity_pdf, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPdfBinding bind(@NonNull View rootView) {
        int id;
        // A null at any step breaks out here, leaving id set to the view that was not found.
        missingId: {
            id = R.id.choose_bar_layout;
            AppBarLayout chooseBarLayout = rootView.findViewById(id);
            if (chooseBarLayout == null) {
                break missingId;
            }

            id = R.id.create_toolbar;
            Toolbar createToolbar = rootView.findViewById(id);
            if (createToolbar == null) {
                break missingId;
            }

            id = R.id.pdfView;
            PDFView pdfView = rootView.findViewById(id);
            if (pdfView == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, so a root of another type throws instead.
            return new ActivityPdfBinding((LinearLayout) rootView, chooseBarLayout, createToolbar,
                    pdfView);
        }
        // E.g. a missing create_toolbar gives a message ending with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
