// Stand-in for MPAndroidChart's (com.github.mikephil.charting.charts) BarChart: one bar per entry
// rising from the axis minimum, with its value text above the bar and no bar shadow, as the app asks.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here: no grey shadow is drawn behind bars, as the library does when this is true.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * Ignored here: values always sit above the bar, while the library puts them inside its top
     * when false.
     */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        boolean values = data.getEntryCount() <= maxVisibleValueCount;
        float base = getAxisLeft().getAxisMinimum() != null ? getAxisLeft().getAxisMinimum() : 0f;
        paint.setStyle(Paint.Style.FILL);
        for (DataSet<?> set : data.getDataSets()) {
            paint.setTextSize(sp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float l = px(e.getX() - 0.425f), r = px(e.getX() + 0.425f);
                float y = py(e.getY());
                paint.setColor(set.getColor(i));
                canvas.drawRect(l, Math.min(y, py(base)), r, Math.max(y, py(base)), paint);
                if (values) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(valueText(set, e.getY()), (l + r) / 2, y - 3 * density, paint);
                }
            }
        }
    }
}
