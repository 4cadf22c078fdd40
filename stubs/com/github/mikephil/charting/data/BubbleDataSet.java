/*
 * Stand-in for MPAndroidChart 2.2.x: a bubble series. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> {
    /**
     * This is only stored, because no highlight circle is ever drawn here.
     */
    private float highlightCircleWidth = 2.5f;

    public BubbleDataSet(List<BubbleEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setHighlightCircleWidth(float width) {
        highlightCircleWidth = width;
    }

    public float getHighlightCircleWidth() {
        return highlightCircleWidth;
    }
}
