// Stand-in for AMap geofence SDK (not served on Maven Central): told when fences have been set up.
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    /** {@code errorCode} is 0 when the fences are being watched. */
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
