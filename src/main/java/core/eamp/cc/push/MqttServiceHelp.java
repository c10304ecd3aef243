/*
 * Holds static helpers for the push service: the last wake-lock time, kept in memory and in shared
 * preferences, and routines that start and stop the local and message services. MessageService
 * reads and writes the lock time to decide whether to hold its wake lock, and the start routines
 * send it HEART or START commands.
 */
package core.eamp.cc.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

import core.eamp.cc.base.constant.Constant;
import core.eamp.cc.base.engine.DE;

public class MqttServiceHelp {

    /**
     * -1 means nothing is cached, and getLastLockTime then reads preferences, which outlive a
     * process restart.
     */
    private static long lastLockTime = -1;
    private static final String msf_pref_name = "msf_service";

    /**
     * 设置上次持锁时间
     */
    public static void setLastLockTime(long lastLockTime, Context context) {
        MqttServiceHelp.lastLockTime = lastLockTime;

        SharedPreferences sp = context.getSharedPreferences(msf_pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        editor.putLong("LASTLOCALTIME", lastLockTime);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();// 提交修改

    }

    /**
     * 获取上次持锁时间
     */
    public static long getLastLockTime(Context context) {
        // Example: after a restart the cache is -1, so the saved value, or -1 when none exists, is
        // returned.
        if (lastLockTime != -1) {
            return lastLockTime;
        } else {
            SharedPreferences sp = context.getSharedPreferences(msf_pref_name, Context.MODE_PRIVATE);
            return sp.getLong("LASTLOCALTIME", -1);
        }
    }

    public static void startMsgService(Context mContext) {
        Intent intent = new Intent().setClass(mContext, MessageService.class);
        intent.putExtra("WHAT", "HEART");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        mContext.startService(intent);
    }

    /**
     * 启动AIDL Service
     */
    public static void startAllService(Context context) {
        // Returns early when DE.isLogin() is false; otherwise it starts the local service, then
        // MessageService with START, and sets the push client's user account.
        if(!DE.isLogin()){
            return;
        }
        Log.i("", "FLAG----startAllService---");
        // 启动AIDLService
        context.startService(new Intent().setClassName(context, EampPushSDK.getmLocalService()));

        Intent msgIntent = new Intent().setClass(context, MessageService.class);
        msgIntent.putExtra("WHAT", "START");
        msgIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startService(msgIntent);
        MiPushClient.setUserAccount(context, DE.getUserId(), null);

    }

    public static void stopAllService(Context context) {

        // The user id is emptied before GUEST_LOCK is set, so that call receives the empty id.
        DE.setUserId("");
        DE.setGlobalVar("GUEST_LOCK", "", DE.getUserId());

        context.stopService(new Intent().setClassName(context, EampPushSDK.getmLocalService()));

        Intent msgIntent = new Intent().setClass(context, MessageService.class);
        context.stopService(msgIntent);

        context.sendBroadcast(new Intent(Constant.BROADCAST_LOGIN_OUT));


        MiPushClient.setUserAccount(context, "", null);
        // Failures while stopping the other push client are logged and ignored, so the stop
        // routine still completes.
        try {
            HMSManager mManager = HMSManager.getInstance();
            mManager.stopHMS();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
