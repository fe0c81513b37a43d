// Stand-in for AMap's AMapLocationClient (com.amap.api.location): hands on the fixes of Android's
// GPS and network LocationManager providers (the app always asks for high accuracy, which uses both)
// as AMapLocations on the main thread: every fix, as it comes (a GPS fix as location type 1, a network
// fix as 5), with the address the Geocoder finds for it; with onceLocation, only the first. Without a
// location permission, startLocation answers once with error code 12 and does not start.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            final AMapLocation denied = new AMapLocation(LocationManager.GPS_PROVIDER);
            denied.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLocationChanged(denied);
                    }
                }
            });
            return;
        }
        started = true;
        request(LocationManager.GPS_PROVIDER);
        request(LocationManager.NETWORK_PROVIDER);
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(fixes);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String provider) {
        try {
            locationManager.requestLocationUpdates(provider, 0L, 0f, fixes, Looper.getMainLooper());
        } catch (IllegalArgumentException noSuchProvider) {
            // this device has no such provider: the other one still answers
        }
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        // Coordinates are the provider's own, not converted to the GCJ-02 system that AMap's
        // client reports in China.
        AMapLocation fix = new AMapLocation(location);
        fix.setLocationType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        try {
            fix.setAddress(RegeocodeAddress.of(context, location.getLatitude(), location.getLongitude()));
        } catch (Exception noAddress) {
            // the fix is handed on without an address
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }
}
