/*
 * Sets up the application process: onCreate runs crash setup, publishes the instance through the
 * companion object, creates the device helper, and may run AppInit synchronously before creating
 * notification channels and starting EasyFloat. Whether AppInit runs here depends on the process
 * name and how many of the app's own processes are running.
 */
package com.velvavo.eamp

import com.meltano.core.android.CoreApp
import com.meltano.core.kit.ProcessKit
import com.meltano.eamp.notification.NotificationChannels
import com.velvavo.eamp.base.application.BaseApplication
import com.velvavo.eamp.ui.utils.DeviceCheckHelper
import com.velvavo.eamp.upgrade.AppInit
import com.lzf.easyfloat.EasyFloat

import core.eamp.cc.net.R

import kotlinx.coroutines.runBlocking

class App : BaseApplication(), CoreApp {
    private var mFinalCount: Int = 0
    /**
     * 设备信息
     */
    private var deviceCheckHelper: DeviceCheckHelper? = null
    private val isFirst = true

    override fun attachCoreApp(app: CoreApp) {
        super.attachCoreApp(app)
    }

    override fun initCrashKit() {
        super.initCrashKit()
    }

    override fun onCreate() {
        super.onCreate()
        initCrashKit()
        // Assigned only after super.onCreate and initCrashKit, so getApp or app read before this
        // point throw because the lateinit field is still unset.
        instance = this
        attachCoreApp(this)
        registerDevice()

        // 启动应用程序时调用
        backgroundInit()

        // 创建默认的系统通知频道
        NotificationChannels.createAllNotificationChannels(this, R.drawable.ic_launcher)

        EasyFloat.init(this, false)
    }

    private fun registerDevice() {
        deviceCheckHelper = DeviceCheckHelper()
    }

    override fun onGetApplication(): App = this

    /**
     * 后台需要初始化的内容
     */
    private fun backgroundInit() {
        val currName = ProcessKit.getCurrentName()
        val pids = ProcessKit.getSelfRunningProcess(this)
        val pidsCount = pids.size

        // Example: a lone main process has a name equal to packageName and a count of one, so this
        // is skipped and LauncherActivity runs AppInit instead.
        if (packageName != currName || pidsCount > 1) {
            // 优化最小化初始化方案，
            runBlocking {
                // runBlocking holds the main thread until runInit returns, so notification
                // channels and EasyFloat are set up only after it.
                AppInit(this@App).runInit(false)
            }
        }
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getApp(): App {
            return instance
        }

        // Kotlin callers read the instance as App.app too.
        @get:JvmName("app")
        val app: App get() = instance
    }
}
