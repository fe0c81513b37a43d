// Stand-in for AndroidPicker's DatimePicker (com.github.gzuliyujiang.wheelpicker): a dialog of date and time wheels.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;

public class DatimePicker extends ConfirmPicker<DatimeWheelLayout> {
    public DatimePicker(Activity activity) {
        super(activity, new DatimeWheelLayout(activity));
    }
}
