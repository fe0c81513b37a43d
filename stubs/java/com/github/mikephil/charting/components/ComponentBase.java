// Stand-in for MPAndroidChart's (com.github.mikephil.charting.components) ComponentBase: whether a part
// of the chart is drawn, and its text colour and size.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float sizeSp) {
        // No 6 to 24 clamp here, unlike MPAndroidChart.
        textSize = sizeSp;
    }

    public float getTextSize() {
        return textSize;
    }
}
