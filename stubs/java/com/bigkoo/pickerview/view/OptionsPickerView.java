// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view): a bottom dialog with
// a title, OK and up to three lists, built from the WheelPicker stand-in's ConfirmPicker and WheelView.
// setPicker links them (the second list depends on the first choice, the third on both); setNPicker
// keeps them independent. A tap selects an item; OK reports the three indexes and dismisses.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.github.gzuliyujiang.wheelpicker.ConfirmPicker;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final ConfirmPicker<LinearLayout> dialog;
    private final WheelView[] wheels = new WheelView[3];
    private List<T> list1 = Collections.emptyList();
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;
    private List<T> list2 = Collections.emptyList();
    private List<T> list3 = Collections.emptyList();
    private boolean linked;

    public OptionsPickerView(final OptionsPickerBuilder options) {
        Context context = options.context;
        LinearLayout body = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            final WheelView wheel = wheels[i] = new WheelView(context);
            wheel.setDivider(new ColorDrawable(options.dividerColor));
            wheel.setDividerHeight(1);
            wheel.setTextSize(options.contentTextSize);
            wheel.setSelectedTextColor(options.textColorCenter);
            wheel.setSelectedTextBold(true);
            wheel.setOnSelectedListener(new Runnable() {
                @Override
                public void run() {
                    if (linked && column < 2) {
                        select(position(0), column < 1 ? 0 : position(1), 0);
                    }
                    if (options.changeListener != null) {
                        options.changeListener.onOptionsSelectChanged(position(0), position(1), position(2));
                    }
                }
            });
            int height = wheel.getWheelHeight() * options.itemVisibleCount / WheelView.VISIBLE_ROWS;
            body.addView(wheel, new LinearLayout.LayoutParams(0, height, 1));
        }
        dialog = new ConfirmPicker<LinearLayout>(context, body) {
            @Override
            protected void onOk() {
                if (options.selectListener != null) {
                    options.selectListener.onOptionsSelect(position(0), position(1), position(2), getOkView());
                }
            }
        };
        dialog.getTitleView().setText(options.titleText);
        dialog.getTitleView().setTextColor(options.titleColor);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        linked = true;
        list1 = options1;
        linked2 = options2;
        linked3 = options3;
        select(0, 0, 0);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        linked = false;
        list1 = options1;
        list2 = options2 == null ? Collections.<T>emptyList() : options2;
        list3 = options3 == null ? Collections.<T>emptyList() : options3;
        select(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select(option1, option2, option3);
    }

    public void setTitleText(String text) {
        dialog.getTitleView().setText(text);
    }

    public void show() {
        dialog.show();
    }

    private int position(int column) {
        return wheels[column].getCurrentPosition();
    }

    /** Fills the lists in order, each from the choices before it, and selects the given indexes. */
    private void select(int... positions) {
        for (int i = 0; i < 3; i++) {
            List<T> items = column(i);
            wheels[i].setData(items, positions[i]);
            wheels[i].setVisibility(items.isEmpty() && i > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private List<T> column(int column) {
        if (column == 0) {
            return list1;
        }
        if (!linked) {
            return column == 1 ? list2 : list3;
        }
        int first = position(0);
        if (column == 1) {
            return linked2 != null && first < linked2.size() ? linked2.get(first) : Collections.<T>emptyList();
        }
        int second = position(1);
        return linked3 != null && first < linked3.size() && second < linked3.get(first).size()
                ? linked3.get(first).get(second) : Collections.<T>emptyList();
    }
}
