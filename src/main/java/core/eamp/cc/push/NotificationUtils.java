/*
 * Posts one new-message status-bar notification while the app is in the background, and can clear
 * the app's notifications. initNotify combines global settings read through DE with the
 * quiet-hours test in isNoDisturbTime. It also uses the data map's title, content, badgenumber,
 * sessionId and isNodisturb entries. Tapping the body opens the main activity, and a reply action
 * opens the chat activity when a sessionId is present.
 */
package core.eamp.cc.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velvavo.eamp.base.application.MyApplicationWrapper;
import com.cc.mobile.teach.R;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StrUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class NotificationUtils {
    /**
     * Alternating off and on durations in milliseconds: no delay, buzz 200, pause 200, buzz 200.
     */
    private static final long[] VIBRATION = new long[] { 0, 200, 200, 200 };

    /**
     * Never reassigned in this class, so it stays 1000 as the notification id and as both request
     * codes; each new post replaces the previous notification instead of stacking.
     */
    private static int notifyId = 1000;

    // 清除所有通知栏通知
    public static void cancelAllNotification(Context context) {
        NotificationManager notifyManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancelAll();
    }

    // 新消息通知
    public static void sendCommonNotification(Context context, Map<String, Object> data) {
        if (!MyApplicationWrapper.getLifeCycle().isForeground()) {
            initNotify(context, data);
        }
    }

    // 免打扰时段: now lies in the range set in 消息提醒 ("HH:mm", both empty when off; a start after
    // the end runs over midnight)
    public static boolean isNoDisturbTime() {
        String start = StrUtils.o2s(DE.getGlobalVar("NOTICE_TIME_BUCKET_START"));
        String end = StrUtils.o2s(DE.getGlobalVar("NOTICE_TIME_BUCKET_END"));
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        // Text comparison matches time order because all three values are zero-padded "HH:mm";
        // start is inclusive and end exclusive. For 22:00 to 07:00 the start is later, so either
        // test is enough: 23:30 and 06:59 match, 12:00 does not. When start equals end no time can
        // be both at or after start and before end, so the result is false.
        return start.compareTo(end) <= 0 ? start.compareTo(now) <= 0 && now.compareTo(end) < 0
                : start.compareTo(now) <= 0 || now.compareTo(end) < 0;
    }

    // 通知设置
    public static void initNotify(Context context, Map<String, Object> data) {
        // Only the exact value "NO" stops here; null or any other value continues.
        String notice = DE.getGlobalVar("NOTICE_NEED");
        if("NO".equals(notice)){
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        // 免打扰: the session's own, or a message inside the range set in 消息提醒
        boolean isNodisturb = "true".equals(StrUtils.o2s(data.get("isNodisturb"))) || isNoDisturbTime();
        // Only the exact value "FALSE" turns sound or vibration off; quiet time turns both off
        // whatever these settings say.
        String voice = DE.getGlobalVar("SOUND_NOTICE");
        String vibrat = DE.getGlobalVar("VIBRATE_NOTICE");

        NotificationCompat.Builder mBuilder;
        // Must match the id of the channel created below, which carries the notification from
        // Android O on.
        mBuilder = new NotificationCompat.Builder(context, "new_message");
        mBuilder.setSmallIcon(R.drawable.ic_launcher) // 设置通知小ICON
                .setPriority(Notification.PRIORITY_DEFAULT);
        Uri soundUri = null;
        long[] vibrate = null;

        if("FALSE".equals(vibrat)||isNodisturb){
            vibrate = null;
        } else{
            vibrate = VIBRATION;
        }

        if("FALSE".equals(voice)||isNodisturb){
            soundUri = null;
        } else{
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.beep);
        }
        mBuilder.setVibrate(vibrate); // 震动
        mBuilder.setSound(soundUri);
        // From Android O the channel's sound and vibration play whatever is set above; 免打扰 mutes them too
        mBuilder.setSilent(isNodisturb);
        // 点击消失
        mBuilder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created before notify on every call; registering an existing id again adds no second
            // channel.
            NotificationChannel channel = new NotificationChannel("new_message", "新的消息", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        Intent startChat = new Intent();
        startChat.setClassName(context, EampPushSDK.getmChatActivity());
        startChat.putExtra("sessionId", StrUtils.o2s(data.get("sessionId")));
        // FLAG_UPDATE_CURRENT replaces the extras of a matching earlier PendingIntent, so the
        // reply action opens the newest sessionId.
        PendingIntent chatIntent = PendingIntent.getActivity(context, notifyId,
                startChat, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent appIntent = new Intent();
        appIntent.setClassName(context, EampPushSDK.getmMainActivity());
        PendingIntent mPendingIntent = PendingIntent.getActivity(context,
                notifyId, appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentTitle(StrUtils.o2s(data.get("title")))
                // 信息标题
                .setContentText(StrUtils.o2s(data.get("content"))) // 信息内容
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_launcher))
                .setContentInfo(StrUtils.o2s(data.get("badgenumber") )) // 未读数
                .setContentIntent(mPendingIntent);
        // Without a non-blank sessionId only the tap on the body remains.
        if (!StrUtils.isBlank(data.get("sessionId"))) {
            mBuilder.addAction(R.drawable.video_play, "回复", chatIntent);
        }

        Notification mNotification = mBuilder.build();

        // 发送该通知
        mNotificationManager.notify(notifyId, mNotification);
    }

}
