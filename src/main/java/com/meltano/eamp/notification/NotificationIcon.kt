package com.meltano.eamp.notification

import android.graphics.Bitmap

/**
 * The picture an ImageView of a custom notification shows; a null bitmap leaves the view as it is.
 */
class NotificationIcon {
    var bitmap: Bitmap? = null
        private set

    /**
     * The property setter is private, so bitmap is written only here.
     */
    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }
}
