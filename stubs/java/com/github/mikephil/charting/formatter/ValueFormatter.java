// Stand-in for MPAndroidChart's (com.github.mikephil.charting.formatter) ValueFormatter: turns values
// into label text; axis labels default to getFormattedValue.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

public abstract class ValueFormatter {
    /**
     * MPAndroidChart returns String.valueOf, giving "3.0"; this gives "3".
     */
    public String getFormattedValue(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format(Locale.US, "%.1f", value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
