/*
 * Returns the Application from the stored CoreApp; getApp throws if app is still unassigned.
 */
package com.meltano.core

import android.app.Application

import com.meltano.core.android.CoreApp
import com.meltano.core.base.BaseCoreKit

object CoreKit : BaseCoreKit() {


    /**
     * 内部使用
     */
    internal lateinit var app: CoreApp

    @JvmStatic
    fun getApp(): Application {
        return app.onGetApplication()
    }
}
