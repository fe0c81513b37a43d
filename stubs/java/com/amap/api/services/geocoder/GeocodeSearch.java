// Stand-in for AMap's GeocodeSearch (com.amap.api.services.geocoder): finds the address of a point
// through android.location.Geocoder (see SharedGeocoder) and answers on the main thread afterwards:
// code 1000 with the address (its parts "" when the Geocoder knows none), or 1804 without one when
// the Geocoder fails or the device has none.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SharedGeocoder;

import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        RegeocodeAddress address = null;
        int code = 1804;
        Geocoder geocoder = SharedGeocoder.of(context);
        if (geocoder != null) {
            try {
                LatLonPoint point = query.getPoint();
                List<Address> found = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                address = found == null || found.isEmpty() ? new RegeocodeAddress() : new RegeocodeAddress(found.get(0));
                code = 1000;
            } catch (Exception e) {
                address = null;
            }
        }
        final RegeocodeResult result = new RegeocodeResult(query, address);
        final int rCode = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, rCode);
                }
            }
        });
    }
}
