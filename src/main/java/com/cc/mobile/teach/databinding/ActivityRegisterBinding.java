/*
 * Keeps typed references to every view the registration screen uses, so an activity can reach them
 * without repeated lookups. Both inflate overloads build the view tree from
 * R.layout.activity_register and pass its root to bind. bind finds each required child by id and
 * hands them all to the private constructor; it can also be called on a view tree that already
 * exists. After that the object only stores references: getRoot returns the top LinearLayout and
 * the public final fields point at the children. If the layout lacks any listed id, bind throws
 * instead of returning a partly filled object.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which the ViewBinding interface requires; its type
   * means the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnregister;

  @NonNull
  public final TextView btnverify;

  @NonNull
  public final TextView etCaptHint;

  /**
   * Typed as plain View, so callers get only View methods on it unless they cast.
   */
  @NonNull
  public final View etCaptViewResi;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final EditText etCaptchaSecond;

  @NonNull
  public final EditText etCaptchaSecondAgain;

  @NonNull
  public final TextView phoneHint;

  @NonNull
  public final View phoneViewResi;

  @NonNull
  public final TextView pswHint;

  @NonNull
  public final TextView pswHintAgain;

  @NonNull
  public final View pswViewAgain;

  @NonNull
  public final View pswViewResi;

  @NonNull
  public final EditText registerPhonenum;

  @NonNull
  public final Toolbar registerToolbar;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument;
   * every field is therefore non-null for the object's whole life.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnregister,
      @NonNull TextView btnverify, @NonNull TextView etCaptHint, @NonNull View etCaptViewResi,
      @NonNull EditText etCaptcha, @NonNull EditText etCaptchaSecond,
      @NonNull EditText etCaptchaSecondAgain, @NonNull TextView phoneHint,
      @NonNull View phoneViewResi, @NonNull TextView pswHint, @NonNull TextView pswHintAgain,
      @NonNull View pswViewAgain, @NonNull View pswViewResi, @NonNull EditText registerPhonenum,
      @NonNull Toolbar registerToolbar) {
    this.rootView = rootView;
    this.btnregister = btnregister;
    this.btnverify = btnverify;
    this.etCaptHint = etCaptHint;
    this.etCaptViewResi = etCaptViewResi;
    this.etCaptcha = etCaptcha;
    this.etCaptchaSecond = etCaptchaSecond;
    this.etCaptchaSecondAgain = etCaptchaSecondAgain;
    this.phoneHint = phoneHint;
    this.phoneViewResi = phoneViewResi;
    this.pswHint = pswHint;
    this.pswHintAgain = pswHintAgain;
    this.pswViewAgain = pswViewAgain;
    this.pswViewResi = pswViewResi;
    this.registerPhonenum = registerPhonenum;
    this.registerToolbar = registerToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, so
    // the root's layout_ attributes in the XML are not applied until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and passes parent only for layout params, because
    // LayoutInflater returns the parent itself when it attaches; this way bind receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // Attaching by hand here requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first missing one.
    int id;
    // Each lookup overwrites id before testing the result, and a break skips the return, so after
    // the block id holds exactly the failed lookup's id. For example, if btnregister and btnverify
    // are found but etCapt_hint is not, id equals R.id.etCapt_hint when the message is built.
    missingId: {
      id = R.id.btnregister;
      // findViewById searches rootView and all its descendants, and its generic result is cast on
      // assignment, so a view with this id but another type throws ClassCastException here rather
      // than returning null.
      Button btnregister = rootView.findViewById(id);
      if (btnregister == null) {
        break missingId;
      }

      id = R.id.btnverify;
      TextView btnverify = rootView.findViewById(id);
      if (btnverify == null) {
        break missingId;
      }

      id = R.id.etCapt_hint;
      TextView etCaptHint = rootView.findViewById(id);
      if (etCaptHint == null) {
        break missingId;
      }

      id = R.id.etCapt_view_resi;
      View etCaptViewResi = rootView.findViewById(id);
      if (etCaptViewResi == null) {
        break missingId;
      }

      id = R.id.etCaptcha;
      EditText etCaptcha = rootView.findViewById(id);
      if (etCaptcha == null) {
        break missingId;
      }

      id = R.id.etCaptchaSecond;
      EditText etCaptchaSecond = rootView.findViewById(id);
      if (etCaptchaSecond == null) {
        break missingId;
      }

      id = R.id.etCaptchaSecond_again;
      EditText etCaptchaSecondAgain = rootView.findViewById(id);
      if (etCaptchaSecondAgain == null) {
        break missingId;
      }

      id = R.id.phone_hint;
      TextView phoneHint = rootView.findViewById(id);
      if (phoneHint == null) {
        break missingId;
      }

      id = R.id.phone_view_resi;
      View phoneViewResi = rootView.findViewById(id);
      if (phoneViewResi == null) {
        break missingId;
      }

      id = R.id.psw_hint;
      TextView pswHint = rootView.findViewById(id);
      if (pswHint == null) {
        break missingId;
      }

      id = R.id.psw_hint_again;
      TextView pswHintAgain = rootView.findViewById(id);
      if (pswHintAgain == null) {
        break missingId;
      }

      id = R.id.psw_view_again;
      View pswViewAgain = rootView.findViewById(id);
      if (pswViewAgain == null) {
        break missingId;
      }

      id = R.id.psw_view_resi;
      View pswViewResi = rootView.findViewById(id);
      if (pswViewResi == null) {
        break missingId;
      }

      id = R.id.register_phonenum;
      EditText registerPhonenum = rootView.findViewById(id);
      if (registerPhonenum == null) {
        break missingId;
      }

      id = R.id.register_toolbar;
      Toolbar registerToolbar = rootView.findViewById(id);
      if (registerToolbar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast also requires rootView itself to
      // be a LinearLayout, or it throws ClassCastException.
      return new ActivityRegisterBinding((LinearLayout) rootView, btnregister, btnverify,
          etCaptHint, etCaptViewResi, etCaptcha, etCaptchaSecond, etCaptchaSecondAgain, phoneHint,
          phoneViewResi, pswHint, pswHintAgain, pswViewAgain, pswViewResi, registerPhonenum,
          registerToolbar);
    }
    // getResourceName turns the numeric id into a readable "package:type/entry" name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
