// Stand-in for AMap's LatLng (com.amap.api.maps.model): a point in degrees. Its only instance fields are
// latitude and longitude, so it reads and writes the same JSON as the runs saved on the server.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Unlike AMap, values are not clamped.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
