/*
 * Wraps a broadcast receiver for screen on, screen off and unlock events and forwards each to one
 * ScreenStateListener. begin registers the receiver on the stored context and end unregisters it.
 * The two calls must be paired on the same instance, since only that instance holds the receiver.
 */
package com.elrarix.whatspb.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、熄屏和解锁。
 */
public class ScreenListener {

    private final Context context;
    private ScreenStateListener screenStateListener;
    private BroadcastReceiver screenReceiver;

    public ScreenListener(Context context) {
        this.context = context;
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    /**
     * 注册广播，开始监听。
     */
    public void begin(ScreenStateListener listener) {
        screenStateListener = listener;
        // Screen on and off broadcasts reach only receivers registered in code, which is why the
        // filter is built here rather than declared in the manifest.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    screenStateListener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    screenStateListener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    screenStateListener.onUserPresent();
                }
            }
        };
        // Callbacks run on the main thread, because registerReceiver without a handler delivers
        // there.
        context.registerReceiver(screenReceiver, filter);
    }

    /**
     * 注销广播，停止监听。
     */
    public void end() {
        // The null check and reset make end harmless if it is called twice or before begin.
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }
}
