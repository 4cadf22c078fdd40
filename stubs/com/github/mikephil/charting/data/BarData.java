/*
 * Stand-in for MPAndroidChart 2.2.x: x labels and one BarDataSet. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
