/*
 * Two static helpers that alert through system services, one vibrating for a given number of
 * milliseconds and one playing the default notification sound, each doing nothing when the service
 * or ringtone is null.
 */
package creator.eamp.cc.sign.ui.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * 进入签到范围时的提醒：震动与提示音
 */
public class Notification {

    /**
     * 震动 milliseconds 毫秒
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * 播放系统默认的通知提示音
     */
    public static void playRing(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
