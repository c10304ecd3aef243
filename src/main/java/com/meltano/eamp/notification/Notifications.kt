package com.meltano.eamp.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import core.eamp.cc.base.engine.DE
import core.eamp.cc.push.NotificationUtils

/**
 * Posts notifications whose content is a custom layout.
 */
class Notifications private constructor() {

    companion object {
        private val instance = Notifications()

        @JvmStatic
        fun getInstance(): Notifications = instance
    }

    /**
     * Shows a heads-up notification built from layoutId; each config fills one view of the layout.
     * Tapping it starts replyIntent; its "isNodisturb" extra (the chat's own 消息免打扰) makes the notice silent.
     */
    fun sendCustomHeadsUpViewNotification(context: Context, manager: NotificationManager, notifyId: Int,
                                          replyIntent: Intent, content: NotificationContentWrapper,
                                          layoutId: Int, configs: Array<NotificationConfig>) {
        if ("NO" == DE.getGlobalVar("NOTICE_NEED")) return // 允许通知 off in 消息提醒: no notice, as initNotify
        val views = RemoteViews(context.packageName, layoutId)
        for (config in configs) {
            // An icon wins over text; an icon whose bitmap is null leaves the view untouched.
            if (config.icon != null) {
                val bitmap = config.icon!!.bitmap
                if (bitmap != null) views.setImageViewBitmap(config.viewId, bitmap)
            } else {
                views.setTextViewText(config.viewId, config.text)
            }
        }
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        // Apps targeting Android 12 must give every PendingIntent a mutability flag;
        // FLAG_IMMUTABLE exists from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags = flags or PendingIntent.FLAG_IMMUTABLE
        // notifyId as request code keeps each session's PendingIntent apart, so
        // FLAG_UPDATE_CURRENT replaces only that session's extras.
        val pendingIntent = PendingIntent.getActivity(context, notifyId, replyIntent, flags)
        // From Android O the channel must have been created (createAllNotificationChannels) for
        // this to show.
        val builder = NotificationCompat.Builder(context, NotificationChannels.NEW_MESSAGE)
                .setSmallIcon(context.applicationInfo.icon)
                .setContentTitle(content.title)
                .setContentText(content.summery)
                .setCustomContentView(views)
                .setCustomHeadsUpContentView(views)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSilent(replyIntent.getBooleanExtra("isNodisturb", false) || NotificationUtils.isNoDisturbTime()) // 免打扰 (the chat's own, or the range of 消息提醒): no sound or vibration
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
        if (content.largeIcon != null) builder.setLargeIcon(content.largeIcon)
        // The same notifyId replaces the earlier notification of that session.
        manager.notify(notifyId, builder.build())
    }
}
