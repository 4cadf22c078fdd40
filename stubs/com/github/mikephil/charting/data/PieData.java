/*
 * Stand-in for MPAndroidChart 2.2.x: x labels and one PieDataSet. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet);
    }
}
