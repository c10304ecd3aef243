package com.velvavo.eamp.base.util

import android.util.Log

/**
 * Debug and error logging; the message may be any value and is logged as its string form.
 */
object LogUtil {

    @JvmStatic
    fun d(tag: String?, msg: Any?) {
        // Kotlin's toString on a null value gives "null", so null messages are still logged.
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: Any?) {
        Log.e(tag, msg.toString())
    }
}
