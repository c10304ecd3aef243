/*
 * Sets up the shared application holder from the base context, then registers its activity tracker
 * with this application.
 */
package com.velvavo.eamp.base.application

import android.app.Application
import android.content.Context

/**
 * @title BaseApplication
 */
abstract class BaseApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MyApplicationWrapper.setApplication(base)
        registerActivityLifecycleCallbacks(MyApplicationWrapper.getLifeCycle())
    }
}
