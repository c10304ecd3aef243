/*
 * Maps the activity_bind_account layout onto typed fields. inflate builds the tree from that
 * layout and passes its root to bind, which looks up nine child views by id and hands them with
 * the LinearLayout root to the private constructor. A missing view stops bind with a
 * NullPointerException naming the first absent id, and no partial binding is returned.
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
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityBindAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through core.eamp.cc.net.R, as is titleBar; the other seven ids come from this app's R,
   * and all are searched in the same tree.
   */
  @NonNull
  public final Button btnDone;

  @NonNull
  public final EditText etInputPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView ivClearImg;

  @NonNull
  public final ImageView phoneInputIcon;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDescription;

  /**
   * Private; only bind calls it, after confirming each view is non-null.
   */
  private ActivityBindAccountBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull EditText etInputPassword, @NonNull EditText etUsername, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull ImageView ivClearImg, @NonNull ImageView phoneInputIcon,
      @NonNull TitleBar titleBar, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.etInputPassword = etInputPassword;
    this.etUsername = etUsername;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.ivClearImg = ivClearImg;
    this.phoneInputIcon = phoneInputIcon;
    this.titleBar = titleBar;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the tree is built detached and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here regardless of attachToParent; the addView below does any
    // attaching, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bind_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before calling findViewById, so a break leaves id pointing at the view
    // that was not found.
    missingId: {
      id = core.eamp.cc.net.R.id.btn_done;
      Button btnDone = rootView.findViewById(core.eamp.cc.net.R.id.btn_done);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.et_input_password;
      EditText etInputPassword = rootView.findViewById(R.id.et_input_password);
      if (etInputPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = rootView.findViewById(R.id.et_username);
      if (etUsername == null) {
        break missingId;
      }

      // iv_1 and iv_2 are separate ids, checked in that order; if iv_1 is absent, iv_2 is never
      // looked up.
      id = R.id.iv_1;
      ImageView iv1 = rootView.findViewById(R.id.iv_1);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_2;
      ImageView iv2 = rootView.findViewById(R.id.iv_2);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_clear_img;
      ImageView ivClearImg = rootView.findViewById(R.id.iv_clear_img);
      if (ivClearImg == null) {
        break missingId;
      }

      id = R.id.phone_input_icon;
      ImageView phoneInputIcon = rootView.findViewById(R.id.phone_input_icon);
      if (phoneInputIcon == null) {
        break missingId;
      }

      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(core.eamp.cc.net.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(R.id.tv_description);
      if (tvDescription == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the LinearLayout cast throws
      // ClassCastException if the layout root is another type.
      return new ActivityBindAccountBinding((LinearLayout) rootView, btnDone, etInputPassword,
          etUsername, iv1, iv2, ivClearImg, phoneInputIcon, titleBar, tvDescription);
    }
    // E.g. a layout without tv_description passes the first eight checks, breaks on the ninth, and
    // the message carries tv_description's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
