/*
 * Static entry point for push setup. setLocalService keeps the MiPush credentials here and hands
 * the service name to EampPushSDK. The activity setters also write into EampPushSDK.
 * startAllService first registers vendor push in the main process only, using the stored
 * credentials, then starts the services through MqttServiceHelp. setLocalService therefore has to
 * be called before startAllService, or init receives null credentials. startMsgService and
 * stopAllService only forward to MqttServiceHelp.
 */
package core.eamp.cc.push;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * EampService SDK方法
 */
public class EampServiceSDK {

    // 小米推送 APP_ID
    private static String mMIPUSH_APP_ID;
    // 小米推送 APP_KEY
    private static String mMIPUSH_APP_KEY;



    /**
     * 设置推送服务
     * @param mLocalService 服务
     * @param MIPUSH_APP_ID 小米推送ID
     * @param MIPUSH_APP_KEY 小米推送KEY
     */
    public static void setLocalService(String mLocalService, String MIPUSH_APP_ID, String MIPUSH_APP_KEY) {
        EampServiceSDK.mMIPUSH_APP_ID = MIPUSH_APP_ID;
        EampServiceSDK.mMIPUSH_APP_KEY = MIPUSH_APP_KEY;
        EampPushSDK.mLocalService = mLocalService;
    }

    /**
     * 设置聊天界面是哪个Activity
     * @param mChatActivity 聊天界面activity
     */
    public static void setChatActivity(String mChatActivity) {
        EampPushSDK.mChatActivity = mChatActivity;
    }


    /**
     * 设置消息总界面是哪个Activity
     * @param mMainActivity 消息总界面activity
     */
    public static void setMainActivity(String mMainActivity) {
        EampPushSDK.mMainActivity = mMainActivity;
    }


    /**
     * 判断在主进程
     *
     * @param context
     * @return
     */
    private static boolean shouldInit(Context context) {
        // Finds the running process whose pid is this one and checks that its name equals the
        // package name. Any secondary process of the app gets false.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动消息服务
     *
     * @param context
     */
    public static void startMsgService(Context context) {
        // Unlike startAllService, this does no vendor push registration.
        MqttServiceHelp.startMsgService(context);
    }


    /**
     * 初始化推送服务，创建长链接服务
     *
     * @param context
     */
    public static void startAllService(Context context) {
        // Uses the credentials last given to setLocalService.
        init(context, mMIPUSH_APP_ID, mMIPUSH_APP_KEY);
        MqttServiceHelp.startAllService(context);
    }


    /**
     * 停止所有服务
     *
     * @param context
     */
    public static void stopAllService(Context context) {
        MqttServiceHelp.stopAllService(context);
    }

    /**
     * 初始化推送服务
     * 华为移动服务可用时使用华为推送，否则使用小米推送
     * @param context 上下文
     * @param MIPUSH_APP_ID 小米ID
     * @param MIPUSH_APP_KEY 小米KEY
     */
    private static void init(Context context, String MIPUSH_APP_ID, String MIPUSH_APP_KEY) {
        // 仅在主进程初始化推送
        if (shouldInit(context)) {
            // The availability code decides between the two push providers. Any non-zero result
            // sends registration to MiPush.
            int code = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
            // 0 表示华为移动服务可用
            if (code == 0) {
                HMSManager.getInstance().connectHMS(context);
            } else {
                MiPushClient.registerPush(context, MIPUSH_APP_ID, MIPUSH_APP_KEY);
            }
        }
    }


}
