// Stand-in for AMap location SDK (not served on Maven Central): a position fix from Android's LocationManager, with its address from Android's Geocoder, or a failure code.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    /** Error code of a successful fix. */
    public static final int LOCATION_SUCCESS = 0;

    private final int errorCode;
    private final String errorInfo;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String address = "";
    private String poiName = "";
    private String aoiName = "";

    AMapLocation(Location fix) {
        super(fix);
        errorCode = LOCATION_SUCCESS;
        errorInfo = "success";
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** Fills the address fields from a Geocoder result. */
    void setAddress(Address a) {
        province = orEmpty(a.getAdminArea());
        city = orEmpty(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
        district = orEmpty(a.getSubLocality());
        street = orEmpty(a.getThoroughfare());
        streetNum = orEmpty(a.getSubThoroughfare());
        address = orEmpty(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
        poiName = orEmpty(a.getFeatureName());
        aoiName = orEmpty(a.getPremises());
    }

    private static String orEmpty(String s) {
        return s != null ? s : "";
    }

    /** {@link #LOCATION_SUCCESS}, or the reason no fix could be had. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    /** Administrative city code; Android's Geocoder has none, so it stays empty. */
    public String getCityCode() {
        return "";
    }

    /** Administrative area code; Android's Geocoder has none, so it stays empty. */
    public String getAdCode() {
        return "";
    }

    @Override
    public String toString() {
        return errorCode == LOCATION_SUCCESS ? super.toString() + " " + address
                : "AMapLocation{error " + errorCode + ": " + errorInfo + "}";
    }
}
