/*
 * Holds typed references to the fifteen named views of the activity_feed_back layout, so callers
 * can read and fill them without their own lookups. Both inflate overloads inflate the layout and
 * hand the root to bind; a root inflated elsewhere can go to bind directly. bind resolves each id
 * in a fixed order and either returns a fully populated instance or throws. The fields are final,
 * so a binding stays tied to the one view tree it was built from.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

public final class ActivityFeedBackBinding implements ViewBinding {
  /**
   * Returned by getRoot. It comes from casting the root passed to bind, so the layout's outer
   * element must be a LinearLayout.
   */
  private final LinearLayout rootView;

  public final TextView contentTitle;

  public final Button fabFeedBack;

  public final LinearLayout feedSystem;

  public final LinearLayout layout1;

  public final FrameLayout layoutPeer;

  /**
   * Typed as plain View, so bind needs no cast here and any view class with this id is accepted.
   */
  public final View line;

  public final LinearLayout mChooseYardLayout;

  public final EditText mNameEditText;

  public final RecyclerView pictrueRecyclerView;

  public final TextView tFeedSys;

  public final TextView tFeedType;

  public final EditText textFeedbackContent;

  /**
   * Like line, these two are plain View references; only their presence is checked, not their
   * class.
   */
  public final View textRemind;

  public final View textRemind1;

  public final TitleBar titleBar;

  private ActivityFeedBackBinding(LinearLayout rootView, TextView contentTitle,
      Button fabFeedBack, LinearLayout feedSystem, LinearLayout layout1,
      FrameLayout layoutPeer, View line, LinearLayout mChooseYardLayout,
      EditText mNameEditText, RecyclerView pictrueRecyclerView,
      TextView tFeedSys, TextView tFeedType,
      EditText textFeedbackContent, View textRemind, View textRemind1,
      TitleBar titleBar) {
    this.rootView = rootView;
    this.contentTitle = contentTitle;
    this.fabFeedBack = fabFeedBack;
    this.feedSystem = feedSystem;
    this.layout1 = layout1;
    this.layoutPeer = layoutPeer;
    this.line = line;
    this.mChooseYardLayout = mChooseYardLayout;
    this.mNameEditText = mNameEditText;
    this.pictrueRecyclerView = pictrueRecyclerView;
    this.tFeedSys = tFeedSys;
    this.tFeedType = tFeedType;
    this.textFeedbackContent = textFeedbackContent;
    this.textRemind = textRemind;
    this.textRemind1 = textRemind1;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no container layout params. This equals inflate(inflater,
   * null, false).
   */
  public static ActivityFeedBackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  public static ActivityFeedBackBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout params;
    // attaching, when asked, is done by addView.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order: content_title first and title_bar last. If, say, text_remind1 is
   * missing, thirteen lookups succeed, the fourteenth breaks out, title_bar is never looked up,
   * and the thrown message names text_remind1.
   */
  public static ActivityFeedBackBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content_title;
      TextView contentTitle = (TextView) rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.fab_feed_back;
      // Each cast assumes the layout declares the matching class. A mismatch throws
      // ClassCastException at this line instead of the missing-view exception.
      Button fabFeedBack = (Button) rootView.findViewById(id);
      if (fabFeedBack == null) {
        break missingId;
      }

      id = R.id.feed_system;
      LinearLayout feedSystem = (LinearLayout) rootView.findViewById(id);
      if (feedSystem == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayout layout1 = (LinearLayout) rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_peer;
      FrameLayout layoutPeer = (FrameLayout) rootView.findViewById(id);
      if (layoutPeer == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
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

      id = R.id.pictrue_recyclerView;
      RecyclerView pictrueRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (pictrueRecyclerView == null) {
        break missingId;
      }

      id = R.id.t_feed_sys;
      TextView tFeedSys = (TextView) rootView.findViewById(id);
      if (tFeedSys == null) {
        break missingId;
      }

      id = R.id.t_feed_type;
      TextView tFeedType = (TextView) rootView.findViewById(id);
      if (tFeedType == null) {
        break missingId;
      }

      id = R.id.text_feedback_content;
      EditText textFeedbackContent = (EditText) rootView.findViewById(id);
      if (textFeedbackContent == null) {
        break missingId;
      }

      id = R.id.text_remind;
      View textRemind = rootView.findViewById(id);
      if (textRemind == null) {
        break missingId;
      }

      id = R.id.text_remind1;
      View textRemind1 = rootView.findViewById(id);
      if (textRemind1 == null) {
        break missingId;
      }

      // This id is taken from core.eamp.cc.net's R class, not from the app's R, so the layout must
      // use that id for its title bar.
      id = core.eamp.cc.net.R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only here, after all children are found.
      return new ActivityFeedBackBinding((LinearLayout) rootView, contentTitle, fabFeedBack,
          feedSystem, layout1, layoutPeer, line, mChooseYardLayout, mNameEditText,
          pictrueRecyclerView, tFeedSys, tFeedType, textFeedbackContent, textRemind, textRemind1,
          titleBar);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
