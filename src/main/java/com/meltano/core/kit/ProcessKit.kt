/*
 * Finds and kills this app's processes through ActivityManager and Process. A process counts as
 * the app's only when its name exactly equals the package name, so processes named package:suffix
 * are left out of every lookup here.
 */
package com.meltano.core.kit

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.meltano.core.CoreKit

object ProcessKit {

    fun suicide() {
        Process.killProcess(Process.myPid())
    }

    /**
     * Kills each matched pid in turn; the calling process may be among them and end the loop
     * early.
     */
    fun killAllProcess(application: Application) {
        // 获取本应用所有进程的 PID
        val currentPids = getSelfRunningProcess(application).map { it.pid }

        for (pid in currentPids) {
            Process.killProcess(pid)
        }
    }

    fun getSelfRunningProcess(context: Context): ArrayList<ActivityManager.RunningAppProcessInfo> {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val result = ArrayList<ActivityManager.RunningAppProcessInfo>()
        val packageName = context.packageName
        am.runningAppProcesses.forEach {
            if (it.processName?.contentEquals(packageName) == true) result.add(it)
        }
        return result
    }

    /**
     * Searches only the package-named processes, so any other pid yields null.
     */
    fun getName(pid: Int): String? {
        val pidRunningList = getSelfRunningProcess(CoreKit.getApp())
        pidRunningList.forEach {
            if (it.pid == pid)
                return it.processName
        }
        return null
    }

    /**
     * Returns an empty string when the current process is not named exactly after the package,
     * such as a :remote process.
     */
    fun getCurrentName(): String {
        val pid = Process.myPid()
        return getName(pid) ?: ""
    }

}
