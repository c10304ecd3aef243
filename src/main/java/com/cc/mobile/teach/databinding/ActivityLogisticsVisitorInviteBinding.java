/*
 * Holds typed references to the views of the visitor invite layout so a screen can read and set
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated view tree straight to
 * bind. bind looks up each required view by id in a fixed order and calls the private constructor
 * only after all of them are found, so every public field of a returned instance is non-null and
 * stays fixed for the life of the instance. If a view is missing, the lookup stops at the first
 * absent id and a NullPointerException names that id.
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
import com.velvavo.eamp.base.view.TitleBar;

/**
 * There are twenty-one public view fields plus the root, and all are final. Only the private
 * constructor sets them, and only bind calls that constructor, so a binding never exists with a
 * field unset.
 */
public final class ActivityLogisticsVisitorInviteBinding implements ViewBinding {
  /**
   * The inflated top-level view is kept private and is reached only through getRoot, which returns
   * it as a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText carNoEditText;

  @NonNull
  public final EditText idcardEditText;

  @NonNull
  public final FrameLayout layoutPeer;

  @NonNull
  public final ImageView mAddImageView;

  @NonNull
  public final LinearLayout mAddLayout;

  @NonNull
  public final LinearLayout mChooseTimeLayout;

  @NonNull
  public final LinearLayout mChooseUnitLayout;

  @NonNull
  public final LinearLayout mChooseYardLayout;

  @NonNull
  public final EditText mNameEditText;

  @NonNull
  public final RecyclerView mPeerRecyclerView;

  @NonNull
  public final EditText mPhoneEditText;

  @NonNull
  public final TextView mSubmitButton;

  @NonNull
  public final TextView mTimeTextView;

  @NonNull
  public final TextView mUnitTextView;

  @NonNull
  public final TextView mWithPeopleNum;

  @NonNull
  public final TextView mYardTextView;

  @NonNull
  public final EditText reasonEditText;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final EditText visitorByEditText;

  @NonNull
  public final EditText visitorNameEditText;

  @NonNull
  public final EditText visitorPhoneEditText;

  /**
   * The constructor is private so callers must go through bind, which has already checked every
   * argument for null. The constructor only stores the references in the order they are passed.
   */
  private ActivityLogisticsVisitorInviteBinding(@NonNull LinearLayout rootView,
      @NonNull EditText carNoEditText, @NonNull EditText idcardEditText,
      @NonNull FrameLayout layoutPeer, @NonNull ImageView mAddImageView,
      @NonNull LinearLayout mAddLayout, @NonNull LinearLayout mChooseTimeLayout,
      @NonNull LinearLayout mChooseUnitLayout, @NonNull LinearLayout mChooseYardLayout,
      @NonNull EditText mNameEditText, @NonNull RecyclerView mPeerRecyclerView,
      @NonNull EditText mPhoneEditText, @NonNull TextView mSubmitButton,
      @NonNull TextView mTimeTextView, @NonNull TextView mUnitTextView,
      @NonNull TextView mWithPeopleNum, @NonNull TextView mYardTextView,
      @NonNull EditText reasonEditText, @NonNull TitleBar titleBar,
      @NonNull EditText visitorByEditText, @NonNull EditText visitorNameEditText,
      @NonNull EditText visitorPhoneEditText) {
    this.rootView = rootView;
    this.carNoEditText = carNoEditText;
    this.idcardEditText = idcardEditText;
    this.layoutPeer = layoutPeer;
    this.mAddImageView = mAddImageView;
    this.mAddLayout = mAddLayout;
    this.mChooseTimeLayout = mChooseTimeLayout;
    this.mChooseUnitLayout = mChooseUnitLayout;
    this.mChooseYardLayout = mChooseYardLayout;
    this.mNameEditText = mNameEditText;
    this.mPeerRecyclerView = mPeerRecyclerView;
    this.mPhoneEditText = mPhoneEditText;
    this.mSubmitButton = mSubmitButton;
    this.mTimeTextView = mTimeTextView;
    this.mUnitTextView = mUnitTextView;
    this.mWithPeopleNum = mWithPeopleNum;
    this.mYardTextView = mYardTextView;
    this.reasonEditText = reasonEditText;
    this.titleBar = titleBar;
    this.visitorByEditText = visitorByEditText;
    this.visitorNameEditText = visitorNameEditText;
    this.visitorPhoneEditText = visitorPhoneEditText;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout. bind has already cast the root to that
   * type, so a root of any other class would have failed there with a ClassCastException.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The root then gets no layout parameters from a
   * container and is not attached anywhere.
   */
  @NonNull
  public static ActivityLogisticsVisitorInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsVisitorInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root from it, but
    // attachToRoot is always false. With false, inflate returns the layout's own root rather than
    // the parent, so bind receives that root. Attachment, when asked for, is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.activity_logistics_visitor_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so views built from the layout pass the same required-id
    // checks as a tree handed in from elsewhere.
    return bind(root);
  }

  /**
   * Looks up each id with findViewById, which searches rootView and its descendants, in the fixed
   * order written below. Example: if the layout lacks mPhoneEditText but has every view before it,
   * the first ten lookups succeed and the eleventh returns null. Control then jumps past the
   * return to the throw, with id still holding R.id.mPhoneEditText.
   */
  @NonNull
  public static ActivityLogisticsVisitorInviteBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id whose
    // lookup failed.
    int id;
    // The labeled block gives every failed lookup a single exit. Any break skips the remaining
    // lookups and the return, and lands on the exception code after the block.
    missingId: {
      id = R.id.car_no_editText;
      // If a view with this id exists but is of another type, the cast fails with a
      // ClassCastException instead of the missing-view exception. The same holds for every cast
      // below.
      EditText carNoEditText = (EditText) rootView.findViewById(id);
      if (carNoEditText == null) {
        break missingId;
      }

      id = R.id.idcard_editText;
      EditText idcardEditText = (EditText) rootView.findViewById(id);
      if (idcardEditText == null) {
        break missingId;
      }

      id = R.id.layout_peer;
      FrameLayout layoutPeer = (FrameLayout) rootView.findViewById(id);
      if (layoutPeer == null) {
        break missingId;
      }

      id = R.id.mAddImageView;
      ImageView mAddImageView = (ImageView) rootView.findViewById(id);
      if (mAddImageView == null) {
        break missingId;
      }

      id = R.id.mAddLayout;
      LinearLayout mAddLayout = (LinearLayout) rootView.findViewById(id);
      if (mAddLayout == null) {
        break missingId;
      }

      id = R.id.mChooseTimeLayout;
      LinearLayout mChooseTimeLayout = (LinearLayout) rootView.findViewById(id);
      if (mChooseTimeLayout == null) {
        break missingId;
      }

      id = R.id.mChooseUnitLayout;
      LinearLayout mChooseUnitLayout = (LinearLayout) rootView.findViewById(id);
      if (mChooseUnitLayout == null) {
        break missingId;
      }

      id = R.id.mChooseYardLayout;
      LinearLayout mChooseYardLayout = (LinearLayout) rootView.findViewById(id);
      if (mChooseYardLayout == null) {
        break missingId;
      }

      id = R.id.mNameEditText;
      EditText mNameEditText = (EditText) rootView.findViewById(id);
      if (mNameEditText == null) {
        break missingId;
      }

      id = R.id.mPeerRecyclerView;
      RecyclerView mPeerRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (mPeerRecyclerView == null) {
        break missingId;
      }

      id = R.id.mPhoneEditText;
      EditText mPhoneEditText = (EditText) rootView.findViewById(id);
      if (mPhoneEditText == null) {
        break missingId;
      }

      id = R.id.mSubmitButton;
      TextView mSubmitButton = (TextView) rootView.findViewById(id);
      if (mSubmitButton == null) {
        break missingId;
      }

      id = R.id.mTimeTextView;
      TextView mTimeTextView = (TextView) rootView.findViewById(id);
      if (mTimeTextView == null) {
        break missingId;
      }

      id = R.id.mUnitTextView;
      TextView mUnitTextView = (TextView) rootView.findViewById(id);
      if (mUnitTextView == null) {
        break missingId;
      }

      id = R.id.mWithPeopleNum;
      TextView mWithPeopleNum = (TextView) rootView.findViewById(id);
      if (mWithPeopleNum == null) {
        break missingId;
      }

      id = R.id.mYardTextView;
      TextView mYardTextView = (TextView) rootView.findViewById(id);
      if (mYardTextView == null) {
        break missingId;
      }

      id = R.id.reasonEditText;
      EditText reasonEditText = (EditText) rootView.findViewById(id);
      if (reasonEditText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // For this cast to succeed, the layout must declare this id on a TitleBar or a subclass of
      // it.
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.visitor_byEditText;
      EditText visitorByEditText = (EditText) rootView.findViewById(id);
      if (visitorByEditText == null) {
        break missingId;
      }

      id = R.id.visitor_nameEditText;
      EditText visitorNameEditText = (EditText) rootView.findViewById(id);
      if (visitorNameEditText == null) {
        break missingId;
      }

      id = R.id.visitor_phoneEditText;
      EditText visitorPhoneEditText = (EditText) rootView.findViewById(id);
      if (visitorPhoneEditText == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null. The root is cast to
      // LinearLayout here, so bind also requires the top-level view of the tree to be a
      // LinearLayout or a subclass of it.
      return new ActivityLogisticsVisitorInviteBinding((LinearLayout) rootView, carNoEditText,
          idcardEditText, layoutPeer, mAddImageView, mAddLayout, mChooseTimeLayout,
          mChooseUnitLayout, mChooseYardLayout, mNameEditText, mPeerRecyclerView, mPhoneEditText,
          mSubmitButton, mTimeTextView, mUnitTextView, mWithPeopleNum, mYardTextView, reasonEditText,
          titleBar, visitorByEditText, visitorNameEditText, visitorPhoneEditText);
    }
    // getResourceName turns the numeric id into its full name in the form package:type/entry, so
    // the message names the first missing view rather than showing a bare number. It throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
