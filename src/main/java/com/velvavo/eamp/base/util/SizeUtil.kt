/*
 * Reads the screen width and height in pixels from the context's current display metrics, callable
 * from Java as static methods.
 */
package com.velvavo.eamp.base.util

import android.content.Context

/**
 * Screen size in pixels.
 */
object SizeUtil {

    @JvmStatic
    fun getWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
