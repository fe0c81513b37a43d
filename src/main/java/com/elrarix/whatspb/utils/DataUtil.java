/*
 * Static helpers that replace nulls with defaults and turn numbers and the current time into
 * display strings; they keep no state, and each call builds a new formatter.
 */
package com.elrarix.whatspb.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 空值与数字、时间的格式化。
 */
public class DataUtil {

    /**
     * null 变为 ""。
     */
    public static String deleteNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * null 变为 0（如公开状态标志，0 表示公开）。
     */
    public static int deleteNull(Integer i) {
        return i == null ? 0 : i;
    }

    /**
     * 保留两位小数，如 22.857 -> "22.86"。
     */
    public static String formatNumber_two(double value) {
        // DecimalFormat rounds half to even by default, so 0.125 gives "0.12".
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 当前日期 "yyyy-MM-dd"。
     */
    public static String getNowTime() {
        // The device's default time zone is used; Locale.CHINA only fixes the digits and symbols.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String getNowTime2() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 成绩用时（秒），如 7530 -> "2:05'30''"。
     */
    public static String timeFormat(int seconds) {
        // Hours are not padded or capped, so 36000 gives "10:00'00''", while minutes and seconds
        // always take two digits.
        return String.format(Locale.CHINA, "%d:%02d'%02d''", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 成绩用时（秒）为字符串时，如 "7530" -> "2:05'30''"；空值返回 ""。
     */
    public static String timeFormat(String seconds) {
        if (seconds == null || seconds.trim().isEmpty()) {
            return "";
        }
        // Parsing as a float accepts decimals and truncates them, so "7530.9" becomes 7530; text
        // that is not a number throws NumberFormatException.
        return timeFormat((int) Float.parseFloat(seconds.trim()));
    }

    /**
     * 时长或配速（秒）显示为钟表时间：不足一小时 "mm:ss"，如 250 -> "04:10"，否则 "HH:mm:ss"。
     */
    public static String timeLongFormat(long seconds) {
        // Exactly 3600 already takes the hour form, "01:00:00"; below it, minutes cannot exceed
        // 59.
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 配速（秒/公里），如 386 -> "6'26''"。
     */
    public static String timeLongFormat2(long seconds) {
        // Minutes are not capped at 59, so 3700 gives "61'40''".
        return String.format(Locale.CHINA, "%d'%02d''", seconds / 60, seconds % 60);
    }
}
