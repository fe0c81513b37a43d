// Stand-in for AMap's GeocodeAddress (com.amap.api.services.geocoder): one answer to a forward geocode.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint latLonPoint;
    private final String adcode;
    private final String formatAddress;

    GeocodeAddress(LatLonPoint latLonPoint, String adcode, String formatAddress) {
        this.latLonPoint = latLonPoint;
        this.adcode = adcode;
        this.formatAddress = formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
