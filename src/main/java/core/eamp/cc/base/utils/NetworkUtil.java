package core.eamp.cc.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetworkUtil {

    /**
     * These are the only values getAPNType returns.
     */
    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_MOBILE = 1;
    public static final int NETTYPE_WIFI = 2;

    /**
     * True when an active network is connected.
     */
    public static boolean hasNetwork(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The kind of the active network: 0 none, 1 mobile (or any other non-Wi-Fi kind), 2 Wi-Fi.
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        // Every connected type other than TYPE_WIFI, such as Ethernet, counts as NETTYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
    }

    private static NetworkInfo getActiveInfo(Context context) {
        // getSystemService may return null. Then the checks above treat the device as offline:
        // hasNetwork gives false and getAPNType gives NETTYPE_NONE.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
