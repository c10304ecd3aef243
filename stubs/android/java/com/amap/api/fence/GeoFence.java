// Stand-in for AMap geofence SDK (not served on Maven Central): one circular fence watched by a GeoFenceClient.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

public class GeoFence {
    final String customId;
    final double latitude;
    final double longitude;
    final float radius;
    /** Last reported event (GeoFenceClient.EVENT_*), 0 before the first position. */
    int status;
    /** When (elapsed-realtime ms) the device last entered the fence. */
    long enteredAt;
    boolean stayReported;

    GeoFence(DPoint center, float radius, String customId) {
        this.latitude = center.getLatitude();
        this.longitude = center.getLongitude();
        this.radius = radius;
        this.customId = customId;
    }
}
