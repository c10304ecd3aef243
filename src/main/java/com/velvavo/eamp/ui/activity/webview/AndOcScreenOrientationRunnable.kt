/*
 * Sets the activity's orientation at the page's request: "0" gives landscape, and any other value
 * gives portrait.
 */
package com.velvavo.eamp.ui.activity.webview

import android.content.pm.ActivityInfo

internal class AndOcScreenOrientationRunnable(
    /**
     * JS通道回调
     */
    private val jsToJava: EampWebActivity.JsToJava, private val horizen: String) : Runnable {
    override fun run() {
        if ("0" == horizen) {
            jsToJava.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE //横屏
        } else {
            jsToJava.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //竖屏
        }
    }
}
