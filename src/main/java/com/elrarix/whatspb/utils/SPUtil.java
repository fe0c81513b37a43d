/*
 * Reads and writes boolean settings in the private "settings" preferences file, and a missing key
 * reads as false.
 */
package com.elrarix.whatspb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（如界面语言 "isEN"）。单独的文件 "settings"，退出登录清除 "user_info" 时不受影响。
 */
public class SPUtil {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void put(Context context, String key, boolean value) {
        // commit writes synchronously, so the value is on disk before the method returns.
        preferences(context).edit().putBoolean(key, value).commit();
    }
}
