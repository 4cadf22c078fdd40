/*
 * Stand-in for MPAndroidChart 2.2.x: grid lines, labels and the axis minimum.
 * Own code, written from the app's calls.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    /**
     * This is only stored, since nothing here draws grid lines, while the library draws them by
     * default.
     */
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private Float axisMinValue;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** The minimum set by the app, or null when the data decides it. */
    public Float getAxisMinValue() {
        return axisMinValue;
    }
}
