// Stand-in for XRefreshView (not served on Maven Central): a pull-down-to-refresh / pull-up-to-load-more container with its own spinners.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps the content given in XML. Pulling down past the content's top calls onRefresh(true),
 * pulling up past its end calls onLoadMore(false); with auto load-more on, reaching the end by
 * scrolling calls onLoadMore(true). A spinner shows until stopRefresh / stopLoadMore.
 */
public class XRefreshView extends FrameLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private final int triggerDistance;
    private final ProgressBar headerView;
    private final ProgressBar footerView;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadMore;
    private SimpleXRefreshListener listener;
    private int state = IDLE;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = () -> {
        if (autoLoadMore && canLoadMore() && contentCanScroll(-1) && !contentCanScroll(1)) {
            startLoadMore(true);
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(64 * getResources().getDisplayMetrics().density);
        // Plain spinners stand in for the real library's default header and footer, which show an
        // arrow, status text and the last refresh time.
        headerView = new ProgressBar(context);
        footerView = new ProgressBar(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addEdgeView(headerView, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addEdgeView(footerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void addEdgeView(View view, int gravity) {
        if (view.getParent() == null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** With true, a refresh starts as soon as the view is laid out. */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(() -> {
                if (canRefresh()) {
                    startRefresh();
                }
            });
        }
    }

    /** With true, load-more starts by itself when the content is scrolled to its end. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            headerView.setVisibility(GONE);
            offsetContent(0);
        }
    }

    public void stopLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            footerView.setVisibility(GONE);
            offsetContent(0);
        }
    }

    /**
     * Private here, while the real XRefreshView offers startRefresh publicly, so a refresh can
     * only begin from a pull or from setAutoRefresh.
     */
    private void startRefresh() {
        state = REFRESHING;
        addEdgeView(headerView, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        headerView.setVisibility(VISIBLE);
        offsetContent(measuredHeightOf(headerView));
        listener.onRefresh(true);
    }

    private void startLoadMore(boolean silence) {
        state = LOADING;
        addEdgeView(footerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        footerView.setVisibility(VISIBLE);
        offsetContent(-measuredHeightOf(footerView));
        listener.onLoadMore(silence);
    }

    private static int measuredHeightOf(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private boolean canRefresh() {
        return state == IDLE && pullRefreshEnable && listener != null;
    }

    private boolean canLoadMore() {
        return state == IDLE && pullLoadEnable && listener != null;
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

    private int directionOf(float dy) {
        if (dy > touchSlop && canRefresh() && !contentCanScroll(-1)) {
            return 1;
        }
        if (dy < -touchSlop && canLoadMore() && !contentCanScroll(1)) {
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
                if (listener != null) {
                    listener.onRelease(direction);
                }
                float pulled = (ev.getY() - downY) * direction;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= triggerDistance) {
                    if (direction > 0) {
                        startRefresh();
                    } else {
                        startLoadMore(false);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Listener with empty defaults. A pull-down calls onRefresh(true), which by default forwards to
     * onRefresh(), so overriding either one receives it.
     */
    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        public void onRefresh(boolean isPullDown) {
            onRefresh();
        }

        public void onLoadMore(boolean isSilence) {
        }

        /** The finger left the screen after a pull: 1 after pulling down, -1 after pulling up. */
        public void onRelease(float direction) {
        }
    }
}
