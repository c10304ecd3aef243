/*
 * Tracks whether any activity of the app is visible by counting starts minus stops. It also
 * remembers the class name of the last resumed activity, and it receives every activity's
 * callbacks once registered with the application.
 */
package com.velvavo.eamp.base.application

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * @title Lifecycle
 */
class LifeCycle : Application.ActivityLifecycleCallbacks {
    private var isForeground = false
    private var isFirst = false
    private var mFinalCount = 0
    private var curActivty = ""

    fun isForeground(): Boolean {
        return isForeground
    }

    fun getCurActivity(): String? {
        return curActivty
    }

    override fun onActivityStarted(activity: Activity) {
        // Only the step from 0 to 1 can mark the foreground; after two starts and one stop the
        // count is 1, so the app stays foreground.
        mFinalCount++
        if (mFinalCount == 1) {
            if (!isFirst) {
                isForeground = true
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Only when the count returns to 0 does the app count as background.
        mFinalCount--
        if (mFinalCount == 0) {
            isForeground = false
        }
    }

    override fun onActivityResumed(activity: Activity) {
        this.curActivty = activity.localClassName
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

}
