// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview.widget): a short list of
// the items in which a tap selects one; the selected item is drawn in the selected colour.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * In this stub this is a plain ListView, and a tap picks a row; AndroidPicker's WheelView is a
 * custom-drawn View that is picked by scrolling.
 */
public class WheelView extends ListView {
    public static final int VISIBLE_ROWS = 5;

    public interface Formatter {
        String formatItem(Object item);
    }

    private final int rowHeight;
    private List<?> data = Collections.emptyList();
    private int current;
    private Formatter formatter;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private float textSizeSp = 16;
    private boolean selectedTextBold;
    private float selectedTextSizePx;
    private Runnable onSelected;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            row.setGravity(Gravity.CENTER);
            row.setText(formatItem(position));
            boolean selected = position == current;
            row.setTextColor(selected ? selectedTextColor : textColor);
            row.setTypeface(null, selected && selectedTextBold ? Typeface.BOLD : Typeface.NORMAL);
            if (selected && selectedTextSizePx > 0) {
                row.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSizePx);
            } else {
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            }
            return row;
        }
    };

    public WheelView(Context context) {
        super(context);
        rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentPosition(position);
                if (onSelected != null) {
                    onSelected.run();
                }
            }
        });
    }

    /** Height that shows {@link #VISIBLE_ROWS} rows. */
    public int getWheelHeight() {
        return rowHeight * VISIBLE_ROWS;
    }

    public void setData(List<?> data, int position) {
        this.data = data == null ? Collections.emptyList() : data;
        setCurrentPosition(position);
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        adapter.notifyDataSetChanged();
    }

    /** The shown text of the item at position, or "" when there is none. */
    public String formatItem(int position) {
        if (position < 0 || position >= data.size()) {
            return "";
        }
        Object item = data.get(position);
        return formatter != null ? formatter.formatItem(item) : String.valueOf(item);
    }

    public int getCurrentPosition() {
        return current;
    }

    public Object getCurrentItem() {
        return current < data.size() ? data.get(current) : null;
    }

    public void setCurrentPosition(int position) {
        current = Math.max(0, Math.min(position, data.size() - 1));
        adapter.notifyDataSetChanged();
        // Scrolls so the chosen row sits mid-list: position 7 makes row 5 the top. Positions 0 and
        // 1 stay off centre, whereas the library keeps every chosen item in its centre row.
        setSelection(Math.max(0, current - VISIBLE_ROWS / 2));
    }

    /** Called after a tap has selected an item. */
    public void setOnSelectedListener(Runnable onSelected) {
        this.onSelected = onSelected;
    }

    public void setTextColor(int color) {
        textColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setTextSize(float sp) {
        textSizeSp = sp;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedTextBold(boolean bold) {
        selectedTextBold = bold;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedTextSize(float px) {
        selectedTextSizePx = px;
        adapter.notifyDataSetChanged();
    }
}
