// Stand-in for MPAndroidChart's (com.github.mikephil.charting.charts) BarChart: one bar per entry
// rising from the axis minimum, with its value text above (or inside the top of) the bar.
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
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected float xPadding() {
        return 0.5f;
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
                if (drawBarShadow) {
                    paint.setColor(0xFFEEEEEE);
                    canvas.drawRect(l, top, r, bottom, paint);
                }
                float y = py(e.getY());
                paint.setColor(set.getColor(i));
                canvas.drawRect(l, Math.min(y, py(base)), r, Math.max(y, py(base)), paint);
                if (values) {
                    paint.setColor(Color.DKGRAY);
                    float textY = drawValueAboveBar ? y - 3 * density : y + paint.getTextSize() + 2 * density;
                    canvas.drawText(valueText(set, e.getY()), (l + r) / 2, textY, paint);
                }
            }
        }
    }
}
