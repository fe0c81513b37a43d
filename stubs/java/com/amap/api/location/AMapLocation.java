// Stand-in for AMap's AMapLocation (com.amap.api.location): an Android Location with AMap's error
// code (0 a fix, 12 no location permission), location type (1 GPS, 5 network) and the address parts
// that the Geocoder found for it ("" where it found none), kept as the search stand-in's RegeocodeAddress.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    private int errorCode = LOCATION_SUCCESS;
    private int locationType;
    private RegeocodeAddress address = new RegeocodeAddress();

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * The setters are package-private in this stub and public in AMap's SDK, so only classes in
     * this package set them.
     */
    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    void setAddress(RegeocodeAddress address) {
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCountry() {
        return address.getCountry();
    }

    public String getProvince() {
        return address.getProvince();
    }

    public String getCity() {
        return address.getCity();
    }

    public String getCityCode() {
        return address.getCityCode();
    }

    public String getAdCode() {
        return address.getAdCode();
    }

    public String getAddress() {
        return address.getFormatAddress();
    }

    @Override
    public String toString() {
        return "AMapLocation[errorCode=" + errorCode + ", locationType=" + locationType + ", " + super.toString() + "]";
    }
}
