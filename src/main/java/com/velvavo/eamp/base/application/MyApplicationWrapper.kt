/*
 * Static access point that keeps one IApplication, built from the first context passed in, and
 * forwards context, lifecycle, app ID, UUID and session calls to it. Every forwarder except
 * getAppID asserts non-null, so it throws if setApplication has not run. clearApplication drops
 * the instance so that a later setApplication builds a new one.
 */
package com.velvavo.eamp.base.application

import android.content.Context

/**
 * @title Application包装器
 */
class MyApplicationWrapper private constructor() {

    companion object {

        /**
         * These path strings start empty and are plain mutable fields that Java sees as statics.
         */
        @JvmField
        var DISK_CSU_ROOT_PATH = ""
        @JvmField
        var DISK_PATH_VERSION = ""
        @JvmField
        var DISK_PATH_MESSAGE = ""
        @JvmField
        var DEVICEID_SD_PATH = ""
        @JvmField
        var MAIL_SD_PATH = ""

        private var iApplication: IApplication? = null

        fun setApplication(c: Context?) {
            // Checked again inside the lock so that two concurrent first calls create only one
            // instance; later calls ignore their context.
            if (MyApplicationWrapper.iApplication == null) {
                synchronized(MyApplicationWrapper::class) {
                    if (iApplication == null) {
                        iApplication = IApplicationImpl(c)
                    }
                }
            }
        }

        @JvmStatic
        fun getContext(): Context = iApplication!!.getApplicationContext()!!

        // Kotlin callers read it as MyApplicationWrapper.context too.
        @get:JvmName("context")
        val context: Context get() = getContext()

        @JvmStatic
        fun getLifeCycle(): LifeCycle = iApplication!!.getLifeCycle()

        fun clearApplication() {
            iApplication = null
        }

        @JvmStatic
        fun getAppID(): String? = iApplication?.getAppID()

        @JvmStatic
        fun getUUID(): String {
            return iApplication!!.getUUID() ?: ""
        }

        @JvmStatic
        fun getCurrentSession(): String? {
            return iApplication!!.getCurrentSession()
        }

        @JvmStatic
        fun setCurrentSession(currentSession: String) {
            iApplication!!.setCurrentSession(currentSession)
        }
    }
}
