// Stand-in for SmartRefreshLayout 1.x footer (not served on Maven Central): three pulsing dots shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends LinearLayout implements RefreshFooter {

    private static final int DOTS = 3;
    private final GradientDrawable[] dotShapes = new GradientDrawable[DOTS];
    private final ObjectAnimator[] pulses = new ObjectAnimator[DOTS];

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);
        int size = Math.round(8 * density);
        setPadding(padding, padding, padding, padding);
        for (int i = 0; i < DOTS; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.GRAY);
            View dot = new View(context);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
            // The dots here fade in and out; the library's ball-pulse footer scales its balls
            // instead.
            ObjectAnimator pulse = ObjectAnimator.ofFloat(dot, "alpha", 1f, 0.2f);
            pulse.setDuration(360);
            pulse.setStartDelay(i * 120L);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            dotShapes[i] = shape;
            pulses[i] = pulse;
        }
    }

    /** Colour of the dots. */
    public BallPulseFooter setAnimatingColor(int color) {
        for (GradientDrawable shape : dotShapes) {
            shape.setColor(color);
        }
        return this;
    }

    /** The dots pulse only while the footer is on screen. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (pulses == null) {
            return; // called from the View constructor, before the dots exist
        }
        boolean shown = isShown();
        for (ObjectAnimator pulse : pulses) {
            if (pulse == null) {
                continue;
            }
            if (shown && !pulse.isStarted()) {
                pulse.start();
            } else if (!shown) {
                pulse.cancel();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (ObjectAnimator pulse : pulses) {
            pulse.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public View getView() {
        return this;
    }
}
