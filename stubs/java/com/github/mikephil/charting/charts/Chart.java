// Stand-in for MPAndroidChart's (com.github.mikephil.charting.charts) chart base: a View that draws the
// last data set on it with a left value axis, x labels from the axis formatter and a legend. The app's
// description is empty or disabled, so none is drawn. The chart is fixed: no touch zooming or dragging.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData> extends View {
    protected final float density;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    protected T data;
    protected int maxVisibleValueCount = 100;
    // plot area and value range of the current drawing
    protected float left, top, right, bottom;
    private float xMin, xMax, yMin, yMax;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Gives a new Description on each call, so settings made on it are lost; the library returns
     * the chart's own one.
     */
    public Description getDescription() {
        return new Description();
    }

    public void setDescription(Description description) {
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    protected float py(float y) {
        float f = (y - yMin) / (yMax - yMin);
        return axisLeft.isInverted() ? top + f * (bottom - top) : bottom - f * (bottom - top);
    }

    protected float sp(float size) {
        return size * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        float[] range = data.getRange();
        // half an entry of room on each side of the first and last entry
        xMin = range[0] - 0.5f;
        xMax = range[1] + 0.5f;
        float span = Math.max(range[3] - range[2], 1e-3f);
        // Without a fixed minimum the axis starts at the lowest value, while the library adds 10%
        // space below by default.
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : range[2];
        yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : range[3] + span * 0.1f;
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        float textHeight = sp(xAxis.getTextSize()) * 1.4f;
        left = getPaddingLeft() + (axisLeft.isEnabled() ? 40 * density : 8 * density);
        right = getWidth() - getPaddingRight() - 12 * density;
        top = getPaddingTop() + 12 * density;
        bottom = getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? textHeight + 4 * density : 0)
                - (legend.isEnabled() ? sp(legend.getTextSize()) * 2 : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        // Only the left axis is drawn and axisRight is never read; the library draws the right
        // axis when it is enabled, as it is by default.
        drawAxes(canvas, textHeight);
        drawData(canvas);
        drawLegend(canvas);
    }

    private void drawAxes(Canvas canvas, float textHeight) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
            paint.setTextSize(sp(axisLeft.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            int steps = Math.max(1, axisLeft.getLabelCount() - 1);
            for (int i = 0; i <= steps; i++) {
                // Splits the range evenly into labelCount - 1 steps (0 to 50 with 6 labels gives
                // 0, 10, ..., 50); the library rounds intervals unless the count is forced.
                float value = yMin + (yMax - yMin) * i / steps;
                float y = py(value);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(left, y, right, y, paint);
                }
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(axisLeft.getValueFormatter().getAxisLabel(value, axisLeft), left - 4 * density, y + textHeight / 3, paint);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setTextSize(sp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float granularity = Math.max(xAxis.getGranularity(), 1e-3f);
            float first = (float) Math.ceil(xMin / granularity) * granularity;
            int count = (int) Math.floor((xMax - first) / granularity) + 1;
            int skip = Math.max(1, (int) Math.ceil(count / (float) Math.max(1, xAxis.getLabelCount())));
            for (int i = 0; i < count; i += skip) {
                float value = first + i * granularity;
                float x = px(value);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(value, xAxis), x, bottom + textHeight, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        float baseline = getHeight() - getPaddingBottom() - 6 * density;
        if (legend.isEnabled()) {
            List<LegendEntry> entries = legend.getCustom();
            List<Integer> colors = new ArrayList<>();
            if (entries == null) {
                entries = new ArrayList<>();
                for (DataSet<?> set : data.getDataSets()) {
                    if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                        LegendEntry entry = new LegendEntry();
                        entry.label = set.getLabel();
                        entry.form = legend.getForm();
                        entries.add(entry);
                        colors.add(set.getColor(0));
                    }
                }
            }
            float x = left;
            float form = legend.getFormSize() * density;
            paint.setTextSize(sp(legend.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < entries.size(); i++) {
                LegendEntry entry = entries.get(i);
                // Custom entries take the first data set's first colour because LegendEntry has no
                // colour here; the library draws each entry in its own formColor.
                paint.setColor(i < colors.size() ? colors.get(i) : data.getDataSets().get(0).getColor(0));
                float cy = baseline - paint.getTextSize() / 3;
                if (entry.form == Legend.LegendForm.LINE) {
                    paint.setStrokeWidth(2 * density);
                    canvas.drawLine(x, cy, x + form * 2, cy, paint);
                    x += form * 2;
                } else {
                    canvas.drawRect(x, cy - form / 2, x + form, cy + form / 2, paint);
                    x += form;
                }
                x += 4 * density;
                paint.setColor(legend.getTextColor());
                String label = entry.label == null ? "" : entry.label;
                canvas.drawText(label, x, baseline, paint);
                x += paint.measureText(label) + legend.getXEntrySpace() * density;
            }
        }
    }

    protected String valueText(DataSet<?> set, float value) {
        String text = set.getValueFormatter().getFormattedValue(value);
        return text == null ? "" : text;
    }
}
