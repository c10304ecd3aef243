@file:JvmName("PictureIMViewHolderKt")

package com.meltano.eamp.im.ui.cell

import android.view.ViewGroup
import android.widget.ImageView

import com.meltano.eamp.im.moudle.Message
import com.velvavo.eamp.base.util.StrUtils

/**
 * Sizes an image bubble from the picture's aspect ratio. Values under 1 or unparsable pairs fall
 * back to a square 40% of screen width. Example: a 1080-wide screen showing 800x400 gives height
 * 432 and width 864. A 3000x400 image would need width 3240 ≥ 1080, so it is capped to width 540
 * and height 72.
 */
fun getLayoutParams(message: Message, picImageView: ImageView, screenWidth: Int, screenHeight: Int): ViewGroup.LayoutParams {
    var appWidth = ""
    var appHeight = ""
    // The app_* dimensions win whenever app_width is present. In that case app_height is not
    // checked until the emptiness test below.
    if (!StrUtils.isEmpty(message.getValue("app_width"))) {
        appWidth = StrUtils.o2s(message.getValue("app_width"))
        appHeight = StrUtils.o2s(message.getValue("app_height"))
    } else {
        appWidth = StrUtils.o2s(message.getValue("width"))
        appHeight = StrUtils.o2s(message.getValue("height"))
    }
    val layoutParams = picImageView.layoutParams

    if (!StrUtils.isEmpty(appWidth) && !StrUtils.isEmpty(appHeight)) {
        // toFloat throws on non-numeric strings, so the dimensions must be numeric once non-empty.
        var realPicWidth = appWidth.toFloat()//原图的宽度
        if (realPicWidth < 1) {
            realPicWidth = (screenWidth * 0.4).toInt().toFloat()
        }
        var realPicHeight = appHeight.toFloat()//原图的高度
        if (realPicHeight < 1) {
            realPicHeight = (screenWidth * 0.4).toInt().toFloat()
        }

        if (realPicWidth >= realPicHeight) {// 如果宽度大于等于高度
            layoutParams.height = (0.4 * screenWidth).toInt()
            layoutParams.width = (realPicWidth / realPicHeight * layoutParams.height).toInt()
            if (layoutParams.width >= screenWidth) {
                layoutParams.width = (0.5 * screenWidth).toInt()
                layoutParams.height = (realPicHeight / realPicWidth * layoutParams.width).toInt()
            }
        } else if (realPicWidth < realPicHeight) {
            layoutParams.width = (0.4 * screenWidth).toInt()
            layoutParams.height = (realPicHeight / realPicWidth * layoutParams.width).toInt()
            // The height is capped against screenHeight while the width is capped against
            // screenWidth, so tall images may reach half the screen height.
            if (layoutParams.height >= screenHeight) {
                layoutParams.height = (0.5 * screenHeight).toInt()
                layoutParams.width = (realPicWidth / realPicHeight * layoutParams.height).toInt()
            }
        }
    } else {
        layoutParams.height = (0.4 * screenWidth).toInt()
        layoutParams.width = (0.4 * screenWidth).toInt()
    }
    return layoutParams
}
