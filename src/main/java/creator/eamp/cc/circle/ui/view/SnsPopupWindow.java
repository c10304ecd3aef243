/*
 * Builds a two-button popup for one post and reports which button was tapped. The constructor
 * makes one action map and one TextView per action, tagging each view with its index so onClick
 * can find the matching map. update() copies titles from the maps into the views, so a title
 * edited through getmActionItems() shows only after update(). showPopupWindow() toggles the popup
 * beside an anchor, and each tap closes it before calling the listener.
 */
package creator.eamp.cc.circle.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.StrUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The like / comment popup of one post, shown to the left of the post's action button. Each action
 * is a map holding its "title" and the post's "dynamicId"; item 0 is like (or cancel), item 1 is
 * comment. Callers change a title and call update() before showing.
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    /**
     * Action maps and item views share indexes; the constructor loop adds one view per map, so
     * both lists always have the same size.
     */
    private final List<Map<String, Object>> mActionItems = new ArrayList<>();
    private final List<TextView> mItemViews = new ArrayList<>();
    private final LinearLayout mBody;
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context, String dynamicId) {
        super(context);
        mContext = context;
        Map<String, Object> like = new HashMap<>();
        like.put("title", "赞");
        like.put("dynamicId", dynamicId);
        Map<String, Object> comment = new HashMap<>();
        comment.put("title", "评论");
        comment.put("dynamicId", dynamicId);
        mActionItems.add(like);
        mActionItems.add(comment);

        mBody = new LinearLayout(context);
        mBody.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bac = new GradientDrawable();
        bac.setColor(Color.parseColor("#4C5154"));
        bac.setCornerRadius(DisplayUtil.dip2px(context, 4));
        mBody.setBackground(bac);
        for (int i = 0; i < mActionItems.size(); i++) {
            TextView item = new TextView(context);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            int padH = DisplayUtil.dip2px(context, 16);
            int padV = DisplayUtil.dip2px(context, 8);
            item.setPadding(padH, padV, padH, padV);
            // The index tag is how onClick maps a tapped view back to its action map.
            item.setTag(i);
            item.setOnClickListener(this);
            mItemViews.add(item);
            mBody.addView(item);
        }
        setContentView(mBody);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the background drawable set below, let a
        // tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Writes the initial titles into the item views; without this call they would stay empty.
        update();
    }

    public List<Map<String, Object>> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Shows the current action titles.
     */
    @Override
    public void update() {
        if (mItemViews != null) {
            for (int i = 0; i < mItemViews.size(); i++) {
                mItemViews.get(i).setText(StrUtils.o2s(mActionItems.get(i).get("title")));
            }
        }
        super.update();
    }

    /**
     * Shows the popup to the left of the anchor, vertically centred on it; a second call while it
     * is shown closes it.
     */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            dismiss();
            return;
        }
        // The popup is not laid out yet, so its body is measured without limits to learn its
        // natural size before placing it.
        mBody.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: anchor at screen x=600, y=300, 40 px high, with a 200x60 px body gives x=400
        // and y=300+(40-60)/2=290, so the popup ends at the anchor's left edge, centred on it.
        int x = location[0] - mBody.getMeasuredWidth();
        int y = location[1] + (anchor.getHeight() - mBody.getMeasuredHeight()) / 2;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before the listener runs, so a listener that calls showPopupWindow()
        // again opens it rather than toggling it shut.
        dismiss();
        int position = (Integer) v.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, mActionItems.get(position), position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Map<String, Object> map, int position);
    }
}
