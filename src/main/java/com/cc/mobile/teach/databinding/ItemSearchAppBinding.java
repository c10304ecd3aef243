/*
 * Binds the item_search_app layout: a ConstraintLayout root holding three TextViews, an ImageView,
 * a LinearLayout and a plain View. The inflate methods build the view tree and hand its root to
 * bind. bind also accepts a view that is already inflated. It looks up all six children in a fixed
 * order and creates the binding only when every one is found; otherwise it throws a
 * NullPointerException that names the first absent id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

@SuppressWarnings("unused")
public final class ItemSearchAppBinding implements ViewBinding {
    /**
     * The root is a ConstraintLayout from AndroidX, so getRoot returns that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView mAlreadyAddView;

    @NonNull
    public final ImageView mLogoImageView;

    /**
     * mNoAddView is typed as LinearLayout, so the view under this id must be a LinearLayout or a
     * subclass, or the lookup in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout mNoAddView;

    @NonNull
    public final TextView mSubTitleTextView;

    @NonNull
    public final TextView mTitleTextView;

    /**
     * Typed as plain View, so any view class under viewAdd is accepted.
     */
    @NonNull
    public final View viewAdd;

    private ItemSearchAppBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView mAlreadyAddView, @NonNull ImageView mLogoImageView,
            @NonNull LinearLayout mNoAddView, @NonNull TextView mSubTitleTextView,
            @NonNull TextView mTitleTextView, @NonNull View viewAdd) {
        this.rootView = rootView;
        this.mAlreadyAddView = mAlreadyAddView;
        this.mLogoImageView = mLogoImageView;
        this.mNoAddView = mNoAddView;
        this.mSubTitleTextView = mSubTitleTextView;
        this.mTitleTextView = mTitleTextView;
        this.viewAdd = viewAdd;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed at false so the returned view is the layout root; a parent, if given,
        // still supplies layout params.
        View root = inflater.inflate(R.layout.item_search_app, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchAppBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id to report.
        int id;
        // The ids match the field names exactly and are checked in field order. For example, if
        // mLogoImageView is missing, id is left at R.id.mLogoImageView and the remaining four ids
        // are never searched.
        missingId: {
            id = R.id.mAlreadyAddView;
            TextView mAlreadyAddView = rootView.findViewById(id);
            if (mAlreadyAddView == null) {
                break missingId;
            }

            id = R.id.mLogoImageView;
            ImageView mLogoImageView = rootView.findViewById(id);
            if (mLogoImageView == null) {
                break missingId;
            }

            id = R.id.mNoAddView;
            LinearLayout mNoAddView = rootView.findViewById(id);
            if (mNoAddView == null) {
                break missingId;
            }

            id = R.id.mSubTitleTextView;
            TextView mSubTitleTextView = rootView.findViewById(id);
            if (mSubTitleTextView == null) {
                break missingId;
            }

            id = R.id.mTitleTextView;
            TextView mTitleTextView = rootView.findViewById(id);
            if (mTitleTextView == null) {
                break missingId;
            }

            id = R.id.viewAdd;
            View viewAdd = rootView.findViewById(id);
            if (viewAdd == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; the root must be a ConstraintLayout, or
            // this cast throws ClassCastException.
            return new ItemSearchAppBinding((ConstraintLayout) rootView, mAlreadyAddView,
                    mLogoImageView, mNoAddView, mSubTitleTextView, mTitleTextView, viewAdd);
        }
        // Converts the id that broke out of the block into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
