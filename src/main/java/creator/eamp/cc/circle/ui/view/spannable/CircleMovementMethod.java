/*
 * Follows one touch gesture on a comment TextView to tell a tap on a clickable name from a tap on
 * the rest of the row. ACTION_DOWN finds the span under the finger and highlights either it or the
 * whole view, MOVE drops the span once the finger leaves it, and UP clicks the span still held
 * before clearing every highlight. The pressed span, its highlight span and isPassToTv are shared
 * between these events and removeSelection(), so one instance tracks one gesture at a time.
 */
package creator.eamp.cc.circle.ui.view.spannable;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Movement method of a comment row. A touch on a clickable span highlights that span and clicks it
 * on release; a touch elsewhere highlights the whole row and is left to the row's own listeners
 * (isPassToTv() is then true).
 */
public class CircleMovementMethod extends LinkMovementMethod {

    private final int textViewBgColor;
    private final int clickableSpanBgColor;

    /**
     * Set on down over a span and cleared when the finger leaves it, on up, on cancel or in
     * removeSelection; while it is null, up clicks nothing.
     */
    private ClickableSpan mPressedSpan;
    /**
     * Kept so the exact highlight added on down can be removed later without touching other
     * background spans of the text.
     */
    private BackgroundColorSpan mBgSpan;
    private boolean isPassToTv = true;

    public CircleMovementMethod(int textViewBgColor, int clickableSpanBgColor) {
        this.textViewBgColor = textViewBgColor;
        this.clickableSpanBgColor = clickableSpanBgColor;
    }

    public boolean isPassToTv() {
        return isPassToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = findSpan(widget, buffer, event);
            if (mPressedSpan != null) {
                isPassToTv = false;
                mBgSpan = new BackgroundColorSpan(clickableSpanBgColor);
                buffer.setSpan(mBgSpan, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                isPassToTv = true;
                widget.setBackgroundColor(textViewBgColor);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Leaving the span cancels its click: the highlight goes and up will not fire it, even
            // if the finger comes back.
            if (mPressedSpan != null && findSpan(widget, buffer, event) != mPressedSpan) {
                removeSpanBackground(buffer);
                mPressedSpan = null;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (mPressedSpan != null) {
                ClickableSpan span = mPressedSpan;
                removeSpanBackground(buffer);
                mPressedSpan = null;
                span.onClick(widget);
            }
            widget.setBackgroundResource(android.R.color.transparent);
            Selection.removeSelection(buffer);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            removeSpanBackground(buffer);
            mPressedSpan = null;
            widget.setBackgroundResource(android.R.color.transparent);
            Selection.removeSelection(buffer);
        }
        // Returning true for every action keeps the whole gesture, MOVE and UP included, coming to
        // this method.
        return true;
    }

    /**
     * Drops any highlight of the given row (used before a long press is handed on).
     */
    public void removeSelection(View widget) {
        if (widget instanceof TextView && ((TextView) widget).getText() instanceof Spannable) {
            Spannable buffer = (Spannable) ((TextView) widget).getText();
            removeSpanBackground(buffer);
            Selection.removeSelection(buffer);
        }
        mPressedSpan = null;
        widget.setBackgroundResource(android.R.color.transparent);
    }

    private void removeSpanBackground(Spannable buffer) {
        if (mBgSpan != null) {
            buffer.removeSpan(mBgSpan);
            mBgSpan = null;
        }
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        if (widget.getLayout() == null) {
            return null;
        }
        // Turns the touch point into text-layout coordinates by removing padding and adding
        // scroll, then into a character offset; the first clickable span covering that offset is
        // returned.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = widget.getLayout().getLineForVertical(y);
        int off = widget.getLayout().getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
