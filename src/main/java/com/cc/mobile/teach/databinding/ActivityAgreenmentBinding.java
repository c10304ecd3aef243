/*
 * Binds the four TextViews of the activity_agreenment layout under a LinearLayout root. The
 * inflate overloads build the view tree and hand it to bind. bind finds each id in turn and builds
 * the binding only when all are present.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityAgreenmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newVersionCancel;

  @NonNull
  public final TextView newVersionConfirm;

  @NonNull
  public final TextView textviewAppVersionCheck;

  @NonNull
  public final TextView textviewFoundNewVersion;

  /**
   * Only bind reaches this constructor, so all four fields are non-null in any instance.
   */
  private ActivityAgreenmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView newVersionCancel, @NonNull TextView newVersionConfirm,
      @NonNull TextView textviewAppVersionCheck, @NonNull TextView textviewFoundNewVersion) {
    this.rootView = rootView;
    this.newVersionCancel = newVersionCancel;
    this.newVersionConfirm = newVersionConfirm;
    this.textviewAppVersionCheck = textviewAppVersionCheck;
    this.textviewFoundNewVersion = textviewFoundNewVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreenmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreenmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own LinearLayout, which is needed by
    // bind. Attaching happens below when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_agreenment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreenmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a failed lookup it names the missing view. For
    // example, if new_version_cancel and new_version_confirm are found but
    // textview_app_version_check is not, the error reports textview_app_version_check, and
    // textview_found_new_version is never checked.
    missingId: {
      id = R.id.new_version_cancel;
      TextView newVersionCancel = rootView.findViewById(id);
      if (newVersionCancel == null) {
        break missingId;
      }

      id = R.id.new_version_confirm;
      TextView newVersionConfirm = rootView.findViewById(id);
      if (newVersionConfirm == null) {
        break missingId;
      }

      id = R.id.textview_app_version_check;
      TextView textviewAppVersionCheck = rootView.findViewById(id);
      if (textviewAppVersionCheck == null) {
        break missingId;
      }

      id = R.id.textview_found_new_version;
      TextView textviewFoundNewVersion = rootView.findViewById(id);
      if (textviewFoundNewVersion == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws a ClassCastException.
      return new ActivityAgreenmentBinding((LinearLayout) rootView, newVersionCancel,
          newVersionConfirm, textviewAppVersionCheck, textviewFoundNewVersion);
    }
    // Builds the message from the resource name of the failed id, in the form package:id/entry,
    // and throws instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
