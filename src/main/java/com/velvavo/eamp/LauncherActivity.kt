/*
 * Splash screen that moves on only once two things are done: the AppInit work started in
 * onWorkStart, and the storage permission requested in onResume. Three volatile flags record
 * progress because a GlobalScope coroutine and the permission callback write them while other
 * callbacks read them. waitWorkResult is called from the coroutine, from the permission grant and
 * from the logo timeout, and calls notifyWorkFinish only when both flags are set. onWorkFinish
 * then opens the login, fingerprint or main screen and closes the splash. Denying the permission
 * closes the splash without moving on.
 */
package com.velvavo.eamp

import android.Manifest.permission.ACCESS_NOTIFICATION_POLICY
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.cc.mobile.teach.R
import com.meltano.core.android.BaseLauncherActivity
import com.meltano.core.kit.AsyncTaskScheduler
import com.velvavo.eamp.base.util.PrefUtil
import com.velvavo.eamp.constant.AppConstant
import com.velvavo.eamp.ui.activity.main.AccessActivity
import com.velvavo.eamp.ui.utils.AccessFinger
import com.velvavo.eamp.upgrade.AppInit
import com.velvavo.eamp.upgrade.AppUpdate
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.StorageEngine

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * 启动页
 *
 */


class LauncherActivity : BaseLauncherActivity() {

    /**
     * App 启动页显示时长
     */
    override val logoDuration: Long = 1000L

    /**
     * 应用用户检查通过 标志
     */
    @Volatile
    private var isCheckSusses: Boolean = false

    /**
     * 权限申请成功 标志
     */
    @Volatile
    private var isPermissionCheckDone: Boolean = false
    /**
     * 任务执行成功
     */
    @Volatile
    private var isInitWorkDone: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("LauncherActivity: App init ready !")
        setContentView(R.layout.activity_splash)
        saveCompare()
    }




    /**
     * APP启动初始化工作
     *
     * 启动耗时操作都应该放到回调函数里
     *
     * 任务执行完毕后，需要调用 notifyWorkFinish()
     */
    override fun onWorkStart(ctx: Context) {
        Timber.d("LauncherActivity: work start")
        val appInit = AppInit(App.getApp())
        GlobalScope.launch {
            appInit.runInit()
            // The store check result decides routing in onWorkFinish, and it is written before
            // isInitWorkDone so it is already set once the done flag is seen.
            isCheckSusses = AppUpdate().checkAppUserStore()
            isInitWorkDone = true
            // Called off the main thread. If the permission was granted earlier, this call is the
            // one that moves the launcher on.
            waitWorkResult()
            Timber.d("LauncherActivity: work done")
        }
    }

    override fun onLogoTimeOut() {
        Timber.d(LauncherActivity::class.java.name, "启动超时")
        waitWorkResult()
    }

    override fun onWorkFinish() {
        StorageEngine.initPath()
        val intent = Intent()
        // 判断是否需要登录
        if (DE.isLogin() && isCheckSusses) {
            if (PrefUtil.getBoolean(AppConstant.SP_FINGER_PRINT, false)) {
                if (AccessFinger.isSupport(this)) {
                    // 指纹验证
                    intent.setClass(this, AccessActivity::class.java)
                } else {
                    intent.setClassName(this, "com.velvavo.eamp.ui.activity.main.MainActivity")
                }
            } else {
                intent.setClassName(this, "com.velvavo.eamp.ui.activity.main.MainActivity")
            }
            // Forwards the sessionId extra from the launching intent, which is null when the
            // launcher was started without one.
            intent.putExtra("sessionId", getIntent().getStringExtra("sessionId"))
        } else {
            intent.setClass(this, IdentityChooseActivity::class.java)
        }
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish()
        Timber.d("LauncherActivity: App start !")
    }

    /**
     * 请求权限
     */
    private fun permissionCheck() {
        val upperCase = Build.MANUFACTURER
        val per = packageManager.checkPermission(ACCESS_NOTIFICATION_POLICY, "com.cc.mobile.teach")
        AndPermission.with(this).runtime().permission(
            Permission.Group.STORAGE
        ).onGranted {
            isPermissionCheckDone = true
            // Example: if init already finished, this check a second after the grant is what calls
            // notifyWorkFinish. If init is still running, the coroutine's own check will do it.
            AsyncTaskScheduler.postDelayedToMain(1000L) {
                waitWorkResult()
            }
        }
            .onDenied {
            finish()
        }
            .start()
    }

    /**
     * 存储上次签署协议的结果
     */
    private fun saveCompare() {
        // Stores the string "0" under the key privatexpyi in a preferences file of the same name,
        // each time onCreate runs.
        var sharedPreferences =
            getSharedPreferences("privatexpyi", MODE_PRIVATE);
        var editor = sharedPreferences.edit();
        editor.putString("privatexpyi", "0");
        // commit writes synchronously on the main thread, and its boolean result is not read.
        editor.commit();
    }

    override fun onResume() {
        super.onResume()
        // The permission request runs on every resume, not only the first, so the grant callback
        // can run more than once.
        permissionCheck()
    }

    /**
     * 只有 权限申请、权限检测和 APP初始化都完成，才可以进入下一阶段
     */
    private fun waitWorkResult() {
        // Both flags are required. The logo timeout alone never moves the launcher on.
        if (isInitWorkDone && isPermissionCheckDone) {
            notifyWorkFinish()
        }
    }

}
