// Stand-in for MPAndroidChart's (com.github.mikephil.charting.charts) LineChart: each data set's points
// joined by a line, with a filled circle (no hole, as the app asks) and a value label at every point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        boolean values = data.getEntryCount() <= maxVisibleValueCount;
        for (DataSet<?> set : data.getDataSets()) {
            LineDataSet line = (LineDataSet) set;
            List<Entry> entries = line.getEntries();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(line.getColor(0));
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1), b = entries.get(i);
                canvas.drawLine(px(a.getX()), py(a.getY()), px(b.getX()), py(b.getY()), paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(sp(line.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                float x = px(e.getX()), y = py(e.getY());
                paint.setColor(line.getCircleColor());
                canvas.drawCircle(x, y, 4 * density, paint);
                if (values) {
                    // Value text is always dark grey here; the library uses each data set's value
                    // colour, black by default.
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(valueText(line, e.getY()), x, y - 7 * density, paint);
                }
            }
        }
    }
}
