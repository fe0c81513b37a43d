// Stand-in for AMap's AMapLocation (com.amap.api.location): an Android Location with AMap's error
// code (0 a fix, 12 no location permission), location type (1 GPS, 5 network) and the address parts
// that the Geocoder found for it ("" where it found none).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    private int errorCode = LOCATION_SUCCESS;
    private int locationType;
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String adCode = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /** Takes the address parts from a Geocoder answer; its postal code stands for the adCode. */
    void setAddress(Address found) {
        country = found.getCountryName() == null ? "" : found.getCountryName();
        province = found.getAdminArea() == null ? "" : found.getAdminArea();
        city = found.getLocality() == null ? "" : found.getLocality();
        adCode = found.getPostalCode() == null ? "" : found.getPostalCode();
        address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : province + city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "AMapLocation[errorCode=" + errorCode + ", locationType=" + locationType + ", " + super.toString() + "]";
    }
}
