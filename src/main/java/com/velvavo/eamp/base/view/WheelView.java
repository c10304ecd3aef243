/*
 * Builds a vertical picker from a ScrollView with a single LinearLayout of TextViews. setItems
 * rebuilds the rows with padding rows at both ends, and the first row measured fixes the row
 * height and this view's height. While scrolling, onScrollChanged recolours the middle row. When a
 * touch or a slowed fling ends, snapToRow scrolls to the nearest row and reports a changed
 * selection to the listener. setSeletion moves the wheel from code without calling the listener.
 */
package com.velvavo.eamp.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: a scroll view of text rows that snaps to a row. offset empty rows are kept
 * above and below the items, so 2 * offset + 1 rows show and the middle one is the selection.
 */
public class WheelView extends ScrollView {

    /**
     * Called when the selection changes, with the selected index, its text and this view.
     */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item, WheelView wheelView);
    }

    /**
     * One padding row on each side, so three rows show by default.
     */
    private static final int DEFAULT_OFFSET = 1;
    private static final int TEXT_SIZE_SP = 18;
    private static final int TEXT_PADDING_DP = 8;

    /**
     * The single child the scroll view holds; all rows live in it.
     */
    private LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = DEFAULT_OFFSET;
    /**
     * Set in setItems; it must be set before the first row is measured.
     */
    private int displayItemCount;
    private int selectedIndex = 0;
    /**
     * Height of one row, taken from the first row measured; 0 means no row has been made yet.
     */
    private int itemHeight = 0;
    private int selectColor = Color.parseColor("#0288ce");
    private int normalColor = Color.parseColor("#bbbbbb");
    private OnWheelViewListener onWheelViewListener;
    /**
     * Set by fling during super.onTouchEvent, so the up event does not snap at once.
     */
    private boolean flingStarted;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public List<String> getItems() {
        // The live list; changing it doesn't rebuild the rows.
        return items;
    }

    /**
     * Replaces the rows; the selection goes back to the first item.
     */
    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = 0;
        scrollTo(0, 0);
        // Computed before any row is made so the first measurement can size the view. Offset 1
        // gives 3 rows, and with rows 40 px tall the view is 120 px.
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        // The padding rows let the first and last items reach the middle.
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        // At scroll 0 the middle row is child offset, which is the first item.
        refreshItemView(0);
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Set before setItems: the padding rows are added there.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
        refreshItemView(getScrollY());
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXT_PADDING_DP,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row made is measured. Its height is used for every row and makes this
        // view displayItemCount rows tall.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            // Existing layout params keep their type; only their height changes.
            setLayoutParams(getLayoutParams() == null
                    ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * displayItemCount)
                    : withHeight(getLayoutParams(), itemHeight * displayItemCount));
        }
        return tv;
    }

    private static android.view.ViewGroup.LayoutParams withHeight(android.view.ViewGroup.LayoutParams params, int height) {
        params.height = height;
        return params;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    /**
     * Colours the row in the middle as selected.
     */
    private void refreshItemView(int y) {
        if (itemHeight == 0 || views == null) {
            return;
        }
        // The scroll divided by the row height is the top visible row, and adding offset gives the
        // middle one. Rows of 40 px, offset 1 and scroll 90 give round(2.25) + 1 = child 3, which
        // is item 2.
        int position = Math.round(y / (float) itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            View child = views.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? selectColor : normalColor);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reset before each event so only a fling started by this event counts.
        flingStarted = false;
        boolean handled = super.onTouchEvent(ev);
        // A release without a fling snaps right away; a fling snaps later from fling.
        if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && !flingStarted) {
            snapToRow();
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        // Slow flings keep the list easy to stop on a row.
        flingStarted = true;
        // A fling of 3000 px/s runs at 1000.
        super.fling(velocityY / 3);
        // Snaps 300 ms after the fling starts.
        postDelayed(this::snapToRow, 300);
    }

    private void snapToRow() {
        if (itemHeight == 0 || items.isEmpty()) {
            return;
        }
        // Nearest item to the scroll position, clamped to the item range; 90 / 40 gives item 2.
        int index = Math.round(getScrollY() / (float) itemHeight);
        index = Math.max(0, Math.min(index, items.size() - 1));
        smoothScrollTo(0, index * itemHeight);
        setSelected(index);
    }

    private void setSelected(int index) {
        // Snapping to the same row again doesn't call the listener.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, getSeletedItem(), this);
        }
    }

    /**
     * Selects the row at position without calling the listener.
     */
    public void setSeletion(final int position) {
        if (items.isEmpty()) {
            selectedIndex = 0;
            return;
        }
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        // Posted so the scroll runs after layout, when the rows are in place; the colours change
        // at once.
        post(() -> scrollTo(0, selectedIndex * itemHeight));
        refreshItemView(selectedIndex * itemHeight);
    }

    public int getSeletion() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        // Null when there are no items.
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return onWheelViewListener;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}
