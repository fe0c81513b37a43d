// Stand-in for the Huawei Health Kit client (com.huawei.hms.hihealth.HiHealthKitClient). There is no
// HMS Core to connect to, so the connection ends at once: the transparent activity is told through
// its handler that it is done (or is finished directly when it has none).
package com.huawei.hms.hihealth;

import android.app.Activity;
import android.os.Handler;

import com.huawei.hms.hihealth.activity.HealthKitTransparentActivity;

public class HiHealthKitClient {
    private static final HiHealthKitClient INSTANCE = new HiHealthKitClient();

    public static HiHealthKitClient getInstance() {
        return INSTANCE;
    }

    public void connectHmsWithTransActivity(Activity activity) {
        Handler handler = HealthKitTransparentActivity.getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(0);
        } else {
            activity.finish();
        }
    }
}
