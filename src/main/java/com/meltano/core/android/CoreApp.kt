/*
 * Lets an Application hand itself to CoreKit through attachCoreApp and plant the crash-reporting
 * Timber tree through initCrashKit.
 */
package com.meltano.core.android

import android.app.Application

import com.meltano.core.CoreKit
import com.meltano.core.crash.CrashReportingTree

import timber.log.Timber

interface CoreApp {

    /**
     * 将自己赋给Core中
     */
    fun attachCoreApp(app: CoreApp) {
        // CoreKit.getApp reads this value.
        CoreKit.app = app
    }

    fun initCrashKit() {
        initTimber(this)
    }


    fun onGetApplication(): Application

    private fun initTimber(app: CoreApp) {
        Timber.plant(CrashReportingTree)
    }
}
