package core.eamp.cc.push;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.api.HuaweiApiAvailability;

/**
 * Connection to Huawei Mobile Services push, used instead of Xiaomi push when HMS is on the
 * device (EampServiceSDK picks one).
 */
public class HMSManager {

    private static final String TAG = "HMSManager";
    private static HMSManager instance;

    private boolean connected;

    /**
     * The instance is created lazily. The method is synchronized so two threads cannot each create
     * one.
     */
    public static synchronized HMSManager getInstance() {
        if (instance == null) {
            instance = new HMSManager();
        }
        return instance;
    }

    /** Connects when Huawei Mobile Services are available on the device. */
    public void connectHMS(Context context) {
        // Only a result of 0 counts as available; any other result leaves connected false.
        connected = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0;
        Log.i(TAG, "connectHMS: " + (connected ? "connected" : "HMS not available"));
    }

    /** Ends the HMS push connection (on sign-out). */
    public void stopHMS() {
        // The flag is cleared only once, so repeated calls neither log nor change anything.
        if (connected) {
            connected = false;
            Log.i(TAG, "stopHMS");
        }
    }
}
