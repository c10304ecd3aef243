// Stand-in for Xiaomi MiPush (not served on Maven Central): a plain device-push client; there is no Xiaomi push service here, so it only keeps the registration and account it is given.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    private static final String TAG = "MiPushClient";
    private static volatile boolean registered;
    private static volatile String account;

    /**
     * Records only, unlike MiPush, which registers with Xiaomi's servers.
     */
    public static void registerPush(Context context, String appID, String appKey) {
        registered = appID != null && appKey != null;
        Log.i(TAG, "registerPush: no Xiaomi push service on this device");
    }

    /** Binds pushes to the user account; an empty account unbinds. */
    public static void setUserAccount(Context context, String userAccount, String category) {
        account = userAccount == null || userAccount.isEmpty() ? null : userAccount;
        Log.i(TAG, "user account " + (account == null ? "cleared" : "set")
                + (registered ? "" : " before registerPush"));
    }
}
