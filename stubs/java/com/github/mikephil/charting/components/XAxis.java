// Stand-in for MPAndroidChart's (com.github.mikephil.charting.components) XAxis; its labels are drawn
// below the chart, unrotated (the app asks for the bottom and angle 0).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setLabelRotationAngle(float angle) {
    }
}
