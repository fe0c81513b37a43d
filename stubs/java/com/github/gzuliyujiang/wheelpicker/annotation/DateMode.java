// Stand-in for AndroidPicker's DateMode (com.github.gzuliyujiang.wheelpicker.annotation): the date
// wheels' modes; the stand-in has only year-month-day.
package com.github.gzuliyujiang.wheelpicker.annotation;

public @interface DateMode {
    int YEAR_MONTH_DAY = 0;
}
