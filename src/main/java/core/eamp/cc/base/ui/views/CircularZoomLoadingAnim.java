/*
 * Loading view in which a ValueAnimator sweeps a fraction from 0 to 1 every 1.2 seconds. Each tick
 * stores the fraction and invalidates, and onDraw turns that single fraction into a radius for
 * each of three grey dots. Calling startAnim again replaces the running animator. Detaching
 * cancels it, and nothing here restarts it on reattach.
 */
package core.eamp.cc.base.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: three dots in a row that grow and shrink one after another. startAnim
 * starts the endless animation; it stops when the view is detached.
 */
public class CircularZoomLoadingAnim extends View {

    private static final int DOT_COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public CircularZoomLoadingAnim(Context context) {
        this(context, null);
    }

    public CircularZoomLoadingAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularZoomLoadingAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.GRAY);
    }

    public void startAnim() {
        // Cancelling first means repeated startAnim calls never leave two animators invalidating
        // the view.
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1200);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the endless animator from going on redrawing a view that is no
        // longer in a window.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) DOT_COUNT;
        // Each dot gets a third of the width, and its largest radius fits both that cell and the
        // height. For example, 90x20 pixels gives 30-pixel cells and a radius of 10.
        float maxRadius = Math.min(cellWidth, getHeight()) / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // each dot peaks one third of a cycle after the one before it
            float phase = (mFraction - i / (float) DOT_COUNT + 1f) % 1f;
            // The radius runs from 40% to 100% of the maximum, because sin(pi*phase) is 0 at phase
            // 0 and 1 at phase 0.5. At fraction 0.25, dot 0 has phase 0.25 and scale 0.4+0.6*0.707
            // ≈ 0.82. Dot 1 has phase 0.917 and scale 0.4+0.6*0.259 ≈ 0.56.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(cellWidth * i + cellWidth / 2f, getHeight() / 2f, maxRadius * scale, mPaint);
        }
    }
}
