/*
 * Runs a transparent activity that starts a background HandlerThread, publishes a Handler bound to
 * that thread's looper through a static field, and then asks the HiHealthKitClient singleton to
 * connect using this activity. Other code reaches the handler through getHandler. onFinish clears
 * the handler and closes the activity, so getHandler returns null afterward until another instance
 * is created.
 */
package com.huawei.hms.hihealth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.hms.health.aabr;
import com.huawei.hms.hihealth.HiHealthKitClient;

/**
 * Activity to excute connect Hms core service
 */
public class HealthKitTransparentActivity extends Activity {
    /**
     * Static, so it is shared by all instances and outlives any single activity; onCreate sets it
     * and onFinish clears it to null.
     */
    private static Handler handler;
    private HandlerThread handlerThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        aabr.aaba("HealthKitTransparentActivity", "HealthKitTransparentActivity begin to create");
        super.onCreate(savedInstanceState);
        if (this.handlerThread == null) {
            this.handlerThread = new HandlerThread("kit_activity_thread_handler");
            this.handlerThread.start();
            setHandler(new aabc(this, this.handlerThread.getLooper()));
        }
        HiHealthKitClient.getInstance().connectHmsWithTransActivity(this);
    }

    final void onFinish() {
        aabr.aaba("HealthKitTransparentActivity", "HealthKitTransparentActivity onFinish");
        // Both references are dropped before finish, so later getHandler calls see null.
        handler = null;
        this.handlerThread = null;
        finish();
    }

    /**
     * return the info handler on Activity to excute the messages
     *
     * @return Handler to execute messages
     */
    public static Handler getHandler() {
        return handler;
    }

    /**
     * set info handler on Activity
     *
     * @param handler Handler to execute messages
     */
    public static void setHandler(Handler handler) {
        HealthKitTransparentActivity.handler = handler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aabr.aaba("HealthKitTransparentActivity", "HealthKitTransparentActivity onDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        aabr.aaba("HealthKitTransparentActivity", "HealthKitTransparentActivity onStop");
    }
}
