// Stand-in for youth Banner 1.4 (not served on Maven Central): an image carousel that plays by itself and can be swiped, with a dot indicator.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Configure with the setters, then {@link #start()} builds the pages and starts playing. */
public class Banner extends FrameLayout {

    private static final long SLIDE_MS = 300;

    private final FrameLayout pageFrame;
    private final LinearLayout indicatorRow;
    private final int touchSlop;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private ImageLoader imageLoader;
    private final List<Object> images = new ArrayList<>();
    private Transformer transformer = Transformer.Default;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int current;
    private float downX;
    private boolean swiping;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            moveTo(current + 1, true);
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes reach only FrameLayout here, so delay time, auto play and indicator
     * settings come from the setters alone; the library's Banner also reads its own XML attributes
     * for these.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pageFrame = new FrameLayout(context);
        addView(pageFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, indicatorGravity));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    /** Builds one page per image through the image loader, then starts auto play if enabled. */
    public Banner start() {
        removeCallbacks(playNext);
        pageFrame.removeAllViews();
        indicatorRow.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), page);
            pageFrame.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (bannerStyle == BannerConfig.CIRCLE_INDICATOR && images.size() > 1) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                indicatorRow.addView(dot, lp);
            }
        }
        LayoutParams lp = (LayoutParams) indicatorRow.getLayoutParams();
        lp.gravity = indicatorGravity;
        int margin = dp(10);
        lp.setMargins(margin, margin, margin, margin);
        indicatorRow.setLayoutParams(lp);
        moveTo(0, false);
        if (autoPlay && images.size() > 1) {
            postDelayed(playNext, delayTime);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay && pageFrame.getChildCount() > 1) {
            removeCallbacks(playNext);
            postDelayed(playNext, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }

    private void moveTo(int index, boolean animate) {
        int count = pageFrame.getChildCount();
        if (count == 0) {
            return;
        }
        int next = (index % count + count) % count;
        boolean forward = index >= current;
        for (int i = 0; i < count; i++) {
            View page = pageFrame.getChildAt(i);
            page.animate().cancel();
            page.setTranslationX(0);
            page.setVisibility(i == next ? VISIBLE : INVISIBLE);
        }
        // Only this sideways slide is played here, and only when the page changes; the library's
        // Banner runs each Transformer as a ViewPager page transformer.
        if (animate && transformer == Transformer.Default && next != current) {
            View page = pageFrame.getChildAt(next);
            int width = getWidth();
            page.setTranslationX(forward ? width : -width);
            page.animate().translationX(0).setDuration(SLIDE_MS).start();
        }
        current = next;
        for (int i = 0; i < indicatorRow.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            indicatorRow.getChildAt(i).setBackground(shape);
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
            // The page changes only when the finger lifts, with nothing following the finger
            // during the swipe; in the library's ViewPager-based Banner the pages move while being
            // dragged.
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    moveTo(dx < 0 ? current + 1 : current - 1, true);
                    if (autoPlay && pageFrame.getChildCount() > 1) {
                        removeCallbacks(playNext);
                        postDelayed(playNext, delayTime);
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
