/*
 * A SwipeRefreshLayout that lets horizontal drags pass to its children. It records the x position
 * on touch down, and during a move it declines to intercept once the sideways distance exceeds the
 * system touch slop. Otherwise the parent's pull-to-refresh interception applies.
 */
package com.velvavo.eamp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private int mTouchSlop;
    private float mPrevX;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Device-scaled pixel distance below which movement counts as a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时记录位置
                mPrevX = MotionEvent.obtain(event).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                // 横向滑动超过 touchSlop 时不拦截
                if (xDiff > mTouchSlop) {
                    // Returning false leaves the gesture with the child: with a slop of 16, a 20px
                    // sideways move is never taken for a refresh pull. Vertical distance is not
                    // checked here.
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
