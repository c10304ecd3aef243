/*
 * Holds typed references to the views of the fg_home layout: a RoundImageView avatar, two
 * ImageViews, a RecyclerView and a user name TextView, all under a root LinearLayout. inflate
 * builds the tree and passes it to bind. bind resolves the five views by id in field order. It
 * returns a binding only if every view exists and otherwise throws an exception naming the first
 * absent id. The parent-taking inflate is the one to use when the layout goes into a container, so
 * the container supplies its layout params.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.views.RoundImageView;

/**
 * A view binding class for the layout <code>fg_home.xml</code>.
 */
public final class FgHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Typed as RoundImageView, so the view found under the avatar id must be that class or a
     * subclass.
     */
    @NonNull
    public final RoundImageView avatar;
    @NonNull
    public final ImageView ivScan;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final TextView tvUserName;

    private FgHomeBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView avatar,
            @NonNull ImageView ivScan, @NonNull ImageView ivSearch, @NonNull RecyclerView rv,
            @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.ivScan = ivScan;
        this.ivSearch = ivSearch;
        this.rv = rv;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FgHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; parent only decides the layout params, and the explicit
        // addView attaches when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fg_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgHomeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run avatar, ivScan, ivSearch, rv, tvUserName. If only rv is missing, the first
        // three are found, tvUserName is never searched, and the exception names rv.
        missingId: {
            // Every id here comes from this module's own R class.
            id = R.id.avatar;
            RoundImageView avatar = (RoundImageView) rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.ivScan;
            ImageView ivScan = (ImageView) rootView.findViewById(id);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            ImageView ivSearch = (ImageView) rootView.findViewById(id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = (RecyclerView) rootView.findViewById(id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.tvUserName;
            TextView tvUserName = (TextView) rootView.findViewById(id);
            if (tvUserName == null) {
                break missingId;
            }

            // Reached only when all five views were found; the root cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new FgHomeBinding((LinearLayout) rootView, avatar, ivScan, ivSearch, rv,
                    tvUserName);
        }
        // Maps the missing numeric id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
