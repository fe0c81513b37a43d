// Stand-in for AndroidPicker's DateWheelLayout (com.github.gzuliyujiang.wheelpicker.widget): year, month
// and day wheels within a range (by default today to ten years on); each tap reports the whole date.
// The wheels show plain numbers until a DateFormatter is set.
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
    private final List<WheelView> wheels = new ArrayList<>();
    private final Runnable onTap = new Runnable() {
        @Override
        public void run() {
            select((Integer) yearWheel.getCurrentItem(), (Integer) monthWheel.getCurrentItem(), (Integer) dayWheel.getCurrentItem());
            report();
        }
    };
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private DateEntity start = DateEntity.today();
    private DateEntity end = DateEntity.target(start.getYear() + 10, start.getMonth(), start.getDay());
    private DateEntity selected = start;
    private OnDateSelectedListener listener;

    public DateWheelLayout(Context context) {
        super(context);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        select(selected.getYear(), selected.getMonth(), selected.getDay());
    }

    /** Adds a wheel beside the others; a tap on it reports the selection. */
    protected WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        addView(wheel, new LayoutParams(0, wheel.getWheelHeight(), 1));
        wheel.setOnSelectedListener(onTap);
        wheels.add(wheel);
        return wheel;
    }

    protected static List<Integer> numbers(int from, int to) {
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

    /** Tells the listener the selection after a tap. */
    protected void report() {
        if (listener != null) {
            listener.onDateSelected(selected.getYear(), selected.getMonth(), selected.getDay());
        }
    }

    protected DateEntity getSelectedDate() {
        return selected;
    }

    public void setRange(DateEntity start, DateEntity end, DateEntity defaultValue) {
        this.start = start;
        this.end = end;
        setDefaultValue(defaultValue);
    }

    public void setDefaultValue(DateEntity value) {
        select(value.getYear(), value.getMonth(), value.getDay());
    }

    /** Only {@link com.github.gzuliyujiang.wheelpicker.annotation.DateMode#YEAR_MONTH_DAY} exists here. */
    public void setDateMode(int dateMode) {
    }

    public void setDateFormatter(final DateFormatter formatter) {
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
    }

    public void setTextColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColor(color);
        }
    }

    public void setSelectedTextColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setSelectedTextColor(color);
        }
    }

    public void setSelectedTextBold(boolean bold) {
        for (WheelView wheel : wheels) {
            wheel.setSelectedTextBold(bold);
        }
    }

    public void setSelectedTextSize(float px) {
        for (WheelView wheel : wheels) {
            wheel.setSelectedTextSize(px);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
