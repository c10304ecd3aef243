/*
 * Declares what the shared holder forwards to: context, activity tracking, app ID, UUID and a
 * settable session value.
 */
package com.velvavo.eamp.base.application

import android.content.Context

/**
 * @title Application
 */
interface IApplication {

    fun getApplicationContext(): Context?

    fun getLifeCycle(): LifeCycle

    fun getAppID(): String?

    fun getUUID(): String?

    fun getCurrentSession(): String?

    fun setCurrentSession(currentSession: String)
}
