// Stand-in for the Health Kit's handler of HealthKitTransparentActivity (com.huawei.hms.hihealth.activity.aabc):
// any message ends the activity on its main thread, and the worker looper then stops.
package com.huawei.hms.hihealth.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class aabc extends Handler {
    private final HealthKitTransparentActivity activity;

    aabc(HealthKitTransparentActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onFinish();
            }
        });
        getLooper().quitSafely();
    }
}
