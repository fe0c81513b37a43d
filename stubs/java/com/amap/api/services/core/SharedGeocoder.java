// Part of the AMap stand-ins (not an AMap class): the one android.location.Geocoder, one per application,
// that AMapLocationClient and GeocodeSearch (through RegeocodeAddress.of) and PoiSearch ask. A
// Robolectric test sets its answers with shadowOf(SharedGeocoder.of(context)).setFromLocation(addresses).
package com.amap.api.services.core;

import android.content.Context;
import android.location.Geocoder;

public final class SharedGeocoder {
    private static Context owner;
    private static Geocoder geocoder;

    private SharedGeocoder() {
    }

    /** The application's Geocoder, or null when the device has no geocoding service. */
    public static synchronized Geocoder of(Context context) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        Context application = context.getApplicationContext();
        if (geocoder == null || owner != application) {
            owner = application;
            geocoder = new Geocoder(application);
        }
        return geocoder;
    }
}
