package com.meltano.core.upgrade

import android.content.Context
import android.os.Handler
import android.os.Message

import com.meltano.core.android.ext.LauncherInterface
import com.meltano.core.kit.AsyncTaskScheduler

import java.lang.ref.WeakReference

/**开始工作*/
private const val ON_WORK_START				= 1
/**时间已经超时*/
private const val ON_TIME_OUT				= 2
/**工作已经完成*/
private const val ON_WORK_FINISH			= 3

open class LauncherHandler(context: Context?, launcher: LauncherInterface,
    private val delayTime: Long = 150, private val logoDuration:Long = 10):Handler() {
	//判断是否已经超时
	private var isTimeOut = false
	//判断是否完成工作
	private var isWorkFinish = false
	/**
	 * Weak references keep this queued handler from holding the launcher or context alive;
	 * callbacks are skipped once they are collected.
	 */
	private val inf = WeakReference(launcher)
	private val ctx = WeakReference(context)

	init {
		updateCore()
	}
	/**
	 * The finish message is sent exactly once, when both the logo timeout and the work have
	 * completed: whichever happens second sends it. The timeout checks the work before
	 * onLogoTimeOut, since that may itself call notifyWorkFinish, which then sends it.
	 */
	override fun handleMessage(msg: Message) {
		super.handleMessage(msg)
		when (msg.what) {
			ON_WORK_START -> this.ctx.get()?.let { inf.get()?.onWorkStart(it) }
			ON_TIME_OUT -> {
				isTimeOut = true
				if(isWorkFinish) sendWorkFinish()
				inf.get()?.onLogoTimeOut()
			}
			ON_WORK_FINISH -> inf.get()?.onWorkFinish()
		}
	}
	/**
	 * Work start is posted after delayTime while the timeout is queued after logoDuration; with
	 * the defaults the timeout fires first.
	 */
	private fun updateCore(){
		this.postDelayed({
			sendWorkStart()
		}, delayTime)
		sendTimeOut()
	}
	/**
	 * Posted to the main thread so the flags are only touched on the same thread as handleMessage;
	 * repeated calls are ignored after the first.
	 */
	fun notifyWorkFinish(){
		AsyncTaskScheduler.postToMain {
			if(!isWorkFinish){
				isWorkFinish = true
				if(isWorkFinish && isTimeOut) sendWorkFinish()
			}
		}
	}
	private fun sendWorkStart():Boolean{
		return sendEmptyMessage(ON_WORK_START)
	}
	private fun sendTimeOut():Boolean{
		return sendEmptyMessageDelayed(ON_TIME_OUT, logoDuration)
	}
	private fun sendWorkFinish():Boolean{
		return sendEmptyMessage(ON_WORK_FINISH)
	}
}
