// Stand-in for AMap's RegeocodeAddress (com.amap.api.services.geocoder): the address parts the
// Geocoder found for a point ("" where it found none); the Address's postal code stands for the
// adCode, and there is no city code. AMapLocation keeps its address parts in one too.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.SharedGeocoder;

import java.io.IOException;
import java.util.List;

public class RegeocodeAddress {
    private String country = "";
    private String province = "";
    private String city = "";
    private String adCode = "";
    private String formatAddress = "";

    public RegeocodeAddress() {
    }

    private RegeocodeAddress(Address found) {
        country = found.getCountryName() == null ? "" : found.getCountryName();
        province = found.getAdminArea() == null ? "" : found.getAdminArea();
        city = found.getLocality() == null ? "" : found.getLocality();
        adCode = found.getPostalCode() == null ? "" : found.getPostalCode();
        formatAddress = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : province + city;
    }

    /** Asks the Geocoder (see SharedGeocoder) for the address of a point; throws when it cannot answer. */
    public static RegeocodeAddress of(Context context, double latitude, double longitude) throws IOException {
        Geocoder geocoder = SharedGeocoder.of(context);
        if (geocoder == null) {
            throw new IOException("no Geocoder on this device");
        }
        List<Address> found = geocoder.getFromLocation(latitude, longitude, 1);
        return found == null || found.isEmpty() ? new RegeocodeAddress() : new RegeocodeAddress(found.get(0));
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
        return "";
    }

    public String getAdCode() {
        return adCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
