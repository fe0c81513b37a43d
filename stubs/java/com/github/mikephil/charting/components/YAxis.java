// Stand-in for MPAndroidChart's (com.github.mikephil.charting.components) YAxis; inverted puts low
// values at the top. The app fixes the minimum of each axis it draws, so there is no space below to
// set, and no zero line is drawn.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean inverted;

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setSpaceBottom(float percent) {
    }

    public void setDrawZeroLine(boolean enabled) {
    }
}
