/*
 * Holds shared string keys and mutable display settings. APP_ID starts as the app id from
 * MyApplicationWrapper plus "com.cc.baseline" and prefixes every BROADCAST_ action string, so
 * those action strings differ per app id.
 */
package core.eamp.cc.base.constant;

import com.velvavo.eamp.base.application.MyApplicationWrapper;

public class Constant {
    /**
     * Public and non-final, so EampBaseSDK.initSDK can overwrite it. Example: if getAppID returns
     * "x", APP_ID is "xcom.cc.baseline", joined with no separator.
     */
    public static String APP_ID = (MyApplicationWrapper.getAppID() + "com.cc.baseline");
    /**
     * These stay false and 0 until initSDK assigns them.
     */
    public static boolean IS_NEED_IMAGEBAC = false;
    public static boolean IS_STATUS_DARK = false;
    public static int STATUS_ALAPHA_BELOW_M6 = 0;
    public static int STATUS_COLOR_BELOW_M6 = 0;

    /**
     * Computed once when Constant is initialized, from APP_ID at that moment; a later assignment
     * to APP_ID does not change them. With APP_ID "xcom.cc.baseline" this is
     * "xcom.cc.baselineBROADCAST_WILL_CONNECT_PUSH".
     */
    public static final String BROADCAST_WILL_CONNECT_PUSH = (APP_ID + "BROADCAST_WILL_CONNECT_PUSH");
    public static final String C2_BROADCAST_TOKEN_FAILUER = (APP_ID + "C2_BROADCAST_TOKEN_FAILUER");
    public static final String BROADCAST_LOGIN_OUT = (APP_ID + "BROADCAST_LOGIN_OUT");
    public static final String BROADCAST_CHECK_IN_ERR = (APP_ID + "BROADCAST_CHECK_IN_ERR");
    /**
     * The suffix is BROADCAST_NEW_MESSAGE_COME, not the field name.
     */
    public static final String BROADCAST_NEW_MSG_COME = (APP_ID + "BROADCAST_NEW_MESSAGE_COME");
    public static final String BROADCAST_PUSH_CLOSE_BYBROKER = (APP_ID + "BROADCAST_PUSH_CLOSE_BYBROKER");
    public static final String BROADCAST_PUSH_CLOSE_KICK = (APP_ID + "BROADCAST_PUSH_CLOSE_KICK");
    public static final String BROADCAST_PUSH_LOST = (APP_ID + "BROADCAST_PUSH_LOST");
    public static final String BROADCAST_PUSH_CONNECTED = (APP_ID + "BROADCAST_PUSH_CONNECTED");
    public static final String BROADCAST_DISMISS_MESSAGE_CHAT = (APP_ID + "BROADCAST_DISMISS_MESSAGE_CHAT");
    public static final String BROADCAST_DISMISS_VIDEO_MEETING = (APP_ID + "BROADCAST_DISMISS_VIDEO_MEETING");
    /**
     * From here on the strings carry no APP_ID prefix, so they are the same for every app id.
     */
    public static final String HAS_SPLASH_AD = "hasSplashA";
    public static final String LOCAL_ADDRESS_VERSION = "LOCAL_ADDRESS_VERSION";
    public static final String LOOK_INTRDOUCE = "LOOK_INTRDOUCE";
    public static final String LOOK_NEWVERSION = "LOOK_NEWVERSION";
    public static final String UPDATE_VERSION_TIME = "update_version_time";
    public static final String VIBRATE_NOTICE = "VIBRATE_NOTICE";
    public static final String SOUND_NOTICE = "SOUND_NOTICE";
    public static final String GUEST_LOCK = "GUEST_LOCK";
    public static final String SAAS_BROADCAST_FINISH_SIGN = "SAAS_BROADCAST_FINISH_SIGN";
    public static final String SAAS_BROADCAST_FINISH_CREATE = "SAAS_BROADCAST_FINISH_CREATE";
    public static final String NOTICE_NEED = "NOTICE_NEED";
    public static final String NOTICE_TIME_BUCKET_START = "NOTICE_TIME_BUCKET_START";
    public static final String NOTICE_TIME_BUCKET_END = "NOTICE_TIME_BUCKET_END";
    /**
     * String forms of booleans, matched by exact text.
     */
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    public static final String PREFS_DEVICE_ID = "PREFS_DEVICE_ID";
    public static final String C2_COOKIE = "C2_COOKIE";
    public static final String C2_REFRESH_TOKEN = "C2_REFRESH_TOKEN";
    public static final String C2_ACCESS_TOKEN = "C2_ACCESS_TOKEN";
    /**
     * The value is "SSO_TOKEN", without the C2_ prefix in the field name.
     */
    public static final String C2_SSO_TOKEN = "SSO_TOKEN";
    public static final String LOGIN_PHONE_AND_ACCOUNT = "LOGIN_PHONE_AND_ACCOUNT";
    /**
     * The value includes its leading slash.
     */
    public static final String C2_WEBVIEW_CACAHE_DIRNAME = "/webcache";
    public static final String CCRNLIB_HEART_PACKAGE = "CCRNLIB_HEART_PACKAGE";
    public static final String HMS_PUSH_TOKONE = "HMS_PUSH_TOKONE";
    public static final String XIAOMI_PUSH_TOKONE = "XIAOMI_PUSH_TOKONE";
    public static final String SPLASH_AD_IMG = "splashADImg";
    public static final String SPLASH_AD_URL = "splashADUrl";
}
