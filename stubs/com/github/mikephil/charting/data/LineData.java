/*
 * Stand-in for MPAndroidChart 2.2.x: x labels and one LineDataSet. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<String> xVals, LineDataSet dataSet) {
        super(xVals, dataSet);
    }
}
