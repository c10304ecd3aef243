// Stand-in for TwinklingRefreshLayout (not served on Maven Central): a pull-down-to-refresh / pull-up-to-load-more container with its own spinners.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps the content given in XML. Pulling down past the content's top calls onRefresh, pulling
 * up past its end calls onLoadMore and shows a spinner until finishLoadmore. With over-scroll on,
 * the content follows the finger at either end even when the action itself is disabled.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private final int triggerDistance;
    private final ProgressBar headerView;
    private final ProgressBar footerView;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private RefreshListenerAdapter listener;
    private int state = IDLE;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(64 * getResources().getDisplayMetrics().density);
        // Both edges use a plain ProgressBar in this stub, unlike the library, which shows
        // configurable header and footer views set through setHeaderView and setBottomView.
        headerView = new ProgressBar(context);
        footerView = new ProgressBar(context);
    }

    private void addEdgeView(View view, int gravity) {
        if (view.getParent() == null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        }
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishLoadmore() {
        if (state == LOADING) {
            state = IDLE;
            footerView.setVisibility(GONE);
            offsetContent(0);
        }
    }

    /**
     * Nothing in this stub moves the state from REFRESHING back to IDLE, so later pulls are not
     * taken over. The library ends a refresh through finishRefreshing, which this stub does not
     * have.
     */
    private void startRefresh() {
        state = REFRESHING;
        addEdgeView(headerView, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        headerView.setVisibility(VISIBLE);
        offsetContent(measuredHeightOf(headerView));
        listener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        addEdgeView(footerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        footerView.setVisibility(VISIBLE);
        offsetContent(-measuredHeightOf(footerView));
        listener.onLoadMore(this);
    }

    private static int measuredHeightOf(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private boolean canRefresh() {
        return state == IDLE && enableRefresh && listener != null;
    }

    private boolean canLoadMore() {
        return state == IDLE && enableLoadmore && listener != null;
    }

    private boolean isContent(View child) {
        return child != headerView && child != footerView;
    }

    private void offsetContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isContent(child)) {
                child.setTranslationY(offset);
            }
        }
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isContent(child) && canScroll(child, direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A drag is taken over when it may start an action, or just bounce the content (over-scroll). */
    private int directionOf(float dy) {
        if (state != IDLE) {
            return 0;
        }
        if (dy > touchSlop && (enableOverScroll || canRefresh()) && !contentCanScroll(-1)) {
            return 1;
        }
        if (dy < -touchSlop && (enableOverScroll || canLoadMore()) && !contentCanScroll(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            dragDirection = directionOf(ev.getY() - downY);
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = directionOf(ev.getY() - downY);
                }
                if (dragDirection != 0) {
                    float dy = ev.getY() - downY;
                    offsetContent(dragDirection > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                if (direction == 0) {
                    return true;
                }
                offsetContent(0);
                // The trigger distance is a fixed 64 dp in this stub, and the content follows the
                // finger at half the drag distance. For example, a 150 px pull on a density 2
                // screen moves the content 75 px and starts the action on release, because 150 ≥
                // 128.
                float pulled = (ev.getY() - downY) * direction;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= triggerDistance) {
                    if (direction > 0 && canRefresh()) {
                        startRefresh();
                    } else if (direction < 0 && canLoadMore()) {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
