/*
 * Shows short or long toasts from text or string resources, on any thread, by posting the Toast
 * call to the main looper. Every public overload ends in one of the two private showToast methods,
 * with the application context from MyApplicationWrapper. The Context each caller passes is not
 * used, so a toast never depends on an activity's lifetime.
 */
package com.velvavo.eamp.base.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.velvavo.eamp.base.application.MyApplicationWrapper

object ToastUtil {
    /**
     * 弹出Toast消息
     *
     * @param str
     */
    fun showToast(str: CharSequence) {
        // Uses the application context and the short duration, through the overload below.
        showToast(MyApplicationWrapper.getContext(), str)
    }

    fun showToast(str: Int) {
        showToast(MyApplicationWrapper.getContext(), str)
    }

    fun showToast(mContext: Context?, str: CharSequence) {
        // The mContext argument is not used; the application context is used instead.
        showToast(MyApplicationWrapper.getContext(), str, Toast.LENGTH_SHORT)
    }

    fun showToast(mContext: Context?, str: Int) {
        showToast(MyApplicationWrapper.getContext(), str, Toast.LENGTH_SHORT)
    }

    fun showLongToast(mContext: Context?, str: CharSequence) {
        // Same as showToast, but with Toast.LENGTH_LONG.
        showToast(MyApplicationWrapper.getContext(), str, Toast.LENGTH_LONG)
    }

    fun showLongToast(mContext: Context?, str: Int) {
        showToast(MyApplicationWrapper.getContext(), str, Toast.LENGTH_LONG)
    }

    /**
     * 子线程中，Toast一定要能跑在UI线程中，所以稍微调整了
     *
     * @param mContext
     * @param str
     * @param duration
     */
    private fun showToast(mContext: Context, str: CharSequence, duration: Int) {
        // A new Handler is created on every call; the toast shows when the main thread runs the
        // posted block, which may be after this method returns.
        Handler(Looper.getMainLooper()).post { Toast.makeText(mContext, str, duration).show() }
    }

    private fun showToast(mContext: Context, str: Int, duration: Int) {
        // Like the text variant this posts to the main looper, so it can be called from any thread.
        Handler(Looper.getMainLooper()).post { Toast.makeText(mContext, str, duration).show() }
    }
}
