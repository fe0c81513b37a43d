// Stand-in for AMap's RegeocodeAddress (com.amap.api.services.geocoder): the address parts the
// Geocoder found ("" where it found none); the Address's postal code stands for the adCode, and
// there is no city code.
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {
    private String province = "";
    private String city = "";
    private String adCode = "";
    private String formatAddress = "";

    RegeocodeAddress() {
    }

    RegeocodeAddress(Address found) {
        province = found.getAdminArea() == null ? "" : found.getAdminArea();
        city = found.getLocality() == null ? "" : found.getLocality();
        adCode = found.getPostalCode() == null ? "" : found.getPostalCode();
        formatAddress = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : province + city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return adCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
