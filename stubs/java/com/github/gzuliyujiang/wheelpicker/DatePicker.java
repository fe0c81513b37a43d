// Stand-in for AndroidPicker's DatePicker (com.github.gzuliyujiang.wheelpicker): a dialog of date wheels.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

public class DatePicker extends ConfirmPicker<DateWheelLayout> {
    public DatePicker(Activity activity) {
        super(activity, new DateWheelLayout(activity));
    }
}
