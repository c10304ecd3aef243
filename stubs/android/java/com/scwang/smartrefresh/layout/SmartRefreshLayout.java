// Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): a pull-down-to-refresh / pull-up-to-load-more container.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds the content plus an optional header and footer (children implementing RefreshHeader /
 * RefreshFooter, or set in code). Pulling the content down past its top starts a refresh, pulling
 * it up past its end starts a load-more; each shows its header/footer until the matching finish
 * call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private final int triggerDistance;
    private View header;
    private View footer;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean headerTranslatesContent = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = child;
                placeEdgeView(child, Gravity.TOP);
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = child;
                placeEdgeView(child, Gravity.BOTTOM);
            }
        }
    }

    private void placeEdgeView(View view, int gravity) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.gravity = gravity;
        view.setLayoutParams(lp);
        view.setVisibility(GONE);
    }

    private View replaceEdgeView(View old, View view, int gravity) {
        if (old != null && old != view) {
            removeView(old);
        }
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        placeEdgeView(view, gravity);
        return view;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        header = replaceEdgeView(header, refreshHeader.getView(), Gravity.TOP);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        footer = replaceEdgeView(footer, refreshFooter.getView(), Gravity.BOTTOM);
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Whether the content moves down by the header's height while refreshing (else the header overlays it). */
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslatesContent = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            if (header != null) {
                header.setVisibility(GONE);
            }
            offsetContent(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            if (footer != null) {
                footer.setVisibility(GONE);
            }
            offsetContent(0);
        }
        return this;
    }

    private void startRefresh() {
        state = REFRESHING;
        if (header != null) {
            header.setVisibility(VISIBLE);
            offsetContent(headerTranslatesContent ? measuredHeightOf(header) : 0);
        }
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
            offsetContent(-measuredHeightOf(footer));
        }
        loadMoreListener.onLoadMore(this);
    }

    private int measuredHeightOf(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private boolean canRefresh() {
        return state == IDLE && enableRefresh && refreshListener != null;
    }

    private boolean canLoadMore() {
        return state == IDLE && enableLoadMore && loadMoreListener != null;
    }

    private boolean isContent(View child) {
        return child != header && child != footer;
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
        // A load-more starts here only from a pull past the end; the library, by default, also
        // starts one when the content is scrolled to its end.
        if (dy < -touchSlop && canLoadMore() && !contentCanScroll(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = directionOf(ev.getY() - downY);
                }
                break;
            default:
                break;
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
                    // Only the content follows the finger, at half the pull distance, and the
                    // header or footer stays hidden until release; the library reveals the header
                    // as the content is pulled down.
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
                float pulled = (ev.getY() - downY) * direction;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= triggerDistance) {
                    if (direction > 0) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
