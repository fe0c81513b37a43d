/*
 * Gives the current time as text, the fractional gap in days between two such texts, and the hour,
 * minute and second label lists for the result picker, all built by the shared numbers helper.
 * PATTERN is the one format that every time method here writes and reads.
 */
package com.elrarix.whatspb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 当前时间、日期间隔和成绩选择器的时、分、秒列表。
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String getNowDateTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间，与 calculateTimeGapDay 的格式相同。
     */
    public static String getNowDate() {
        return getNowDateTime();
    }

    /**
     * 两个 "yyyy-MM-dd HH:mm:ss" 时间相差的天数（end 减 start，可带小数）；解析失败返回 0。
     */
    public static float calculateTimeGapDay(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        try {
            // Both times are parsed in the default time zone, and the millisecond difference is
            // divided by one day, so times 36 hours apart give 1.5 and a start later than end
            // gives a negative value; a null argument fails inside parse and also ends in 0.
            return (format.parse(end).getTime() - format.parse(start).getTime()) / (24f * 60 * 60 * 1000);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 全程马拉松的小时："1:" 到 "7:"。
     */
    public static List<String> oneList() {
        return numbers(1, 7, "%d:");
    }

    /**
     * 半程马拉松的小时："1:" 到 "4:"，与 oneList 的前几项相同。
     */
    public static List<String> one2List() {
        return numbers(1, 4, "%d:");
    }

    /**
     * 分钟："00'" 到 "59'"。
     */
    public static List<String> twoList() {
        return numbers(0, 59, "%02d'");
    }

    /**
     * 秒："00''" 到 "59''"。
     */
    public static List<String> threeList() {
        return numbers(0, 59, "%02d''");
    }

    /**
     * Both ends are included, so (0, 59) yields 60 labels and (1, 7) yields 7.
     */
    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.CHINA, format, i));
        }
        return list;
    }
}
