/*
 * Base launcher screen that registers a broadcast receiver for ACTION_WORK_DONE in onCreate and
 * unregisters it in onStop. Every onStart builds a fresh LauncherHandler with the subclass's
 * logoDuration. notifyWorkFinish forwards to whichever handler is current.
 */
package com.meltano.core.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PersistableBundle

import androidx.appcompat.app.AppCompatActivity

import com.meltano.core.android.ext.LauncherInterface
import com.meltano.core.upgrade.LauncherHandler

/**
 * Default logo display duration.
 */
const val DIF_LOGO_SHOW_DURATION: Long= 10L
/**
 * The only action that getCoreReceiverIntentFilter adds to the receiver's filter.
 */
const val ACTION_WORK_DONE="BaseLauncherActivity.ACTION_WORK_DONE"

abstract class BaseLauncherActivity : AppCompatActivity(), LauncherInterface {
    /**
     * Null until the first onStart, so notifyWorkFinish does nothing before then.
     */
    private var helper: LauncherHandler? = null
    private val coreActivityReceiver = BaseLauncherActivityReceiver()
    /**
     * Actions the receiver subscribes to; onCreate registers only when this array is non-empty.
     */
    private val coreAction = arrayOf(ACTION_WORK_DONE)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (coreAction.isNotEmpty())
            coreActivityReceiver.register(getCoreReceiverIntentFilter())
    }

    override fun onStart() {
        super.onStart()
        // A new handler replaces the old one on every onStart.
        helper = LauncherHandler(this, this, logoDuration = logoDuration)
    }

    /**
     * Supplied by subclasses and read in onStart each time a LauncherHandler is created.
     */
    abstract val logoDuration: Long


    override fun notifyWorkFinish() {
        helper?.notifyWorkFinish()
    }

    /**
     * Builds one filter holding every action in coreAction.
     */
    private fun getCoreReceiverIntentFilter(): IntentFilter {
        val f = IntentFilter()
        coreAction.forEach {
            f.addAction(it)
        }
        return f
    }

    override fun onStop() {
        coreActivityReceiver.unRegister()
        super.onStop()
    }

    abstract inner class CoreActivityReceiver : BroadcastReceiver() {
        /**
         * Set by register, so unRegister calls unregisterReceiver only after a registration has
         * happened.
         */
        private var isRegister = false
        fun register(intentFilter: IntentFilter) {
            this@BaseLauncherActivity.registerReceiver(this, intentFilter)
            isRegister = true
        }

        fun unRegister() {
            if (isRegister) {
                // unregisterReceiver throws if the receiver is not registered; the exception is
                // printed rather than propagated out of onStop.
                try {
                    this@BaseLauncherActivity.unregisterReceiver(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    inner class BaseLauncherActivityReceiver : CoreActivityReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }
}
