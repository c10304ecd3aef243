/*
 * Binds the activity_logistics_access_pepple layout to typed fields. inflate builds the view tree
 * from the layout resource and hands its root to bind. bind finds each of the fifteen required
 * children by id and passes them, with the root, to the private constructor only when all of them
 * exist. A caller therefore gets either a binding whose every field is non-null or an exception
 * naming the id that was not found, so code using the fields needs no null checks.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityLogisticsAccessPeppleBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts it to LinearLayout, so the layout's
   * top-level element must be one or binding throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCardNo;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final FrameLayout flGrant;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final LinearLayout llGrant;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final LinearLayout llOrganization;

  @NonNull
  public final LinearLayout llSex;

  @NonNull
  public final RecyclerView recyclerViewGrant;

  @NonNull
  public final TextView tvChooseHead;

  @NonNull
  public final TextView tvChooseTime;

  @NonNull
  public final TextView tvOrganization;

  @NonNull
  public final TextView tvSex;

  /**
   * Private, so bind is the only caller, and that is what guarantees every field below was found
   * and is non-null.
   */
  private ActivityLogisticsAccessPeppleBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCardNo, @NonNull EditText etName, @NonNull EditText etPhone,
      @NonNull FrameLayout flGrant, @NonNull ImageView ivHead, @NonNull LinearLayout llDate,
      @NonNull LinearLayout llGrant, @NonNull LinearLayout llHead,
      @NonNull LinearLayout llOrganization, @NonNull LinearLayout llSex,
      @NonNull RecyclerView recyclerViewGrant, @NonNull TextView tvChooseHead,
      @NonNull TextView tvChooseTime, @NonNull TextView tvOrganization, @NonNull TextView tvSex) {
    this.rootView = rootView;
    this.etCardNo = etCardNo;
    this.etName = etName;
    this.etPhone = etPhone;
    this.flGrant = flGrant;
    this.ivHead = ivHead;
    this.llDate = llDate;
    this.llGrant = llGrant;
    this.llHead = llHead;
    this.llOrganization = llOrganization;
    this.llSex = llSex;
    this.recyclerViewGrant = recyclerViewGrant;
    this.tvChooseHead = tvChooseHead;
    this.tvChooseTime = tvChooseTime;
    this.tvOrganization = tvOrganization;
    this.tvSex = tvSex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsAccessPeppleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached;
    // the caller must add getRoot to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsAccessPeppleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build the root's
    // layout params and returns the layout's own root rather than parent, which is what bind needs
    // for its cast.
    View root = inflater.inflate(R.layout.activity_logistics_access_pepple, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsAccessPeppleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, and
    // id still holds the id whose lookup failed.
    missingId: {
      id = R.id.et_card_no;
      EditText etCardNo = rootView.findViewById(id);
      if (etCardNo == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.fl_grant;
      FrameLayout flGrant = rootView.findViewById(id);
      if (flGrant == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_date;
      LinearLayout llDate = rootView.findViewById(id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.ll_grant;
      LinearLayout llGrant = rootView.findViewById(id);
      if (llGrant == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LinearLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.ll_organization;
      LinearLayout llOrganization = rootView.findViewById(id);
      if (llOrganization == null) {
        break missingId;
      }

      id = R.id.ll_sex;
      LinearLayout llSex = rootView.findViewById(id);
      if (llSex == null) {
        break missingId;
      }

      id = R.id.recycler_view_grant;
      RecyclerView recyclerViewGrant = rootView.findViewById(id);
      if (recyclerViewGrant == null) {
        break missingId;
      }

      id = R.id.tv_choose_head;
      TextView tvChooseHead = rootView.findViewById(id);
      if (tvChooseHead == null) {
        break missingId;
      }

      id = R.id.tv_choose_time;
      TextView tvChooseTime = rootView.findViewById(id);
      if (tvChooseTime == null) {
        break missingId;
      }

      id = R.id.tv_organization;
      TextView tvOrganization = rootView.findViewById(id);
      if (tvOrganization == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      return new ActivityLogisticsAccessPeppleBinding((LinearLayout) rootView, etCardNo, etName,
          etPhone, flGrant, ivHead, llDate, llGrant, llHead, llOrganization, llSex,
          recyclerViewGrant, tvChooseHead, tvChooseTime, tvOrganization, tvSex);
    }
    // getResourceName turns the int id into its package:type/entry name so the message is
    // readable; for example, a layout lacking tv_sex reports the tv_sex entry. It throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first failure, so when several views are missing only the earliest in
    // lookup order is named, et_card_no before et_name and so on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
