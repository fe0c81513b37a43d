// Stand-in for AndroidPicker's OptionPicker (com.github.gzuliyujiang.wheelpicker): a dialog listing the
// options; OK's default listener hands the selected one to the OnOptionPickedListener.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

public class OptionPicker extends ConfirmPicker<OptionWheelLayout> {
    private OnOptionPickedListener onOptionPickedListener;

    public OptionPicker(Activity activity) {
        super(activity, new OptionWheelLayout(activity));
    }

    public void setData(Object... data) {
        getWheelLayout().setData(Arrays.asList(data));
    }

    public void setData(List<?> data) {
        getWheelLayout().setData(data);
    }

    public void setDefaultPosition(int position) {
        getWheelLayout().setDefaultPosition(position);
    }

    public void setDefaultValue(Object value) {
        getWheelLayout().setDefaultValue(value);
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        onOptionPickedListener = listener;
    }

    public WheelView getWheelView() {
        return getWheelLayout().getWheelView();
    }

    @Override
    protected void onOk() {
        WheelView wheel = getWheelView();
        if (onOptionPickedListener != null && wheel.getCurrentItem() != null) {
            onOptionPickedListener.onOptionPicked(wheel.getCurrentPosition(), wheel.getCurrentItem());
        }
    }
}
