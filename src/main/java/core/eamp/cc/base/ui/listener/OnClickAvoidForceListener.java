package core.eamp.cc.base.ui.listener;

import android.view.View;

/**
 * Click listener that ignores repeated taps: a click within MIN_CLICK_DELAY_TIME ms of the last
 * accepted one on this listener is dropped, so a fast double tap opens a page only once.
 */
public abstract class OnClickAvoidForceListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Starts at 0, so the first click is always accepted.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // A click exactly 500 ms after the last accepted one passes.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onClickAvoidForce(v);
        }
    }

    public abstract void onClickAvoidForce(View v);
}
