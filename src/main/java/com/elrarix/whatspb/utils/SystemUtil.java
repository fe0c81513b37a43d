/*
 * Detects HarmonyOS and reads its version by reflection, so the code runs on any Android device;
 * every failure maps to false or an empty string.
 */
package com.elrarix.whatspb.utils;

/**
 * 系统信息：是否鸿蒙系统及其版本（上传运动记录时填写 os）。
 */
public class SystemUtil {

    /**
     * 鸿蒙系统的 BuildEx.getOsBrand() 返回 "harmony"；其他系统没有这个类。
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is static, so the class object passed as the receiver is ignored; a null
            // result becomes "null" and fails the comparison.
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 鸿蒙版本号（系统属性 hw_sc.build.platform.version），取不到时为 ""。
     */
    public static String getHarmonyVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties.get(key, default) is static, hence the null receiver; "" comes back
            // when the property is unset.
            Object version = properties.getMethod("get", String.class, String.class)
                    .invoke(null, "hw_sc.build.platform.version", "");
            return String.valueOf(version);
        } catch (Throwable e) {
            return "";
        }
    }
}
