// Stand-in for AMap geofence SDK (not served on Maven Central): watches circular fences with positions from Android's LocationManager and broadcasts entering, leaving and staying.
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each change is broadcast (within this app) with the action given to createPendingIntent and
 * the extras "event" (1 entered, 2 left, 3 stayed) and "customId", for the changes selected with
 * setActivateAction.
 */
public class GeoFenceClient {

    /** Flags for setActivateAction. */
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;

    /** Values of the broadcast's "event" extra. */
    static final int EVENT_IN = 1;
    static final int EVENT_OUT = 2;
    static final int EVENT_STAYED = 3;

    private static final int CREATE_OK = 0;
    private static final int CREATE_NO_LOCATION = 12;
    private static final long UPDATE_INTERVAL_MS = 2000;
    /** Time inside a fence after which "stayed" is reported. */
    private static final long STAY_MS = 10 * 60 * 1000;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN;
    private GeoFenceListener listener;
    private String broadcastAction;
    private boolean watching;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            check(location);
        }
    };

    public GeoFenceClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    /** Sets the broadcast action fence events are sent with. */
    public void createPendingIntent(String action) {
        // Only the action is stored and nothing is returned, unlike AMap's createPendingIntent,
        // which returns a PendingIntent; here, events go out from report as broadcasts limited to
        // this app's package.
        broadcastAction = action;
    }

    /** Adds a circle of {@code radius} metres; the listener hears of it on the main thread. */
    public void addGeoFence(DPoint point, float radius, String customId) {
        GeoFence fence = new GeoFence(point, radius, customId);
        fences.add(fence);
        int code = startWatching() ? CREATE_OK : CREATE_NO_LOCATION;
        List<GeoFence> created = Collections.singletonList(fence);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGeoFenceCreateFinished(created, code, customId);
            }
        });
    }

    /** Drops every fence and stops watching the position. */
    public void removeGeoFence() {
        fences.clear();
        watching = false;
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }

    private boolean startWatching() {
        if (watching) {
            return true;
        }
        if (locationManager == null) {
            return false;
        }
        try {
            Location last = null;
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.getAllProviders().contains(provider) || !locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, updates, Looper.getMainLooper());
                watching = true;
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                Location start = last;
                mainHandler.post(() -> check(start));
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(updates);
            watching = false;
        }
        return watching;
    }

    private void check(Location location) {
        long now = SystemClock.elapsedRealtime();
        float[] distance = new float[1];
        for (GeoFence fence : new ArrayList<>(fences)) {
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    fence.latitude, fence.longitude, distance);
            boolean inside = distance[0] <= fence.radius;
            boolean wasInside = fence.status == EVENT_IN || fence.status == EVENT_STAYED;
            if (inside && !wasInside) {
                fence.enteredAt = now;
                fence.stayReported = false;
                report(fence, EVENT_IN, GEOFENCE_IN);
            } else if (inside && !fence.stayReported && now - fence.enteredAt >= STAY_MS) {
                fence.stayReported = true;
                report(fence, EVENT_STAYED, GEOFENCE_STAYED);
            } else if (!inside && wasInside) {
                report(fence, EVENT_OUT, GEOFENCE_OUT);
            } else if (!inside) {
                fence.status = EVENT_OUT; // outside from the start: nothing was left
            }
        }
    }

    private void report(GeoFence fence, int event, int flag) {
        fence.status = event;
        if (broadcastAction == null || (activateAction & flag) == 0) {
            return;
        }
        Intent intent = new Intent(broadcastAction).setPackage(context.getPackageName());
        intent.putExtra("event", event);
        intent.putExtra("customId", fence.customId);
        context.sendBroadcast(intent);
    }
}
