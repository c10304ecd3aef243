package com.meltano.eamp.notification

import android.graphics.Bitmap

/**
 * Content of a notification: large icon (may be null), title and summary line.
 */
class NotificationContentWrapper(val largeIcon: Bitmap?, val title: String?, val summery: String?)
