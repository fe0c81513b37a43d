// Stand-in for AndroidPicker's DateWheelLayout (com.github.gzuliyujiang.wheelpicker.widget): year, month
// and day wheels within a range (by default today to ten years on); each tap reports the whole date.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelLayout extends LinearLayout {
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private DateEntity start = DateEntity.today();
    private DateEntity end = DateEntity.target(start.getYear() + 10, start.getMonth(), start.getDay());
    private DateEntity selected = start;
    private DateFormatter formatter = new DateFormatter() {
        @Override
        public String formatYear(int year) {
            return String.valueOf(year);
        }

        @Override
        public String formatMonth(int month) {
            return (month < 10 ? "0" : "") + month;
        }

        @Override
        public String formatDay(int day) {
            return (day < 10 ? "0" : "") + day;
        }
    };
    private OnDateSelectedListener listener;

    public DateWheelLayout(Context context) {
        super(context);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        yearWheel.setFormatter(new WheelView.Formatter() {
            @Override
            public String formatItem(Object item) {
                return formatter.formatYear((Integer) item);
            }
        });
        monthWheel.setFormatter(new WheelView.Formatter() {
            @Override
            public String formatItem(Object item) {
                return formatter.formatMonth((Integer) item);
            }
        });
        dayWheel.setFormatter(new WheelView.Formatter() {
            @Override
            public String formatItem(Object item) {
                return formatter.formatDay((Integer) item);
            }
        });
        Runnable onTap = new Runnable() {
            @Override
            public void run() {
                select((Integer) yearWheel.getCurrentItem(), (Integer) monthWheel.getCurrentItem(), (Integer) dayWheel.getCurrentItem());
                if (listener != null) {
                    listener.onDateSelected(selected.getYear(), selected.getMonth(), selected.getDay());
                }
            }
        };
        yearWheel.setOnSelectedListener(onTap);
        monthWheel.setOnSelectedListener(onTap);
        dayWheel.setOnSelectedListener(onTap);
        select(selected.getYear(), selected.getMonth(), selected.getDay());
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        addView(wheel, new LayoutParams(0, wheel.getWheelHeight(), 1));
        return wheel;
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /** Moves the selection to the nearest date in range and refills the wheels. */
    private void select(int year, int month, int day) {
        year = Math.max(start.getYear(), Math.min(end.getYear(), year));
        int firstMonth = year == start.getYear() ? start.getMonth() : 1;
        int lastMonth = year == end.getYear() ? end.getMonth() : 12;
        month = Math.max(firstMonth, Math.min(lastMonth, month));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int firstDay = year == start.getYear() && month == start.getMonth() ? start.getDay() : 1;
        int lastDay = year == end.getYear() && month == end.getMonth() ? end.getDay() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(firstDay, Math.min(lastDay, day));
        selected = DateEntity.target(year, month, day);
        yearWheel.setData(numbers(start.getYear(), end.getYear()), year - start.getYear());
        monthWheel.setData(numbers(firstMonth, lastMonth), month - firstMonth);
        dayWheel.setData(numbers(firstDay, lastDay), day - firstDay);
    }

    public DateEntity getSelectedDate() {
        return selected;
    }

    public void setRange(DateEntity start, DateEntity end, DateEntity defaultValue) {
        this.start = start;
        this.end = end;
        select(defaultValue.getYear(), defaultValue.getMonth(), defaultValue.getDay());
    }

    public void setDefaultValue(DateEntity value) {
        select(value.getYear(), value.getMonth(), value.getDay());
    }

    /** Only {@link com.github.gzuliyujiang.wheelpicker.annotation.DateMode#YEAR_MONTH_DAY} exists here. */
    public void setDateMode(int dateMode) {
    }

    public void setDateFormatter(DateFormatter formatter) {
        this.formatter = formatter;
        select(selected.getYear(), selected.getMonth(), selected.getDay());
    }

    public void setTextColor(int color) {
        yearWheel.setTextColor(color);
        monthWheel.setTextColor(color);
        dayWheel.setTextColor(color);
    }

    public void setSelectedTextColor(int color) {
        yearWheel.setSelectedTextColor(color);
        monthWheel.setSelectedTextColor(color);
        dayWheel.setSelectedTextColor(color);
    }

    public void setSelectedTextBold(boolean bold) {
        yearWheel.setSelectedTextBold(bold);
        monthWheel.setSelectedTextBold(bold);
        dayWheel.setSelectedTextBold(bold);
    }

    public void setSelectedTextSize(float px) {
        yearWheel.setSelectedTextSize(px);
        monthWheel.setSelectedTextSize(px);
        dayWheel.setSelectedTextSize(px);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
