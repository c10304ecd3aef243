/*
 * Connects the views of the activity_logistics_want_report_food layout to final typed fields, so a
 * screen reaches its breakfast, lunch and dinner check boxes and its time and location rows
 * without doing its own lookups. A caller either uses inflate, which builds the tree and hands it
 * to bind, or calls bind on a tree it already holds. bind finds seven required views by id in a
 * fixed order and throws at the first one that is absent. Only when all seven are found does the
 * private constructor store them.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivityLogisticsWantReportFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbBreakfast;

  @NonNull
  public final CheckBox cbDinner;

  @NonNull
  public final CheckBox cbLunch;

  @NonNull
  public final LinearLayout llChooseLocation;

  @NonNull
  public final LinearLayout llChooseTime;

  @NonNull
  public final TextView tvChooseLocation;

  @NonNull
  public final TextView tvChooseTime;

  private ActivityLogisticsWantReportFoodBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbBreakfast, @NonNull CheckBox cbDinner, @NonNull CheckBox cbLunch,
      @NonNull LinearLayout llChooseLocation, @NonNull LinearLayout llChooseTime,
      @NonNull TextView tvChooseLocation, @NonNull TextView tvChooseTime) {
    this.rootView = rootView;
    this.cbBreakfast = cbBreakfast;
    this.cbDinner = cbDinner;
    this.cbLunch = cbLunch;
    this.llChooseLocation = llChooseLocation;
    this.llChooseTime = llChooseTime;
    this.tvChooseLocation = tvChooseLocation;
    this.tvChooseTime = tvChooseTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsWantReportFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsWantReportFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params for the root
    // while the call still returns the layout's own root. Attaching is done by hand on the next
    // line.
    View root = inflater.inflate(R.layout.activity_logistics_want_report_food, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here, so parent may be
      // null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsWantReportFoodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block to the shared error path below. id is set before
    // every lookup, so at that point it holds the id that failed.
    missingId: {
      id = R.id.cb_breakfast;
      CheckBox cbBreakfast = rootView.findViewById(id);
      if (cbBreakfast == null) {
        break missingId;
      }

      id = R.id.cb_dinner;
      CheckBox cbDinner = rootView.findViewById(id);
      if (cbDinner == null) {
        break missingId;
      }

      id = R.id.cb_lunch;
      CheckBox cbLunch = rootView.findViewById(id);
      if (cbLunch == null) {
        break missingId;
      }

      id = R.id.ll_choose_location;
      LinearLayout llChooseLocation = rootView.findViewById(id);
      if (llChooseLocation == null) {
        break missingId;
      }

      id = R.id.ll_choose_time;
      LinearLayout llChooseTime = rootView.findViewById(id);
      if (llChooseTime == null) {
        break missingId;
      }

      id = R.id.tv_choose_location;
      TextView tvChooseLocation = rootView.findViewById(id);
      if (tvChooseLocation == null) {
        break missingId;
      }

      id = R.id.tv_choose_time;
      TextView tvChooseTime = rootView.findViewById(id);
      if (tvChooseTime == null) {
        break missingId;
      }

      return new ActivityLogisticsWantReportFoodBinding((LinearLayout) rootView, cbBreakfast,
          cbDinner, cbLunch, llChooseLocation, llChooseTime, tvChooseLocation, tvChooseTime);
    }
    // Example: if cb_lunch is absent, the lookups for cb_breakfast and cb_dinner pass and id stays
    // R.id.cb_lunch. getResourceName then turns it into the full resource name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
