/*
 * Binds the activity_suggestion layout: a submit button, five radio buttons, two radio groups, a
 * TitleBar and a text input, all under a LinearLayout root. inflate creates the tree and calls
 * bind. bind resolves ten ids one by one and either returns a binding with every field set or
 * throws for the first id it cannot find. Callers read the public fields directly; the class keeps
 * no other state.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivitySuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSub;

  @NonNull
  public final RadioButton rbFunction;

  @NonNull
  public final RadioButton rbInterface;

  @NonNull
  public final RadioButton rbOperate;

  @NonNull
  public final RadioButton rbOther;

  @NonNull
  public final RadioButton rbSystem;

  /**
   * rg1 and rg2 are found independently of the radio buttons, so bind does not check which group
   * holds which button.
   */
  @NonNull
  public final RadioGroup rg1;

  @NonNull
  public final RadioGroup rg2;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final EditText tvFeedbackContent;

  /**
   * Parameter order matches the constructor call in bind; swapping two RadioButton arguments would
   * still compile, because they share a type.
   */
  private ActivitySuggestionBinding(@NonNull LinearLayout rootView, @NonNull Button btnSub,
      @NonNull RadioButton rbFunction, @NonNull RadioButton rbInterface,
      @NonNull RadioButton rbOperate, @NonNull RadioButton rbOther, @NonNull RadioButton rbSystem,
      @NonNull RadioGroup rg1, @NonNull RadioGroup rg2, @NonNull TitleBar titleBar,
      @NonNull EditText tvFeedbackContent) {
    this.rootView = rootView;
    this.btnSub = btnSub;
    this.rbFunction = rbFunction;
    this.rbInterface = rbInterface;
    this.rbOperate = rbOperate;
    this.rbOther = rbOther;
    this.rbSystem = rbSystem;
    this.rg1 = rg1;
    this.rg2 = rg2;
    this.titleBar = titleBar;
    this.tvFeedbackContent = tvFeedbackContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then optionally attaches, so bind always receives the layout's own root
    // view.
    View root = inflater.inflate(R.layout.activity_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuggestionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // The ten lookups are sequential, and the first null ends the block. If rb_other is missing,
    // btn_sub and the first three radio buttons were found, and rb_system onward is skipped.
    missingId: {
      id = R.id.btn_sub;
      Button btnSub = rootView.findViewById(id);
      if (btnSub == null) {
        break missingId;
      }

      id = R.id.rb_function;
      RadioButton rbFunction = rootView.findViewById(id);
      if (rbFunction == null) {
        break missingId;
      }

      id = R.id.rb_interface;
      RadioButton rbInterface = rootView.findViewById(id);
      if (rbInterface == null) {
        break missingId;
      }

      id = R.id.rb_operate;
      RadioButton rbOperate = rootView.findViewById(id);
      if (rbOperate == null) {
        break missingId;
      }

      id = R.id.rb_other;
      RadioButton rbOther = rootView.findViewById(id);
      if (rbOther == null) {
        break missingId;
      }

      id = R.id.rb_system;
      RadioButton rbSystem = rootView.findViewById(id);
      if (rbSystem == null) {
        break missingId;
      }

      id = R.id.rg_1;
      RadioGroup rg1 = rootView.findViewById(id);
      if (rg1 == null) {
        break missingId;
      }

      id = R.id.rg_2;
      RadioGroup rg2 = rootView.findViewById(id);
      if (rg2 == null) {
        break missingId;
      }

      // Resolved through core.eamp.cc.net.R instead of com.cc.mobile.teach.R, so the layout must
      // use that class's title_bar id.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_feedback_content;
      EditText tvFeedbackContent = rootView.findViewById(id);
      if (tvFeedbackContent == null) {
        break missingId;
      }

      // Runs only after all ten lookups return non-null. The root must be a LinearLayout or the
      // cast throws.
      return new ActivitySuggestionBinding((LinearLayout) rootView, btnSub, rbFunction, rbInterface,
          rbOperate, rbOther, rbSystem, rg1, rg2, titleBar, tvFeedbackContent);
    }
    // id holds the value set just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
