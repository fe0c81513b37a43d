// Stand-in for AndroidPicker's DatimeWheelLayout (com.github.gzuliyujiang.wheelpicker.widget): the date
// wheels (today to ten years on) beside hour and minute wheels starting at the present time; each tap
// reports the whole date and time, with second 0.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Calendar;
import java.util.Locale;

public class DatimeWheelLayout extends DateWheelLayout {
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private OnDatimeSelectedListener listener;

    public DatimeWheelLayout(Context context) {
        super(context);
        hourWheel = addWheel(context);
        minuteWheel = addWheel(context);
        WheelView.Formatter twoDigits = new WheelView.Formatter() {
            @Override
            public String formatItem(Object item) {
                return String.format(Locale.US, "%02d", item);
            }
        };
        hourWheel.setFormatter(twoDigits);
        minuteWheel.setFormatter(twoDigits);
        Calendar now = Calendar.getInstance();
        hourWheel.setData(numbers(0, 23), now.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setData(numbers(0, 59), now.get(Calendar.MINUTE));
    }

    @Override
    protected void report() {
        if (listener != null) {
            DateEntity date = getSelectedDate();
            listener.onDatimeSelected(date.getYear(), date.getMonth(), date.getDay(),
                    hourWheel.getCurrentPosition(), minuteWheel.getCurrentPosition(), 0);
        }
    }

    public void setOnDatimeSelectedListener(OnDatimeSelectedListener listener) {
        this.listener = listener;
    }
}
