// Stand-in for ConvenientBanner 2.0.x (not served on Maven Central): a swipeable, self-turning page carousel with an indicator row.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * Shows one page per data item, made by the holders from the creator. Swiping left/right moves a
 * page, startTurning moves to the next page on a timer, and tapping a page reports its position.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT
    }

    private final FrameLayout pageFrame;
    private final LinearLayout indicatorRow;
    private final int touchSlop;
    private int[] indicatorIds;
    private int current;
    private OnItemClickListener onItemClickListener;
    private boolean turning;
    private long turningTime;
    private float downX;
    private boolean swiping;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (turning && pageFrame.getChildCount() > 1) {
                showPage((current + 1) % pageFrame.getChildCount());
            }
            if (turning) {
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pageFrame = new FrameLayout(context);
        addView(pageFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        int margin = dp(8);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicatorRow, lp);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Replaces the pages: one holder from the creator per item, its view filled with that item. */
    @SuppressWarnings("unchecked")
    public <H extends Holder> ConvenientBanner<T> setPages(CBViewHolderCreator<H> holderCreator, List<? extends T> datas) {
        pageFrame.removeAllViews();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                Holder<T> holder = holderCreator.createHolder();
                View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), i, datas.get(i));
                final int position = i;
                page.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                });
                pageFrame.addView(page, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        rebuildIndicator();
        showPage(0);
        return this;
    }

    /** First id: unselected dot, second id: selected dot. */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        indicatorIds = pageIndicatorId;
        rebuildIndicator();
        showPage(current);
        return this;
    }

    /**
     * The align argument is never read, and the enum here has only ALIGN_PARENT_RIGHT; the
     * library's enum also offers left and centred alignment and honours the one passed.
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicatorRow.getLayoutParams();
        lp.removeRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_RIGHT);
        indicatorRow.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /** Moves to the next page every {@code autoTurningTime} ms until the view is detached. */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        removeCallbacks(turnPage);
        turning = true;
        turningTime = autoTurningTime;
        postDelayed(turnPage, autoTurningTime);
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void rebuildIndicator() {
        indicatorRow.removeAllViews();
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < pageFrame.getChildCount(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = dp(3);
            indicatorRow.addView(dot, lp);
        }
    }

    /**
     * Pages switch instantly by toggling visibility in this stub, unlike the library, which
     * scrolls the content between pages. Any index wraps, for example -1 with 3 pages gives 2.
     */
    private void showPage(int index) {
        int count = pageFrame.getChildCount();
        current = count == 0 ? 0 : (index % count + count) % count;
        for (int i = 0; i < count; i++) {
            pageFrame.getChildAt(i).setVisibility(i == current ? VISIBLE : INVISIBLE);
        }
        for (int i = 0; i < indicatorRow.getChildCount(); i++) {
            ((ImageView) indicatorRow.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            swiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    showPage(dx < 0 ? current + 1 : current - 1);
                    if (turning) {
                        startTurning(turningTime);
                    }
                }
                swiping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                return true;
            default:
                return true;
        }
    }
}
