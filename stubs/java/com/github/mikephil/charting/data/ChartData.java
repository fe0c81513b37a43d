// Stand-in for MPAndroidChart's (com.github.mikephil.charting.data) ChartData: the data sets of a chart and their value range.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {
    private final List<DataSet<?>> dataSets = new ArrayList<>();

    void add(DataSet<?> set) {
        dataSets.add(set);
    }

    public List<DataSet<?>> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (DataSet<?> set : dataSets) {
            count += set.getEntries().size();
        }
        return count;
    }

    /** {xMin, xMax, yMin, yMax} over all entries; only meaningful when there are entries. */
    public float[] getRange() {
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (DataSet<?> set : dataSets) {
            for (Entry e : set.getEntries()) {
                range[0] = Math.min(range[0], e.getX());
                range[1] = Math.max(range[1], e.getX());
                range[2] = Math.min(range[2], e.getY());
                range[3] = Math.max(range[3], e.getY());
            }
        }
        return range;
    }
}
