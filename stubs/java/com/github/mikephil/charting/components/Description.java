// Stand-in for MPAndroidChart's (com.github.mikephil.charting.components) Description: the chart's
// corner text. The app's is empty or disabled, so the stand-in chart draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * The text is dropped, unlike MPAndroidChart.
     */
    public void setText(String text) {
    }
}
