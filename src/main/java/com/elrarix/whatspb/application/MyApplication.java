/*
 * Sets up the whole process. onCreate registers the app with the WeChat open SDK and starts a
 * repeating broadcast alarm. Static fields carry the user, token, city and location values for
 * every component in the process. Because they are static, they last only as long as the process:
 * after a restart the strings are empty again and lat/lon return to the values set here.
 */
package com.elrarix.whatspb.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elrarix.whatspb.utils.SharedPreferencesHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends Application {
    public static String userUuid = "";
    public static String token = "";
    public static String userName = "";//用户名
    public static String cityCode = "";//城市号码
    public static String cityName = "";//城市名称
    /**
     * Starting coordinates, kept until some code assigns new values.
     */
    public static double lat = 31.257491;//纬度
    public static double lon = 120.735861;//经度
    /**
     * Assigned in regToWx during onCreate, so it is null only before the application's onCreate
     * has run.
     */
    public static IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";    // 微信AppId

    /**
     * These three are held in memory only; this class writes them nowhere. They are reached
     * through the Application instance, for example by casting getApplicationContext().
     */
    private int tokenRefreshFlag;       // token刷新标志
    private String refreshToken;        // 刷新令牌
    private long expiredAt;             // 到期时间
    SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        this.regToWx();
        // 调用startAlarm方法来初始化定位
        this.startAlarm();
    }

    // 定位
    private void startAlarm() {
        // The broadcast reaches only receivers whose filter matches the LOCATION_CLOCK action.
        // With request code 0, a later call with an equal intent returns the same PendingIntent.
        Intent intent = new Intent("LOCATION_CLOCK");
        PendingIntent operation = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first firing is immediate, then it repeats every 15000 ms (15 seconds). RTC_WAKEUP
        // wakes the device if it is asleep.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                15000, operation);
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getTokenRefreshFlag() {
        return tokenRefreshFlag;
    }

    public void setTokenRefreshFlag(int tokenRefreshFlag) {
        this.tokenRefreshFlag = tokenRefreshFlag;
    }

    /**
     * The receiver calls registerApp again with the same APP_ID whenever the refresh broadcast
     * arrives. It is registered on the application and never unregistered, so it stays active for
     * the life of the process.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将该app注册到微信
        api.registerApp(APP_ID);
        //将应用注册到微信
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }
}
