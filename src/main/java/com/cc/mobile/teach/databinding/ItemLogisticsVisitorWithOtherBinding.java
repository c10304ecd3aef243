/*
 * Binds the item_logistics_visitor_with_other layout, a LinearLayout root with four required
 * TextViews. inflate builds the tree and forwards it to bind. bind looks up the four ids in order
 * and throws on the first one that is absent, naming it by resource name. Each instance therefore
 * holds four non-null views.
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

public final class ItemLogisticsVisitorWithOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mVisitorIDCardNum;

  @NonNull
  public final TextView mVisitorName;

  @NonNull
  public final TextView mVisitorPhone;

  @NonNull
  public final TextView mVisitorRemark;

  private ItemLogisticsVisitorWithOtherBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mVisitorIDCardNum, @NonNull TextView mVisitorName,
      @NonNull TextView mVisitorPhone, @NonNull TextView mVisitorRemark) {
    this.rootView = rootView;
    this.mVisitorIDCardNum = mVisitorIDCardNum;
    this.mVisitorName = mVisitorName;
    this.mVisitorPhone = mVisitorPhone;
    this.mVisitorRemark = mVisitorRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogisticsVisitorWithOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogisticsVisitorWithOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done by addView, so a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_logistics_visitor_with_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogisticsVisitorWithOtherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first, so if several ids are missing the exception names mVisitorIDCardNum
      // whenever it is one of them.
      id = R.id.mVisitorIDCardNum;
      TextView mVisitorIDCardNum = rootView.findViewById(id);
      if (mVisitorIDCardNum == null) {
        break missingId;
      }

      id = R.id.mVisitorName;
      TextView mVisitorName = rootView.findViewById(id);
      if (mVisitorName == null) {
        break missingId;
      }

      id = R.id.mVisitorPhone;
      TextView mVisitorPhone = rootView.findViewById(id);
      if (mVisitorPhone == null) {
        break missingId;
      }

      id = R.id.mVisitorRemark;
      TextView mVisitorRemark = rootView.findViewById(id);
      if (mVisitorRemark == null) {
        break missingId;
      }

      // The root is cast only after every lookup passed, so a layout with a non-LinearLayout top
      // element fails with ClassCastException.
      return new ItemLogisticsVisitorWithOtherBinding((LinearLayout) rootView, mVisitorIDCardNum,
          mVisitorName, mVisitorPhone, mVisitorRemark);
    }
    // For example, with mVisitorPhone missing, the first two lookups succeed, id holds
    // R.id.mVisitorPhone, and the message ends with its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
