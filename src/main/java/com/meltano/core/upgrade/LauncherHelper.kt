/*
 * Implements LauncherInterface by building a LauncherHandler at construction, which starts its
 * timers at once, and passes notifyWorkFinish on to that handler.
 */
package com.meltano.core.upgrade

import android.content.Context

import com.meltano.core.android.ext.LauncherInterface

abstract class LauncherHelper(ctx:Context?, launcher: LauncherInterface,
    delayTime: Long = 50):LauncherInterface {
	//Handler处理类
	private var helper:LauncherHandler? = null
	init {
		helper = LauncherHandler(ctx, launcher, delayTime)
	}
	override fun notifyWorkFinish() { helper?.notifyWorkFinish() }
}
