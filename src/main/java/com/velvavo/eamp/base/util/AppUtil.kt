/*
 * Reads the version name and version code of the app itself from its own PackageInfo.
 */
package com.velvavo.eamp.base.util

import android.content.Context
import android.os.Build

/**
 * Version of the installed app, read from the package manager.
 */
object AppUtil {

    @JvmStatic
    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // From API 28 the long version code is cut down to an Int; older versions read the
        // deprecated int field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt()
        else @Suppress("DEPRECATION") info.versionCode
    }
}
