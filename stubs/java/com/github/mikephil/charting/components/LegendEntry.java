// Stand-in for MPAndroidChart's (com.github.mikephil.charting.components) LegendEntry: one custom legend item.
package com.github.mikephil.charting.components;

/**
 * No form colour here; custom entries take the first set's first colour.
 */
public class LegendEntry {
    public String label;
    public Legend.LegendForm form = Legend.LegendForm.SQUARE;
}
