// Stand-in for Huawei HMS (not served on Maven Central): tells whether Huawei Mobile Services are installed on the device.
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class HuaweiApiAvailability {

    /** Result codes of isHuaweiMobileServicesAvailable. */
    static final int SUCCESS = 0;
    static final int SERVICE_MISSING = 1;
    private static final String HMS_PACKAGE = "com.huawei.hwid";
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 when the HMS core app is installed, otherwise a non-zero code. */
    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            // Only installation is checked; the real HMS check also rejects an outdated version.
            context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
