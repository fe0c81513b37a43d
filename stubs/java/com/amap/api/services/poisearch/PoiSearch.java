// Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch): finds places by keyword through
// android.location.Geocoder's getFromLocationName (see SharedGeocoder; its listener form, API 33+) and
// answers on the main thread: code 1000 with the page asked for, or 1804 with no places when the
// Geocoder fails or the device has none. The category and city of the query are not used.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SharedGeocoder;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Geocoder geocoder = SharedGeocoder.of(context);
        if (geocoder == null) {
            answer(null);
            return;
        }
        int wanted = Math.max(1, query.pageNum) * query.pageSize;
        geocoder.getFromLocationName(query.queryString, wanted, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                answer(addresses);
            }

            @Override
            public void onError(String errorMessage) {
                answer(null);
            }
        });
    }

    /** Posts the page of places from the addresses found, or a failure when there are none (null). */
    private void answer(List<Address> addresses) {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        final int rCode = addresses == null ? 1804 : 1000;
        if (addresses != null) {
            for (int i = (Math.max(1, query.pageNum) - 1) * query.pageSize; i < addresses.size(); i++) {
                Address found = addresses.get(i);
                String line = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : "";
                PoiItem item = new PoiItem(new LatLonPoint(found.getLatitude(), found.getLongitude()),
                        found.getFeatureName() != null ? found.getFeatureName() : line, line);
                item.setAdCode(found.getPostalCode() == null ? "" : found.getPostalCode());
                pois.add(item);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(pois), rCode);
                }
            }
        });
    }
}
