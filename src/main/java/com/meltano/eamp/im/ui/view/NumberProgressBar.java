/*
 * A View that draws a thin horizontal bar in three pieces: the reached part, a percentage label,
 * and the unreached part. setMax and setProgress only change mMax and mProgress and then
 * invalidate. onDraw works out every position from those two values and the current width. A
 * listener, if set, hears about every setProgress call, including a call whose value was rejected.
 */
package com.meltano.eamp.im.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress bar with the percentage written at the end of the reached part.
 */
public class NumberProgressBar extends View {

    /**
     * setMax ignores values of zero or less, so mMax stays positive; onDraw divides by it.
     */
    private int mMax = 100;
    private int mProgress = 0;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar is 2 dp thick, and a 3 dp gap sits on each side of the label; both are fixed at
     * construction.
     */
    private final float mBarHeight;
    private final float mTextOffset;
    private OnProgressBarListener mListener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = dp(2);
        mTextOffset = dp(3);
        mReachedPaint.setColor(Color.rgb(66, 145, 241));
        mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
        mTextPaint.setColor(Color.rgb(66, 145, 241));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // A value outside 0..mMax is ignored, but the listener below is still told the unchanged
        // progress.
        if (progress <= mMax && progress >= 0) {
            mProgress = progress;
            invalidate();
        }
        if (mListener != null) {
            mListener.onProgressChange(mProgress, mMax);
        }
    }

    public void incrementProgressBy(int by) {
        // Only positive steps are taken; a step that would pass mMax is dropped whole by
        // setProgress rather than clamped.
        if (by > 0) {
            setProgress(mProgress + by);
        }
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height needed is the taller of the text line and the bar, plus the vertical padding;
        // the width takes what the parent offers.
        int wanted = (int) (Math.max(mTextPaint.descent() - mTextPaint.ascent(), mBarHeight)
                + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division rounds down: a progress of 33 with a max of 200 shows 16%.
        String text = (mProgress * 100 / mMax) + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The label and its two gaps are taken out of the track length, so at 100% the label ends
        // at the right padding edge.
        float available = right - left - textWidth - 2 * mTextOffset;
        // For example, with 300 px between the paddings, a 30 px label and 3 px gaps, available is
        // 264, and a progress of 50 out of 100 puts reachedEnd 132 px past left.
        float reachedEnd = left + Math.max(0, available) * mProgress / mMax;
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        }
        float textStart = reachedEnd + mTextOffset;
        // Moving the baseline by half of descent plus ascent centres the text vertically on the
        // bar.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // Near 100% no room is left for the unreached part, so the empty rectangle is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mUnreachedPaint);
        }
    }
}
