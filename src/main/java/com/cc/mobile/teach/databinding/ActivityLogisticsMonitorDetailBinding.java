/*
 * Binds the activity_logistics_monitor_detail layout to typed fields, so callers reach its enlarge
 * views, detail area, progress views, monitor label and VideoPlayer without repeated lookups.
 * Either inflate overload builds the view tree and hands it to bind, and bind can also be called
 * on a tree inflated elsewhere. bind finds each required child by id and calls the private
 * constructor only when all of them exist. A missing child ends binding with a
 * NullPointerException naming its resource, so no field of a returned binding is null.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.views.VideoPlayer;

public final class ActivityLogisticsMonitorDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout, so the root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flEnlarge;

  @NonNull
  public final ImageView ivEnlarge;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final LinearLayout playProgress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView tvMonitor;

  @NonNull
  public final VideoPlayer videoPlayer;

  private ActivityLogisticsMonitorDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flEnlarge, @NonNull ImageView ivEnlarge, @NonNull LinearLayout llDetail,
      @NonNull LinearLayout playProgress, @NonNull FrameLayout progressLayout,
      @NonNull TextView tvMonitor, @NonNull VideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.flEnlarge = flEnlarge;
    this.ivEnlarge = ivEnlarge;
    this.llDetail = llDetail;
    this.playProgress = playProgress;
    this.progressLayout = progressLayout;
    this.tvMonitor = tvMonitor;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsMonitorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsMonitorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params for the
    // root from it, while attaching is left to addView below; a true attachToParent therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_logistics_monitor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsMonitorDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id
    // holding the first child not found; e.g. if fl_enlarge is found but iv_enlarge is not, the
    // message names iv_enlarge and the five later lookups never run.
    missingId: {
      id = R.id.fl_enlarge;
      FrameLayout flEnlarge = rootView.findViewById(id);
      if (flEnlarge == null) {
        break missingId;
      }

      id = R.id.iv_enlarge;
      ImageView ivEnlarge = rootView.findViewById(id);
      if (ivEnlarge == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout llDetail = rootView.findViewById(id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.play_progress;
      LinearLayout playProgress = rootView.findViewById(id);
      if (playProgress == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.tv_monitor;
      TextView tvMonitor = rootView.findViewById(id);
      if (tvMonitor == null) {
        break missingId;
      }

      id = R.id.video_player;
      VideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; a root that is not a LinearLayout makes
      // this cast throw ClassCastException.
      return new ActivityLogisticsMonitorDetailBinding((LinearLayout) rootView, flEnlarge,
          ivEnlarge, llDetail, playProgress, progressLayout, tvMonitor, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
