// Stand-in for Huawei HMS (not served on Maven Central): the SDK's internal logger (obfuscated name kept for the in-tree MultiCardMTKImpl), writing to logcat.
package com.huawei.hms.a.a;

import android.util.Log;

public class a {
    /** Logs an informational message. */
    public static void a(String tag, String message) {
        Log.i(tag, message);
    }

    /** Logs an error with its cause. */
    public static void b(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
