// Stand-in for MPAndroidChart's (com.github.mikephil.charting.data) BarData.
package com.github.mikephil.charting.data;

public class BarData extends ChartData {
    public BarData(BarDataSet... dataSets) {
        for (BarDataSet set : dataSets) {
            add(set);
        }
    }
}
