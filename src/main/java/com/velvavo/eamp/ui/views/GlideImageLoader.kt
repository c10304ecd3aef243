/*
 * Loads banner images, giving each slot a rounded ImageView whose images are centre-cropped.
 */
package com.velvavo.eamp.ui.views

import android.content.Context
import android.widget.ImageView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.util.StrUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.youth.banner.loader.ImageLoader

import core.eamp.cc.base.utils.GlideUtil

open class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        imageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        // An Int path is treated as a drawable resource id; any other value is turned into a
        // string with StrUtils.o2s and loaded through GlideUtil.
        if (path is Int) {
            imageView.setImageResource(path)
        } else
            GlideUtil.getInstance().loadImage(context!!, StrUtils.o2s(path), imageView)
    }

    override fun createImageView(context: Context?): ImageView {
        return RoundedImageView(context).apply {
            // Without a context, the corner radius keeps RoundedImageView's default.
            if (context != null) {
                cornerRadius = context.resources.getDimensionPixelSize(R.dimen.radio_layout_left_padding)
                    .toFloat()
            }
        }
    }
}
