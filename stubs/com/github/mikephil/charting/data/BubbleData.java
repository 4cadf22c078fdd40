/*
 * Stand-in for MPAndroidChart 2.2.x: x labels and one BubbleDataSet. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BubbleData extends ChartData<BubbleDataSet> {
    public BubbleData(List<String> xVals, BubbleDataSet dataSet) {
        super(xVals, dataSet);
    }
}
