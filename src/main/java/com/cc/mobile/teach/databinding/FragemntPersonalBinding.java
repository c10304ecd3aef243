/*
 * Provides typed fields for the fragemnt_personal layout, which is rooted in a NestedScrollView.
 * The layout holds a Barrier, a button, an ImageView, a RoundImageView, two RecyclerViews, a Space
 * and two TextViews. Inflate builds the tree and hands it to bind. Bind checks each of the nine
 * children in turn and constructs the binding only when all are present. Otherwise it throws a
 * NullPointerException with the first missing id.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.views.RoundImageView;

public final class FragemntPersonalBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to NestedScrollView, so the layout's root
   * must be of that class.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A layout helper with no content of its own, yet bind still requires it, so removing it from
   * the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnExit;

  @NonNull
  public final ImageView icPersonSex;

  @NonNull
  public final RoundImageView imgHead;

  @NonNull
  public final RecyclerView mainBottomList;

  @NonNull
  public final RecyclerView mainTopList;

  @NonNull
  public final Space personCardSpace;

  @NonNull
  public final TextView personName;

  @NonNull
  public final TextView personUnit;

  /**
   * Private; bind is the only caller, and it calls only after all nine views were found.
   */
  private FragemntPersonalBinding(@NonNull NestedScrollView rootView, @NonNull Barrier barrier,
      @NonNull AppCompatButton btnExit, @NonNull ImageView icPersonSex,
      @NonNull RoundImageView imgHead, @NonNull RecyclerView mainBottomList,
      @NonNull RecyclerView mainTopList, @NonNull Space personCardSpace,
      @NonNull TextView personName, @NonNull TextView personUnit) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnExit = btnExit;
    this.icPersonSex = icPersonSex;
    this.imgHead = imgHead;
    this.mainBottomList = mainBottomList;
    this.mainTopList = mainTopList;
    this.personCardSpace = personCardSpace;
    this.personName = personName;
    this.personUnit = personUnit;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragemntPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragemntPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps the inflater pick layout params, but the view is attached only by addView
    // below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragemnt_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragemntPersonalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id assignment before each search is what lets the error name the failing view. For
    // example, if main_top_list is missing, the first five lookups succeed, the sixth breaks out
    // with id set to main_top_list, and the remaining three are skipped.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      AppCompatButton btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.ic_person_sex;
      ImageView icPersonSex = rootView.findViewById(id);
      if (icPersonSex == null) {
        break missingId;
      }

      id = R.id.imgHead;
      RoundImageView imgHead = rootView.findViewById(id);
      if (imgHead == null) {
        break missingId;
      }

      id = R.id.main_bottom_list;
      RecyclerView mainBottomList = rootView.findViewById(id);
      if (mainBottomList == null) {
        break missingId;
      }

      id = R.id.main_top_list;
      RecyclerView mainTopList = rootView.findViewById(id);
      if (mainTopList == null) {
        break missingId;
      }

      // An empty spacer, yet still a required child, checked like the others.
      id = R.id.personCardSpace;
      Space personCardSpace = rootView.findViewById(id);
      if (personCardSpace == null) {
        break missingId;
      }

      id = R.id.person_name;
      TextView personName = rootView.findViewById(id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.person_unit;
      TextView personUnit = rootView.findViewById(id);
      if (personUnit == null) {
        break missingId;
      }

      // The root is cast only here, after all children were found, so a wrong root class shows up
      // as ClassCastException, not as a missing-id error.
      return new FragemntPersonalBinding((NestedScrollView) rootView, barrier, btnExit, icPersonSex,
          imgHead, mainBottomList, mainTopList, personCardSpace, personName, personUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
