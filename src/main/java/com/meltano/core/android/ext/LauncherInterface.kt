package com.meltano.core.android.ext

import android.content.Context

/**
 * 启动动作接口
 *
 * 接口用于桥接 Launcher 的 splash 等操作与管理类
 */
interface LauncherInterface {

    /**
     * logo 启动超时通知
     */
    fun onLogoTimeOut()

    /**
     * 任务完成通知
     */
    fun notifyWorkFinish()

    /**
     * 任务开始通知
     */
    fun onWorkStart(ctx: Context)

    /**
     * 任务结束通知
     */
    fun onWorkFinish()

}
