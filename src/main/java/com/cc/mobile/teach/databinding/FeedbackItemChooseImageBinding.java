/*
 * Holds typed references to the views of the feedback_item_choose_image layout. Its root is a
 * FrameLayout containing a LinearLayout, two nested FrameLayouts and an ImageView. inflate creates
 * the view and passes it to bind. bind resolves the four children by id and either returns a
 * binding with all of them or throws an exception naming the first id not found. The parent-taking
 * inflate overload is the one to use when the item goes inside a container such as a list, so that
 * the container supplies its layout params.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

/**
 * A view binding class for the layout <code>feedback_item_choose_image.xml</code>.
 */
public final class FeedbackItemChooseImageBinding implements ViewBinding {
    /**
     * Unlike most layouts bound in this package, the root here is a FrameLayout, so getRoot
     * returns that type and bind casts to it.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout mAddLayouts;
    @NonNull
    public final FrameLayout mChooseImages;
    @NonNull
    public final FrameLayout mCloseButtons;
    @NonNull
    public final ImageView mShowImages;

    private FeedbackItemChooseImageBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout mAddLayouts, @NonNull FrameLayout mChooseImages,
            @NonNull FrameLayout mCloseButtons, @NonNull ImageView mShowImages) {
        this.rootView = rootView;
        this.mAddLayouts = mAddLayouts;
        this.mChooseImages = mChooseImages;
        this.mCloseButtons = mCloseButtons;
        this.mShowImages = mShowImages;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedbackItemChooseImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackItemChooseImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false makes the inflater create layout params that match
        // parent's type without adding the view. For list items the container usually adds the
        // view itself, so attachToParent should stay false in that case.
        View root = inflater.inflate(R.layout.feedback_item_choose_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedbackItemChooseImageBinding bind(@NonNull View rootView) {
        int id;
        // The order is mAddLayouts, mChooseImages, mCloseButtons, mShowImages. Each lookup writes
        // its id first, so a break leaves id on the view that was missing, and later views are not
        // searched.
        missingId: {
            id = R.id.mAddLayouts;
            LinearLayout mAddLayouts = (LinearLayout) rootView.findViewById(id);
            if (mAddLayouts == null) {
                break missingId;
            }

            id = R.id.mChooseImages;
            // Both mChooseImages and mCloseButtons are cast to FrameLayout; a view of another type
            // under either id throws ClassCastException here.
            FrameLayout mChooseImages = (FrameLayout) rootView.findViewById(id);
            if (mChooseImages == null) {
                break missingId;
            }

            id = R.id.mCloseButtons;
            FrameLayout mCloseButtons = (FrameLayout) rootView.findViewById(id);
            if (mCloseButtons == null) {
                break missingId;
            }

            id = R.id.mShowImages;
            ImageView mShowImages = (ImageView) rootView.findViewById(id);
            if (mShowImages == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, not LinearLayout, matching the type of the rootView
            // field.
            return new FeedbackItemChooseImageBinding((FrameLayout) rootView, mAddLayouts,
                    mChooseImages, mCloseButtons, mShowImages);
        }
        // Uses the last assigned id, which is the missing one, to produce a readable name in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
