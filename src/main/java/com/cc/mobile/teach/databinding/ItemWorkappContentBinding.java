/*
 * Binds the item_workapp_content layout: a LinearLayout root holding a Button, two ImageButtons, a
 * RoundImageView and two TextViews. The inflate overloads create the views and pass the root to
 * bind. bind looks up the six children by ID and either returns a fully populated binding or
 * throws. Callers then reach those views through the public final fields and getRoot.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.views.RoundImageView;

public final class ItemWorkappContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFavourite;

  @NonNull
  public final ImageButton ibDel;

  @NonNull
  public final ImageButton imgBtn;

  /**
   * Declared as RoundImageView, so the view with ID img_pic must be that class or a subclass.
   */
  @NonNull
  public final RoundImageView imgPic;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private ItemWorkappContentBinding(@NonNull LinearLayout rootView, @NonNull Button btnFavourite,
      @NonNull ImageButton ibDel, @NonNull ImageButton imgBtn, @NonNull RoundImageView imgPic,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnFavourite = btnFavourite;
    this.ibDel = ibDel;
    this.imgBtn = imgBtn;
    this.imgPic = imgPic;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkappContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkappContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens after inflation
    // so the returned root stays the item itself.
    View root = inflater.inflate(R.layout.item_workapp_content, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkappContentBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in declaration order and stop at the first absence. If btn_favourite and
    // tv_desc are both missing, only btn_favourite is reported.
    missingId: {
      id = R.id.btn_favourite;
      Button btnFavourite = rootView.findViewById(id);
      if (btnFavourite == null) {
        break missingId;
      }

      id = R.id.ib_del;
      ImageButton ibDel = rootView.findViewById(id);
      if (ibDel == null) {
        break missingId;
      }

      id = R.id.img_btn;
      ImageButton imgBtn = rootView.findViewById(id);
      if (imgBtn == null) {
        break missingId;
      }

      id = R.id.img_pic;
      // The generic findViewById casts to the variable's type, so a view of another class under
      // this ID throws ClassCastException rather than returning null.
      RoundImageView imgPic = rootView.findViewById(id);
      if (imgPic == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, so no field of the binding is ever null.
      return new ItemWorkappContentBinding((LinearLayout) rootView, btnFavourite, ibDel, imgBtn,
          imgPic, tvDesc, tvTitle);
    }
    // id holds the ID whose lookup failed when the labeled block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
