package core.eamp.cc.push;

import android.content.Context;

/**
 * Entry point of the push library: which app classes receive pushes and open on a notification,
 * the text of the fallback notification, and starting or stopping the push services.
 */
public class EampPushSDK {

    /** Class name of the app's LocalService subclass. */
    static String mLocalService;
    /** Class name of the chat activity a message notification opens. */
    static String mChatActivity;
    /** Class name of the main (message list) activity. */
    static String mMainActivity;

    /** Title and text of the notification shown while the push connection is down. */
    public static String noticeTitle;
    public static String noticeContent;

    /** On Android 8+, run MessageService as a foreground service. */
    public static boolean START_FOREGROUND = true;

    /**
     * @param pushAppId    Xiaomi push app id
     * @param pushAppKey   Xiaomi push app key
     * @param localService class name of the app's LocalService subclass
     * @param chatActivity class name of the chat activity
     * @param mainActivity class name of the main activity
     * @param title        title of the fallback notification
     * @param content      text of the fallback notification
     */
    public static void initPushSDK(String pushAppId, String pushAppKey, String localService, String chatActivity,
                                   String mainActivity, String title, String content) {
        // The Xiaomi app id and key are passed together with the LocalService class name, not on
        // their own.
        EampServiceSDK.setLocalService(localService, pushAppId, pushAppKey);
        EampServiceSDK.setChatActivity(chatActivity);
        EampServiceSDK.setMainActivity(mainActivity);
        // Both stay null until initPushSDK runs, so the fallback notification has no title or text
        // before then.
        noticeTitle = title;
        noticeContent = content;
    }

    public static void setStartForeground(boolean startForeground) {
        START_FOREGROUND = startForeground;
    }

    /**
     * These getters return null until the package-private fields are set; this class never writes
     * them itself.
     */
    public static String getmLocalService() {
        return mLocalService;
    }

    public static String getmChatActivity() {
        return mChatActivity;
    }

    public static String getmMainActivity() {
        return mMainActivity;
    }

    /** Registers device push and starts the local and MQTT services (only when signed in). */
    public static void startAllService(Context context) {
        EampServiceSDK.startAllService(context);
    }

    public static void stopAllService(Context context) {
        EampServiceSDK.stopAllService(context);
    }
}
