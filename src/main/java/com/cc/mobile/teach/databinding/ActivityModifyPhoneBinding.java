/*
 * Keeps typed references to the views of the activity_modify_phone layout so callers avoid
 * repeated findViewById lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up fourteen required child views by id in a fixed order and passes them,
 * with the root, to the private constructor. The object never changes after construction, and bind
 * throws rather than return a binding with any view unset.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityModifyPhoneBinding implements ViewBinding {
    /**
     * The view bind was given, kept private and exposed only through getRoot under its narrower
     * LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView aboutLog;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final Button btnModify;

    @NonNull
    public final ConstraintLayout cl2;

    @NonNull
    public final EditText etMessageWords;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final ImageView ivMessageWord;

    @NonNull
    public final LinearLayout ll1;

    @NonNull
    public final ImageView mLoginClearImg;

    @NonNull
    public final ImageView phoneInputIcon;

    /**
     * This view's id comes from the R class of the core.eamp.cc.net package, not this app's R, so
     * the layout must contain a view carrying that id.
     */
    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvDescriptions;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvVerifyText;

    private ActivityModifyPhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView aboutLog,
            @NonNull Button btnLogin, @NonNull Button btnModify, @NonNull ConstraintLayout cl2,
            @NonNull EditText etMessageWords, @NonNull EditText etPhone, @NonNull ImageView ivMessageWord,
            @NonNull LinearLayout ll1, @NonNull ImageView mLoginClearImg, @NonNull ImageView phoneInputIcon,
            @NonNull TitleBar titleBar, @NonNull TextView tvDescriptions, @NonNull TextView tvPhone,
            @NonNull TextView tvVerifyText) {
        this.rootView = rootView;
        this.aboutLog = aboutLog;
        this.btnLogin = btnLogin;
        this.btnModify = btnModify;
        this.cl2 = cl2;
        this.etMessageWords = etMessageWords;
        this.etPhone = etPhone;
        this.ivMessageWord = ivMessageWord;
        this.ll1 = ll1;
        this.mLoginClearImg = mLoginClearImg;
        this.phoneInputIcon = phoneInputIcon;
        this.titleBar = titleBar;
        this.tvDescriptions = tvDescriptions;
        this.tvPhone = tvPhone;
        this.tvVerifyText = tvVerifyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false so the inflater returns the layout's own root instead of the parent; a
        // non-null parent still lets it build suitable layout params. Attaching is then done by
        // hand below.
        View root = inflater.inflate(R.layout.activity_modify_phone, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws a
        // NullPointerException before bind is reached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModifyPhoneBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it still names the view that
        // failed.
        int id;
        // The first null result breaks out of this labeled block, skipping the remaining lookups
        // and the return, so control reaches the throw only when a required view is missing.
        missingId: {
            id = R.id.about_log;
            ImageView aboutLog = rootView.findViewById(id);
            if (aboutLog == null) {
                break missingId;
            }

            id = R.id.btnLogin;
            Button btnLogin = rootView.findViewById(id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.btnModify;
            Button btnModify = rootView.findViewById(id);
            if (btnModify == null) {
                break missingId;
            }

            id = R.id.cl2;
            ConstraintLayout cl2 = rootView.findViewById(id);
            if (cl2 == null) {
                break missingId;
            }

            id = R.id.etMessageWords;
            EditText etMessageWords = rootView.findViewById(id);
            if (etMessageWords == null) {
                break missingId;
            }

            id = R.id.etPhone;
            EditText etPhone = rootView.findViewById(id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.ivMessageWord;
            ImageView ivMessageWord = rootView.findViewById(id);
            if (ivMessageWord == null) {
                break missingId;
            }

            id = R.id.ll1;
            LinearLayout ll1 = rootView.findViewById(id);
            if (ll1 == null) {
                break missingId;
            }

            id = R.id.m_login_clear_img;
            ImageView mLoginClearImg = rootView.findViewById(id);
            if (mLoginClearImg == null) {
                break missingId;
            }

            id = R.id.phone_input_icon;
            ImageView phoneInputIcon = rootView.findViewById(id);
            if (phoneInputIcon == null) {
                break missingId;
            }

            id = core.eamp.cc.net.R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvDescriptions;
            TextView tvDescriptions = rootView.findViewById(id);
            if (tvDescriptions == null) {
                break missingId;
            }

            id = R.id.tvPhone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tvVerifyText;
            TextView tvVerifyText = rootView.findViewById(id);
            if (tvVerifyText == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type fails here with
            // a ClassCastException even though every child was found.
            return new ActivityModifyPhoneBinding((LinearLayout) rootView, aboutLog, btnLogin, btnModify, cl2,
                    etMessageWords, etPhone, ivMessageWord, ll1, mLoginClearImg, phoneInputIcon, titleBar,
                    tvDescriptions, tvPhone, tvVerifyText);
        }
        // Example: if etPhone is absent, id still equals R.id.etPhone, getResourceName gives a
        // name ending in ":id/etPhone", and the message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
