/*
 * Gives typed access to the twenty ImageView children and the tvTime TextView of
 * R.layout.layout_meeting_room, so callers look each view up only once. Every instance is made by
 * bind, either called directly on a view that is already inflated or reached through the two
 * inflate overloads, which inflate the layout first. bind looks up each required id in a fixed
 * order and throws as soon as one is absent, so a returned binding never holds a null field. The
 * layout root must be a LinearLayout, because bind casts it and getRoot returns it with that type.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class LayoutMeetingRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv1000;

  @NonNull
  public final ImageView iv1030;

  @NonNull
  public final ImageView iv1100;

  @NonNull
  public final ImageView iv1130;

  @NonNull
  public final ImageView iv1200;

  @NonNull
  public final ImageView iv1330;

  @NonNull
  public final ImageView iv1400;

  @NonNull
  public final ImageView iv1430;

  @NonNull
  public final ImageView iv1500;

  @NonNull
  public final ImageView iv1530;

  @NonNull
  public final ImageView iv1600;

  @NonNull
  public final ImageView iv1630;

  @NonNull
  public final ImageView iv1700;

  @NonNull
  public final ImageView iv1730;

  @NonNull
  public final ImageView iv1800;

  @NonNull
  public final ImageView iv730;

  @NonNull
  public final ImageView iv800;

  @NonNull
  public final ImageView iv830;

  @NonNull
  public final ImageView iv900;

  @NonNull
  public final ImageView iv930;

  @NonNull
  public final TextView tvTime;

  private LayoutMeetingRoomBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv1000,
      @NonNull ImageView iv1030, @NonNull ImageView iv1100, @NonNull ImageView iv1130,
      @NonNull ImageView iv1200, @NonNull ImageView iv1330, @NonNull ImageView iv1400,
      @NonNull ImageView iv1430, @NonNull ImageView iv1500, @NonNull ImageView iv1530,
      @NonNull ImageView iv1600, @NonNull ImageView iv1630, @NonNull ImageView iv1700,
      @NonNull ImageView iv1730, @NonNull ImageView iv1800, @NonNull ImageView iv730,
      @NonNull ImageView iv800, @NonNull ImageView iv830, @NonNull ImageView iv900,
      @NonNull ImageView iv930, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.iv1000 = iv1000;
    this.iv1030 = iv1030;
    this.iv1100 = iv1100;
    this.iv1130 = iv1130;
    this.iv1200 = iv1200;
    this.iv1330 = iv1330;
    this.iv1400 = iv1400;
    this.iv1430 = iv1430;
    this.iv1500 = iv1500;
    this.iv1530 = iv1530;
    this.iv1600 = iv1600;
    this.iv1630 = iv1630;
    this.iv1700 = iv1700;
    this.iv1730 = iv1730;
    this.iv1800 = iv1800;
    this.iv730 = iv730;
    this.iv800 = iv800;
    this.iv830 = iv830;
    this.iv900 = iv900;
    this.iv930 = iv930;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeetingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and the
    // returned root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeetingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent, and bind searches the right tree; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_meeting_room, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeetingRoomBinding bind(@NonNull View rootView) {
    // Holds the id being checked at each step, so after a break it still names the view that was
    // not found; if iv1030 is absent, id equals R.id.iv1030 when control reaches the throw.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw. The checks run from iv1000 to iv1800, then iv730 to iv930, then tvTime, so only the
    // first missing id in that order is reported.
    missingId: {
      id = R.id.iv1000;
      // findViewById searches the root and all its descendants and returns null when no view has
      // this id.
      ImageView iv1000 = rootView.findViewById(id);
      if (iv1000 == null) {
        break missingId;
      }

      id = R.id.iv1030;
      ImageView iv1030 = rootView.findViewById(id);
      if (iv1030 == null) {
        break missingId;
      }

      id = R.id.iv1100;
      ImageView iv1100 = rootView.findViewById(id);
      if (iv1100 == null) {
        break missingId;
      }

      id = R.id.iv1130;
      ImageView iv1130 = rootView.findViewById(id);
      if (iv1130 == null) {
        break missingId;
      }

      id = R.id.iv1200;
      ImageView iv1200 = rootView.findViewById(id);
      if (iv1200 == null) {
        break missingId;
      }

      id = R.id.iv1330;
      ImageView iv1330 = rootView.findViewById(id);
      if (iv1330 == null) {
        break missingId;
      }

      id = R.id.iv1400;
      ImageView iv1400 = rootView.findViewById(id);
      if (iv1400 == null) {
        break missingId;
      }

      id = R.id.iv1430;
      ImageView iv1430 = rootView.findViewById(id);
      if (iv1430 == null) {
        break missingId;
      }

      id = R.id.iv1500;
      ImageView iv1500 = rootView.findViewById(id);
      if (iv1500 == null) {
        break missingId;
      }

      id = R.id.iv1530;
      ImageView iv1530 = rootView.findViewById(id);
      if (iv1530 == null) {
        break missingId;
      }

      id = R.id.iv1600;
      ImageView iv1600 = rootView.findViewById(id);
      if (iv1600 == null) {
        break missingId;
      }

      id = R.id.iv1630;
      ImageView iv1630 = rootView.findViewById(id);
      if (iv1630 == null) {
        break missingId;
      }

      id = R.id.iv1700;
      ImageView iv1700 = rootView.findViewById(id);
      if (iv1700 == null) {
        break missingId;
      }

      id = R.id.iv1730;
      ImageView iv1730 = rootView.findViewById(id);
      if (iv1730 == null) {
        break missingId;
      }

      id = R.id.iv1800;
      ImageView iv1800 = rootView.findViewById(id);
      if (iv1800 == null) {
        break missingId;
      }

      id = R.id.iv730;
      ImageView iv730 = rootView.findViewById(id);
      if (iv730 == null) {
        break missingId;
      }

      id = R.id.iv800;
      ImageView iv800 = rootView.findViewById(id);
      if (iv800 == null) {
        break missingId;
      }

      id = R.id.iv830;
      ImageView iv830 = rootView.findViewById(id);
      if (iv830 == null) {
        break missingId;
      }

      id = R.id.iv900;
      ImageView iv900 = rootView.findViewById(id);
      if (iv900 == null) {
        break missingId;
      }

      id = R.id.iv930;
      ImageView iv930 = rootView.findViewById(id);
      if (iv930 == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout, even when all
      // the child ids were found.
      return new LayoutMeetingRoomBinding((LinearLayout) rootView, iv1000, iv1030, iv1100, iv1130,
          iv1200, iv1330, iv1400, iv1430, iv1500, iv1530, iv1600, iv1630, iv1700, iv1730, iv1800,
          iv730, iv800, iv830, iv900, iv930, tvTime);
    }
    // Turns the numeric id into its full resource name (package, type and entry), so the message
    // names the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
