package com.velvavo.eamp.base.listener

import android.os.SystemClock
import android.view.View

/**
 * Click listener that drops clicks coming faster than MIN_CLICK_DELAY_TIME after the last accepted
 * one, so a double tap does not run the action twice.
 */
abstract class OnClickAvoidForceListener : View.OnClickListener {

    /**
     * Starting one delay in the past lets the first click through even soon after boot, when
     * elapsedRealtime is below 1000 (500 - (-1000) = 1500).
     */
    private var lastClickTime = -MIN_CLICK_DELAY_TIME

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now
            onClickAvoidForce(v)
        }
    }

    abstract fun onClickAvoidForce(v: View)

    companion object {
        const val MIN_CLICK_DELAY_TIME = 1000L
    }
}
