// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view): a bottom dialog with
// a title, OK and up to three lists. setPicker links them (the second list depends on the first
// choice, the third on both); setNPicker keeps them independent. A tap selects an item; OK reports
// the three indexes and dismisses.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView okView;
    private final ListView[] wheels = new ListView[3];
    private final int[] selected = new int[3];
    private final float density;
    private List<T> list1 = Collections.emptyList();
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;
    private List<T> list2 = Collections.emptyList();
    private List<T> list3 = Collections.emptyList();
    private boolean linked;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        Context context = options.context;
        density = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelView = headerText(context.getString(android.R.string.cancel));
        titleView = headerText(options.titleText);
        titleView.setTextColor(options.titleColor);
        okView = headerText(context.getString(android.R.string.ok));
        header.addView(cancelView);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(okView);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        LinearLayout body = new LinearLayout(context);
        root.addView(body);
        int height = (int) (options.itemVisibleCount * 40 * density);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheels[i] = new ListView(context);
            wheels[i].setDivider(new ColorDrawable(options.dividerColor));
            wheels[i].setDividerHeight(1);
            wheels[i].setAdapter(new Column(column));
            wheels[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[column] = position;
                    if (linked) {
                        for (int j = column + 1; j < 3; j++) {
                            selected[j] = 0;
                        }
                    }
                    refresh();
                    if (options.changeListener != null) {
                        options.changeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
                    }
                }
            });
            body.addView(wheels[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.selectListener != null) {
                    options.selectListener.onOptionsSelect(selected[0], selected[1], selected[2], v);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView headerText(String text) {
        TextView view = new TextView(dialog.getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        return view;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        linked = true;
        list1 = options1;
        linked2 = options2;
        linked3 = options3;
        refresh();
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        linked = false;
        list1 = options1;
        list2 = options2 == null ? Collections.<T>emptyList() : options2;
        list3 = options3 == null ? Collections.<T>emptyList() : options3;
        refresh();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        refresh();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void show() {
        dialog.show();
    }

    private List<T> column(int column) {
        if (column == 0) {
            return list1;
        }
        if (!linked) {
            return column == 1 ? list2 : list3;
        }
        if (column == 1) {
            return linked2 != null && selected[0] < linked2.size() ? linked2.get(selected[0]) : Collections.<T>emptyList();
        }
        return linked3 != null && selected[0] < linked3.size() && selected[1] < linked3.get(selected[0]).size()
                ? linked3.get(selected[0]).get(selected[1]) : Collections.<T>emptyList();
    }

    private void refresh() {
        for (int i = 0; i < 3; i++) {
            List<T> items = column(i);
            selected[i] = Math.max(0, Math.min(selected[i], items.size() - 1));
            wheels[i].setVisibility(items.isEmpty() && i > 0 ? View.GONE : View.VISIBLE);
            ((BaseAdapter) wheels[i].getAdapter()).notifyDataSetChanged();
        }
    }

    private class Column extends BaseAdapter {
        private final int column;

        Column(int column) {
            this.column = column;
        }

        @Override
        public int getCount() {
            return column(column).size();
        }

        @Override
        public Object getItem(int position) {
            return column(column).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(options.contentTextSize);
            row.setText(String.valueOf(getItem(position)));
            boolean isSelected = position == selected[column];
            row.setTextColor(isSelected ? options.textColorCenter : Color.GRAY);
            row.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            return row;
        }
    }
}
