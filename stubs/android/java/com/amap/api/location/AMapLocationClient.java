// Stand-in for AMap location SDK (not served on Maven Central): takes positions from Android's LocationManager (GPS and network) and reports them as AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * startLocation reports to the listener, on the main thread, either one fix (once mode) or a fix
 * every interval until stopLocation/onDestroy. Failures arrive as an AMapLocation whose error code
 * is not {@link AMapLocation#LOCATION_SUCCESS}.
 */
public class AMapLocationClient {

    /** Error codes of failed fixes. */
    static final int ERROR_TIMEOUT = 4;
    static final int ERROR_NO_PROVIDER = 13;
    static final int ERROR_NO_PERMISSION = 12;

    /** Address lookups may block, so they run off the main thread, in order. */
    private static final ExecutorService GEOCODER_THREAD = Executors.newSingleThreadExecutor();

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    /** True between startLocation and the end of that run (stop, failure or the single fix). */
    private boolean started;
    /** Bumped on every start/stop, so results of an earlier run are dropped. */
    private int run;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location, run);
        }
    };

    private final Runnable timeout = () -> fail(ERROR_TIMEOUT, "no position within the time-out");

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        List<String> providers = enabledProviders();
        if (providers.isEmpty()) {
            fail(ERROR_NO_PROVIDER, "location is switched off");
            return;
        }
        try {
            if (option.isOnceLocation() && !option.isOnceLocationLatest() && option.isLocationCacheEnable()) {
                Location last = lastKnown(providers);
                if (last != null) {
                    onFix(last, run);
                    return;
                }
            }
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, updates,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail(ERROR_NO_PERMISSION, "no location permission");
            return;
        }
        if (option.isOnceLocation()) {
            // The AMap SDK uses this time-out for its network requests; here it only bounds the
            // wait for a single fix, and continuous mode has no time-out at all.
            mainHandler.postDelayed(timeout, option.getHttpTimeOut());
        }
    }

    public void stopLocation() {
        started = false;
        run++;
        mainHandler.removeCallbacks(timeout);
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private List<String> enabledProviders() {
        List<String> providers = new ArrayList<>();
        if (locationManager == null) {
            return providers;
        }
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private Location lastKnown(List<String> providers) {
        Location best = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (option.isGpsFirst() && LocationManager.GPS_PROVIDER.equals(provider)) {
                return l;
            }
            if (best == null || l.getTime() > best.getTime()) {
                best = l;
            }
        }
        return best;
    }

    @SuppressWarnings("deprecation")
    private void onFix(Location fix, int fixRun) {
        if (!started || fixRun != run || (fix.isFromMockProvider() && !option.isMockEnable())) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation(); // this one fix is still delivered
        }
        AMapLocation location = new AMapLocation(fix);
        int deliveryRun = run;
        // Addresses come from Android's Geocoder rather than from AMap's own service, so on a
        // device without a geocoder backend every fix arrives with no address.
        boolean lookUpAddress = option.isNeedAddress() && Geocoder.isPresent();
        GEOCODER_THREAD.execute(() -> {
            if (lookUpAddress) {
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        location.setAddress(found.get(0));
                    }
                } catch (Exception e) {
                    // No address service: the fix is reported without an address.
                }
            }
            mainHandler.post(() -> deliver(location, deliveryRun));
        });
    }

    private void fail(int code, String info) {
        AMapLocation failure = new AMapLocation(LocationManager.GPS_PROVIDER, code, info);
        stopLocation();
        int deliveryRun = run;
        mainHandler.post(() -> deliver(failure, deliveryRun));
    }

    private void deliver(AMapLocation location, int deliveryRun) {
        if (deliveryRun == run && listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
