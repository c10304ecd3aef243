/*
 * Registers the single high-importance new-message channel. From Android O, notifications posted
 * to a channel id that was never created are not shown.
 */
package com.meltano.eamp.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Creates the app's notification channels once at start, so notifications posted later on these
 * channels are shown from Android O on.
 */
object NotificationChannels {

    /**
     * Channel of new-message notifications (the id NotificationUtils posts on).
     */
    const val NEW_MESSAGE = "new_message"

    /**
     * Creating a channel that already exists keeps the settings the user changed. Channels carry
     * no icon; smallIcon is the icon the app's notifications use.
     */
    @JvmStatic
    fun createAllNotificationChannels(context: Context, smallIcon: Int) {
        // Channels exist only from API 26; on older versions nothing is created and notifications
        // need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(NEW_MESSAGE, "新的消息", NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }
}
