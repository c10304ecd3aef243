/*
 * Binds the all-search layout, whose root is a LinearLayout, to typed fields: a cancel Button,
 * four LinearLayout sections, a LinearLayout for the no-data state, four RecyclerViews and a
 * framework SearchView. inflate builds the tree from R.layout.activity_search_all and passes it to
 * bind. bind looks up the eleven children in field order, one by a constant from another package's
 * R class and the rest by integer literals. All eleven must exist for the object to be built;
 * otherwise it throws with the first missing id's name.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

public final class ActivitySearchAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * ll1 to ll4 and rlSitem1 to rlSitem4 are separate fields, each with its own id, so no lookup by
   * index exists in this class.
   */
  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final RecyclerView rlSitem1;

  @NonNull
  public final RecyclerView rlSitem2;

  @NonNull
  public final RecyclerView rlSitem3;

  @NonNull
  public final RecyclerView rlSitem4;

  /**
   * Declared as android.widget.SearchView, the framework class; a view of another SearchView class
   * under this id would fail the assignment in bind with ClassCastException.
   */
  @NonNull
  public final SearchView svSearch1;

  /**
   * Private, so the only way to get an instance is through bind, which supplies all twelve views.
   */
  private ActivitySearchAllBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull LinearLayout ll3,
      @NonNull LinearLayout ll4, @NonNull LinearLayout llNoData, @NonNull RecyclerView rlSitem1,
      @NonNull RecyclerView rlSitem2, @NonNull RecyclerView rlSitem3,
      @NonNull RecyclerView rlSitem4, @NonNull SearchView svSearch1) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.llNoData = llNoData;
    this.rlSitem1 = rlSitem1;
    this.rlSitem2 = rlSitem2;
    this.rlSitem3 = rlSitem3;
    this.rlSitem4 = rlSitem4;
    this.svSearch1 = svSearch1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root; the parent is used only for layout params
    // unless attachToParent asks for adding.
    View root = inflater.inflate(R.layout.activity_search_all, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchAllBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // The id comes from another package's R class rather than this module's; the lookup succeeds
      // only if that value matches the id the button has in this layout.
      id = core.eamp.cc.net.R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // From here on the lookups use integer literals, which do not follow any change to the
      // layout's ids.
      id = 2131296940;
      LinearLayout ll1 = rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      id = 2131296942;
      LinearLayout ll2 = rootView.findViewById(id);
      if (ll2 == null) {
        break missingId;
      }

      id = 2131296943;
      LinearLayout ll3 = rootView.findViewById(id);
      if (ll3 == null) {
        break missingId;
      }

      id = 2131296944;
      LinearLayout ll4 = rootView.findViewById(id);
      if (ll4 == null) {
        break missingId;
      }

      id = 2131296963;
      LinearLayout llNoData = rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }

      id = 2131297532;
      RecyclerView rlSitem1 = rootView.findViewById(id);
      if (rlSitem1 == null) {
        break missingId;
      }

      id = 2131297533;
      RecyclerView rlSitem2 = rootView.findViewById(id);
      if (rlSitem2 == null) {
        break missingId;
      }

      id = 2131297534;
      RecyclerView rlSitem3 = rootView.findViewById(id);
      if (rlSitem3 == null) {
        break missingId;
      }

      id = 2131297535;
      RecyclerView rlSitem4 = rootView.findViewById(id);
      if (rlSitem4 == null) {
        break missingId;
      }

      id = 2131297672;
      SearchView svSearch1 = rootView.findViewById(id);
      if (svSearch1 == null) {
        break missingId;
      }

      // Built only after every lookup succeeds; the cast requires the root itself to be a
      // LinearLayout.
      return new ActivitySearchAllBinding((LinearLayout) rootView, btnCancel, ll1, ll2, ll3, ll4,
          llNoData, rlSitem1, rlSitem2, rlSitem3, rlSitem4, svSearch1);
    }
    // Turns the failed id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
