/*
 * A custom View that draws a vertical wheel of strings and turns drags into a selected index.
 * Touch moves add to moveOffset. Each half row crossed steps currentIndex and takes a full row
 * back out of the offset, so the text follows the finger while the centre row changes. onDraw
 * places rows around the vertical centre, shifted by moveOffset. On release the offset snaps to
 * zero and the listener receives the centred item. getIndex clamps currentIndex wherever the list
 * is read.
 */
package com.velvavo.eamp.ui.meeting.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * @description： 滚动选择器：竖直拖动选择一项，选中项居中显示，上下各显示两项
 */
public class PickerView extends View {

    /**
     * 选中回调
     */
    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * Sets the default height: five rows of 40dp give 200dp when the height spec is not exact.
     */
    private static final int SHOW_ROWS = 5;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;

    /**
     * The list is held, not copied: DatePickerWindow refills the same list in place and calls
     * invalidate.
     */
    private List<String> dataList = new ArrayList<>();
    private int currentIndex;
    private float rowHeight;
    private float moveOffset; // 拖动中的偏移量
    /**
     * The Y of the previous touch event, so each move adds only the change since then.
     */
    private float lastY;
    private Paint paint;
    private onSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height in pixels is 40dp; for example, 120px at density 3.
        rowHeight = 40 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
    }

    public void setData(List<String> data) {
        dataList = data == null ? new ArrayList<String>() : data;
        // Keeps the old position across data changes, clamped to the new list. Index 30 on a new
        // list of 28 becomes 27, and an empty list gives max(0, -1) = 0.
        currentIndex = Math.max(0, Math.min(currentIndex, dataList.size() - 1));
        moveOffset = 0;
        invalidate();
    }

    /**
     * Selects the item with the given text and reports it to the listener; an unknown text changes
     * nothing.
     */
    public void setSelected(String text) {
        int index = dataList.indexOf(text);
        if (index >= 0) {
            currentIndex = index;
            moveOffset = 0;
            invalidate();
            performSelect();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    private void performSelect() {
        // Nothing is reported for an empty list, where get would throw.
        if (selectListener != null && !dataList.isEmpty()) {
            selectListener.onSelect(dataList.get(getIndex()));
        }
    }

    /**
     * The list may have shrunk in place (e.g. 31 days to 30), so the index is clamped on use.
     */
    private int getIndex() {
        return Math.max(0, Math.min(currentIndex, dataList.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is kept. Otherwise five rows' height is set, even when that exceeds an
        // AT_MOST limit; the width always takes the spec size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (rowHeight * SHOW_ROWS);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) return;
        int index = getIndex();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // half is 3: the two visible rows on each side plus one more, so a row sliding in from the
        // edge during a drag is already drawn.
        int half = SHOW_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int pos = index + i;
            if (pos < 0 || pos >= dataList.size()) continue;
            float y = centerY + i * rowHeight + moveOffset;
            // Items shrink and fade with their distance from the centre line.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (rowHeight * half));
            paint.setTextSize(rowHeight * (0.3f + 0.15f * scale));
            // The colour follows the row position i, not the distance, so the centre row keeps the
            // dark colour while dragged. setAlpha must come after setColor, because setColor also
            // replaces the alpha.
            paint.setColor(i == 0 ? COLOR_SELECTED : COLOR_NORMAL);
            paint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the average of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(dataList.get(pos), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as a scroll view from taking over the drag once it has
                // started.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by a row shows the previous item, dragging up the next one.
                while (moveOffset > rowHeight / 2 && currentIndex > 0) {
                    // For example, with 120px rows, a 200px downward drag from index 5 goes to
                    // index 4 with offset 80, then to index 3 with offset -40, so the text sits
                    // 40px above the centre.
                    currentIndex--;
                    moveOffset -= rowHeight;
                }
                // At either end of the list the loops stop, so the offset keeps growing and the
                // edge row is drawn dragged past the centre until release.
                while (moveOffset < -rowHeight / 2 && currentIndex < dataList.size() - 1) {
                    currentIndex++;
                    moveOffset += rowHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops any partial offset, so the wheel jumps to the nearest row without
                // animation. The listener fires on every release, even when the index did not
                // change.
                moveOffset = 0;
                currentIndex = getIndex();
                invalidate();
                performSelect();
                break;
        }
        // Every event is consumed while the list is non-empty, and super.onTouchEvent is not
        // called, so a click listener set on this view does not fire.
        return true;
    }
}
