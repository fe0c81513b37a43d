// Stand-in for AndroidPicker's DatimePicker (com.github.gzuliyujiang.wheelpicker): a dialog of date and time wheels.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;

public class DatimePicker extends ConfirmPicker {
    private final DatimeWheelLayout wheelLayout;

    public DatimePicker(Activity activity) {
        super(activity);
        wheelLayout = new DatimeWheelLayout(activity);
        setBody(wheelLayout);
    }

    public DatimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }
}
