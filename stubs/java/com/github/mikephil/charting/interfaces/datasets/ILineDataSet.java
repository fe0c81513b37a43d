// Stand-in for MPAndroidChart's (com.github.mikephil.charting.interfaces.datasets) ILineDataSet: the
// type of the data sets a LineData holds; here every one is a LineDataSet.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
