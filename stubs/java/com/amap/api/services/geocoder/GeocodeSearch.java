// Stand-in for AMap's GeocodeSearch (com.amap.api.services.geocoder): finds the address of a point
// through android.location.Geocoder (see RegeocodeAddress.of) and answers on the main thread afterwards:
// code 1000 with the address (its parts "" when the Geocoder knows none), or 1804 without one when
// the Geocoder fails or the device has none.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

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
        try {
            // The Geocoder runs on the calling thread here; AMap searches in the background and
            // only posts the answer.
            address = RegeocodeAddress.of(context, query.getPoint().getLatitude(), query.getPoint().getLongitude());
            code = 1000;
        } catch (Exception e) {
            // no address: the search failed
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
