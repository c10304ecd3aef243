// Stand-in for AMap location SDK (not served on Maven Central): receives each position fix (or failure) on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
