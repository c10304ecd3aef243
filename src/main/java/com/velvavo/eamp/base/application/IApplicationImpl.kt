/*
 * Keeps the context given at startup and answers app ID, UUID and session queries from it. The app
 * ID is read from manifest meta-data and then kept. The UUID comes from a factory on each call
 * while its field stays blank. The session is a plain in-memory value.
 */
package com.velvavo.eamp.base.application

import android.content.Context
import android.content.pm.PackageManager

import core.eamp.cc.base.utils.StorageEngine
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.base.uuid.UUIDFactory

/**
 * @title IApplicationImpl
 */
class IApplicationImpl(private var context: Context?) : IApplication {

    private var appId: String? = null

    private var currentSession: String? = null

    private var uuId: String? = null

    private val lifeCycle: LifeCycle = LifeCycle()

    override fun getApplicationContext(): Context? {
        return context
    }

    override fun getLifeCycle(): LifeCycle {
        return lifeCycle
    }

    override fun getAppID(): String? {
        // A non-blank stored ID skips the package manager lookup.
        if (!StrUtils.isBlank(appId)) {
            return appId
        }
        try {
            val packageManager = context!!.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                context!!.packageName,
                PackageManager.GET_META_DATA
            )
            // Any failure, such as a null context or a missing meta-data bundle, is caught and
            // leaves appId unchanged, so null can be returned.
            appId = applicationInfo.metaData.getString("core.cc.base.appid")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return appId
    }

    override fun getUUID(): String? {
        return if (StrUtils.isBlank(uuId)) {
            UUIDFactory.generateUUIDbyJava(context, StorageEngine.getExternalPath())
        } else uuId
    }

    override fun getCurrentSession(): String? {
        return currentSession
    }

    override fun setCurrentSession(currentSession: String) {
        this.currentSession = currentSession
    }
}
