/*
 * Runs continuous high-accuracy AMap location as a foreground service and passes every non-null
 * fix to one registered callback. A client binds, gets this service from MyBinder.getService and
 * calls setDataCallback; fixes that arrive before then are dropped. onCreate starts the foreground
 * state and location, onDestroy stops both, and the client and callback fields are shared between
 * the listener and those lifecycle methods.
 */
package com.elrarix.whatspb.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elrarix.whatspb.R;

/**
 * 跑步时的前台定位服务：持续高精度定位，把每次定位结果和定位客户端交给 DataCallback。
 */
public class LocationService extends Service {

    private static final String CHANNEL_ID = "location";
    /**
     * This is the notification id passed to startForeground, which Android does not accept as 0.
     */
    private static final int NOTIFICATION_ID = 1;

    private final MyBinder binder = new MyBinder();
    private AMapLocationClient aMapLocationClient;
    private DataCallback dataCallback;

    public class MyBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    public interface DataCallback {
        void dataChanged(AMapLocation aMapLocation, AMapLocationClient aMapLocationClient);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called first, so the service is in the foreground before location work begins.
        startForeground(NOTIFICATION_ID, createNotification());
        aMapLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // false keeps fixes coming continuously instead of stopping after the first one.
        option.setOnceLocation(false);
        aMapLocationClient.setLocationOption(option);
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The client is passed along so the receiver can act on the same client that
                // produced the fix.
                if (dataCallback != null && aMapLocation != null) {
                    dataCallback.dataChanged(aMapLocation, aMapLocationClient);
                }
            }
        });
        aMapLocationClient.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks Android to recreate the service if it is killed; the new instance starts location
        // again in onCreate but has no callback until a client binds and sets one.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Location stops before the notification is removed, and true takes the notification off
        // the status bar.
        aMapLocationClient.stopLocation();
        stopForeground(true);
        super.onDestroy();
    }

    private Notification createNotification() {
        // Channels exist only from Android 8.0; creating a channel that already exists changes
        // nothing, so repeating this on each creation is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing keeps the user from swiping the notification away while the service runs.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.location_notification_text))
                .setOngoing(true)
                .build();
    }
}
