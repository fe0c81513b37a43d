// Stand-in for MPAndroidChart's (com.github.mikephil.charting.data) LineData.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData {
    public LineData(List<ILineDataSet> dataSets) {
        for (ILineDataSet set : dataSets) {
            // The cast makes any other ILineDataSet throw ClassCastException; the library accepts
            // them.
            add((LineDataSet) set);
        }
    }
}
