/*
 * Gives typed access to the RecyclerView of R.layout.layout_share_dialog, whose root must be a
 * LinearLayout. Both inflate overloads end in bind, which fails with a NullPointerException naming
 * the id when the RecyclerView cannot be found.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class LayoutShareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView shareRecyclerview;

  private LayoutShareDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView shareRecyclerview) {
    this.rootView = rootView;
    this.shareRecyclerview = shareRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater returns the layout root rather than the parent; when
    // attachToParent is true, the root is added to parent afterwards, and parent must not be null.
    View root = inflater.inflate(R.layout.layout_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareDialogBinding bind(@NonNull View rootView) {
    // This is the only required view, so a single null check is enough and no labeled block is
    // needed.
    int id = R.id.share_recyclerview;
    RecyclerView shareRecyclerview = rootView.findViewById(id);
    if (shareRecyclerview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast is reached only after the lookup succeeds; a root of another type throws
    // ClassCastException.
    return new LayoutShareDialogBinding((LinearLayout) rootView, shareRecyclerview);
  }
}
