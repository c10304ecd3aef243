package com.velvavo.eamp.ui.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * 图片缩放工具
 */
object BitmapUtil {

    /**
     * 将图片等比缩放到 maxWidth x maxHeight 以内（标题栏菜单图标用）；图片无尺寸时返回 null
     */
    @JvmStatic
    fun uniformScale(maxWidth: Int, maxHeight: Int, drawable: BitmapDrawable): Drawable? {
        val bitmap = drawable.bitmap ?: return null
        if (bitmap.width <= 0 || bitmap.height <= 0) return null
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val width = maxOf(1, (bitmap.width * scale).toInt())
        val height = maxOf(1, (bitmap.height * scale).toInt())
        return BitmapDrawable(Resources.getSystem(), Bitmap.createScaledBitmap(bitmap, width, height, true))
    }
}
