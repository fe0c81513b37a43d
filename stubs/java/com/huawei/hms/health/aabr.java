// Stand-in for the Huawei Health Kit logger (com.huawei.hms.health.aabr): writes to android.util.Log.
package com.huawei.hms.health;

import android.util.Log;

public final class aabr {
    private aabr() {
    }

    /** Information. */
    public static void aaba(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Error. */
    public static void aab(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Warning. */
    public static void aabb(String tag, String msg) {
        Log.w(tag, msg);
    }
}
