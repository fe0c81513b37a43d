// Stand-in for AndroidPicker's DatimeWheelLayout (com.github.gzuliyujiang.wheelpicker.widget): date wheels
// (today to ten years on) beside hour and minute wheels starting at the present time; each tap
// reports the whole date and time, with second 0.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatimeWheelLayout extends LinearLayout {
    private final DateWheelLayout dateLayout;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private OnDatimeSelectedListener listener;

    public DatimeWheelLayout(Context context) {
        super(context);
        dateLayout = new DateWheelLayout(context);
        addView(dateLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        hourWheel = new WheelView(context);
        minuteWheel = new WheelView(context);
        addView(hourWheel, new LayoutParams(0, hourWheel.getWheelHeight(), 1));
        addView(minuteWheel, new LayoutParams(0, minuteWheel.getWheelHeight(), 1));
        WheelView.Formatter twoDigits = new WheelView.Formatter() {
            @Override
            public String formatItem(Object item) {
                int value = (Integer) item;
                return (value < 10 ? "0" : "") + value;
            }
        };
        hourWheel.setFormatter(twoDigits);
        minuteWheel.setFormatter(twoDigits);
        Calendar now = Calendar.getInstance();
        hourWheel.setData(numbers(23), now.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setData(numbers(59), now.get(Calendar.MINUTE));
        dateLayout.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                report();
            }
        });
        Runnable onTap = new Runnable() {
            @Override
            public void run() {
                report();
            }
        };
        hourWheel.setOnSelectedListener(onTap);
        minuteWheel.setOnSelectedListener(onTap);
    }

    private static List<Integer> numbers(int last) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i <= last; i++) {
            list.add(i);
        }
        return list;
    }

    private void report() {
        if (listener != null) {
            DateEntity date = dateLayout.getSelectedDate();
            listener.onDatimeSelected(date.getYear(), date.getMonth(), date.getDay(),
                    hourWheel.getCurrentPosition(), minuteWheel.getCurrentPosition(), 0);
        }
    }

    public void setDateMode(int dateMode) {
        dateLayout.setDateMode(dateMode);
    }

    public void setDateFormatter(DateFormatter formatter) {
        dateLayout.setDateFormatter(formatter);
    }

    public void setTextColor(int color) {
        dateLayout.setTextColor(color);
        hourWheel.setTextColor(color);
        minuteWheel.setTextColor(color);
    }

    public void setSelectedTextColor(int color) {
        dateLayout.setSelectedTextColor(color);
        hourWheel.setSelectedTextColor(color);
        minuteWheel.setSelectedTextColor(color);
    }

    public void setSelectedTextBold(boolean bold) {
        dateLayout.setSelectedTextBold(bold);
        hourWheel.setSelectedTextBold(bold);
        minuteWheel.setSelectedTextBold(bold);
    }

    public void setSelectedTextSize(float px) {
        dateLayout.setSelectedTextSize(px);
        hourWheel.setSelectedTextSize(px);
        minuteWheel.setSelectedTextSize(px);
    }

    public void setOnDatimeSelectedListener(OnDatimeSelectedListener listener) {
        this.listener = listener;
    }
}
