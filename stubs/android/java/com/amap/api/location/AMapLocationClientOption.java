// Stand-in for AMap location SDK (not served on Maven Central): how an AMapLocationClient asks Android's LocationManager for fixes.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS and network positioning together. */
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    public enum AMapLocationPurpose {
        SignIn
    }

    /** Protocol of the SDK's own network requests; positions come from the device here, so it changes nothing. */
    private static AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTP;

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private AMapLocationPurpose locationPurpose;
    private boolean gpsFirst;
    private long httpTimeOut = 30000;
    private long interval = 2000;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    /**
     * sensorEnable and wifiScan are only stored here, and no client code reads them. In the AMap
     * SDK they switch on sensor data and Wi-Fi scans.
     */
    private boolean sensorEnable;
    private boolean wifiScan = true;
    private boolean locationCacheEnable = true;
    private boolean mockEnable;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        locationProtocol = protocol;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public AMapLocationPurpose getLocationPurpose() {
        return locationPurpose;
    }

    public void setLocationPurpose(AMapLocationPurpose locationPurpose) {
        this.locationPurpose = locationPurpose;
    }

    /** Whether a GPS fix is preferred over a network one when both are at hand. */
    public boolean isGpsFirst() {
        return gpsFirst;
    }

    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    /** Time in ms a single-fix request waits before reporting failure. */
    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public void setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    /** Time in ms between continuous fixes. */
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Whether fixes carry an address (looked up with Android's Geocoder). */
    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Whether the client stops after the first fix. */
    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /** For a single fix: wait for a fresh one instead of answering from the last known position. */
    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    public boolean isSensorEnable() {
        return sensorEnable;
    }

    public void setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
    }

    public boolean isWifiScan() {
        return wifiScan;
    }

    public void setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
    }

    public void setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiScan = wifiActiveScan;
    }

    /** Whether the last known position may answer right away. */
    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }

    /** Whether fixes from mock location providers are accepted. */
    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    boolean isMockEnable() {
        return mockEnable;
    }
}
