/*
 * Paged grid in which every adapter item becomes a child view, placed in reading order on pages of
 * mColCount by mRowCount cells. Pages lie one view width apart along x, and paging scrolls the
 * group itself. Touch handling separates tap from drag by the touch slop and follows the finger
 * while dragging. On release it picks a page from fling speed or from the nearest page, and the
 * Scroller, advanced by computeScroll, settles there. mCurItem is a page index, and any adapter
 * change rebuilds all children from scratch.
 */
package core.eamp.cc.base.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Shows an adapter's items as a grid of colCount x rowCount cells per page, with the pages side
 * by side; a horizontal swipe moves to the next or previous page.
 */
public class DraggableGridViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * The default is 4 columns by 2 rows, so 8 cells per page. setColCount and setRowCount keep
     * each at least 1, so measuring and paging never divide by zero.
     */
    private int mColCount = 4;
    private int mRowCount = 2;
    private Adapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Index of the current page, not of an adapter item.
     */
    private int mCurItem;
    private int mScrollState = SCROLL_STATE_IDLE;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mLastX;
    private boolean mIsBeingDragged;

    /**
     * Both a change and an invalidation rebuild every cell, so item views are never recycled.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setColCount(int colCount) {
        mColCount = Math.max(1, colCount);
        requestLayout();
    }

    public void setRowCount(int rowCount) {
        mRowCount = Math.max(1, rowCount);
        requestLayout();
    }

    private int getPageSize() {
        return mColCount * mRowCount;
    }

    private int getPageCount() {
        int count = getChildCount();
        // The page count rounds up, and an empty grid still has one page, so setCurrentItem's
        // clamp never goes below 0. For example, 9 children at 8 per page give 2 pages.
        return count == 0 ? 1 : (count + getPageSize() - 1) / getPageSize();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // A new adapter always starts on page 0 before its cells are built.
        mCurItem = 0;
        scrollTo(0, 0);
        populate();
    }

    /**
     * Rebuilds the cells from the adapter.
     */
    private void populate() {
        removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                final int position = i;
                // No convertView is passed, so the adapter creates every item view anew on each
                // rebuild.
                View child = mAdapter.getView(i, null, this);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The listener gets a null parent view and the adapter position
                            // captured when the cells were built.
                            mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
                        }
                    }
                });
                addView(child);
            }
        }
        // After items are removed, the current page can lie past the last one. It then jumps
        // without animation to the last page.
        if (mCurItem >= getPageCount()) {
            setCurrentItem(getPageCount() - 1, false);
        }
        requestLayout();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // The page is clamped to 0..pageCount-1, and its left edge is the page index times the
        // view width. For example, page 2 of a 400-pixel-wide view scrolls to x=800.
        item = Math.max(0, Math.min(item, getPageCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        int destX = item * getWidth();
        if (smoothScroll) {
            setScrollState(SCROLL_STATE_SETTLING);
            // The 300 ms scroll is advanced by computeScroll, which switches back to IDLE once the
            // Scroller finishes.
            mScroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, 300);
            invalidate();
        } else {
            mScroller.abortAnimation();
            scrollTo(destX, 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
        // onPageSelected fires only when the page really changes. For a smooth scroll it fires at
        // once, before the page is reached.
        if (changed && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(item);
        }
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each cell is an equal share of the inner width, and the remainder of the division is
        // left unused. For example, width 403 with no padding and 4 columns gives 100-pixel cells.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mColCount;
        int cellHeight = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With an exact height, each row gets an equal share. Otherwise every child is measured
        // with unbounded height, and the tallest sets the height of all cells.
        if (heightMode == MeasureSpec.EXACTLY) {
            cellHeight = (heightSize - getPaddingTop() - getPaddingBottom()) / mRowCount;
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        int height = cellHeight * mRowCount + getPaddingTop() + getPaddingBottom();
        // The grid height is cut to an AT_MOST limit it would exceed. UNSPECIFIED keeps the full
        // grid height.
        if (heightMode == MeasureSpec.EXACTLY || (heightMode == MeasureSpec.AT_MOST && height > heightSize)) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = r - l;
        int pageSize = getPageSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i goes on page i / pageSize at cell i % pageSize, filled row by row. With 4x2,
            // child 10 is on page 1, cell 2, which is row 0, column 2.
            int page = i / pageSize;
            int index = i % pageSize;
            // Cells are placed by the children's measured size, which onMeasure made equal for
            // all. Each page is offset by the full width, and the left padding is added again on
            // each page.
            int left = page * pageWidth + getPaddingLeft() + (index % mColCount) * child.getMeasuredWidth();
            int top = getPaddingTop() + (index / mColCount) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (changed) {
            // After a resize, the scroll jumps to the current page's left edge, because page
            // positions depend on the width.
            scrollTo(mCurItem * pageWidth, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // scrollTo moves the group's content, and with it every page. postInvalidate asks for
            // another frame so the scroll keeps advancing.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            dispatchScrolled();
            postInvalidate();
        } else if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void dispatchScrolled() {
        if (mOnPageChangeListener != null && getWidth() > 0) {
            int scrollX = getScrollX();
            // Example: width 400 and scrollX 500 give position 1, an offset of 100 pixels and
            // 0.25.
            int position = scrollX / getWidth();
            int offsetPixels = scrollX - position * getWidth();
            mOnPageChangeListener.onPageScrolled(position, offsetPixels / (float) getWidth(), offsetPixels);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // A down during a running settle scroll is taken as the start of a drag, so the
                // finger catches the moving pages. Otherwise the children get the down, and taps
                // still work.
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement beyond the touch slop takes the gesture from the
                // children. The parent is then told not to intercept, so it cannot take the
                // gesture away.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One tracker covers the gesture from its first event to UP or CANCEL, where it is
        // recycled.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down stops any settle scroll where it is.
                mScroller.abortAnimation();
                mDownX = mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag whose moves never reached the intercept check, such as one that starts
                // where no child took the down, is recognised here by the same slop test.
                if (!mIsBeingDragged && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsBeingDragged = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mIsBeingDragged) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    int maxX = (getPageCount() - 1) * getWidth();
                    // Moving the finger left raises scrollX by the same distance. The result is
                    // kept between 0 and the last page's left edge, so there is no overscroll.
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, maxX)), 0);
                    dispatchScrolled();
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    int page = mCurItem;
                    // A fast enough fling moves one page in its direction, and negative (leftward)
                    // velocity goes forward. A slow release snaps to the page showing most: width
                    // 400 and scrollX 250 give (250+200)/400 = page 1.
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        page = velocity < 0 ? mCurItem + 1 : mCurItem - 1;
                    } else if (getWidth() > 0) {
                        page = (getScrollX() + getWidth() / 2) / getWidth();
                    }
                    // A cancelled drag settles the same way, and the clamp in setCurrentItem keeps
                    // a fling past the first or last page on that page.
                    setCurrentItem(page, true);
                }
                mIsBeingDragged = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming here, even after a down that no
        // child took.
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
