// Stand-in for AgentWeb (not served on Maven Central): its global settings and the cookie sync into the system WebView's CookieManager.
package com.just.agentweb;

import android.util.Log;
import android.webkit.CookieManager;

public class AgentWebConfig {

    /** When true, cookie syncs are logged. */
    public static boolean DEBUG = false;

    /** Stores {@code cookie} for {@code url} in the WebView cookie store and writes it to disk. */
    public static void syncCookie(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
        if (DEBUG) {
            Log.i("AgentWebConfig", "cookie synced for " + url);
        }
    }
}
