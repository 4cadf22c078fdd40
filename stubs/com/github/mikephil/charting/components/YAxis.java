/*
 * Stand-in for MPAndroidChart 2.2.x: a value axis with room left above the largest value, in
 * percent of the range. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float spaceTop = 10f;

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
