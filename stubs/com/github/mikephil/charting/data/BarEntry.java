/*
 * Stand-in for MPAndroidChart 2.2.x: a bar, plain or stacked; a stacked bar's value is the sum of
 * its segments. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] vals;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
        vals = null;
    }

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        this.vals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0;
        for (float v : vals) {
            sum += v;
        }
        return sum;
    }

    public float[] getVals() {
        return vals;
    }
}
