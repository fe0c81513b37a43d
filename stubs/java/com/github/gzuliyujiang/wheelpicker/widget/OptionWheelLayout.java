// Stand-in for AndroidPicker's OptionWheelLayout (com.github.gzuliyujiang.wheelpicker.widget): one wheel
// of options; a tap on an option reports it to the selection listener.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionWheelLayout extends LinearLayout {
    private final WheelView wheelView;
    private List<?> data = Collections.emptyList();
    private OnOptionSelectedListener listener;

    public OptionWheelLayout(Context context) {
        super(context);
        wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wheelView.getWheelHeight()));
        // The listener fires after a tap here, while in AndroidPicker it fires when the wheel
        // stops scrolling on an item.
        wheelView.setOnSelectedListener(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOptionSelected(wheelView.getCurrentPosition(), wheelView.getCurrentItem());
                }
            }
        });
    }

    public void setData(List<?> data) {
        this.data = data;
        wheelView.setData(data, 0);
    }

    public void setDefaultPosition(int position) {
        wheelView.setCurrentPosition(position);
    }

    public void setDefaultValue(Object value) {
        int position = data.indexOf(value);
        if (position >= 0) {
            wheelView.setCurrentPosition(position);
        }
    }

    public WheelView getWheelView() {
        return wheelView;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }
}
