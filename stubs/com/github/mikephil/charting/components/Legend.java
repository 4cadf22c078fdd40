/*
 * Stand-in for MPAndroidChart 2.2.x: the colour key, below the chart or right of it.
 * Own code, written from the app's calls.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {
        /**
         * Only two positions exist here, while the library offers others, such as centred below or
         * to the right.
         */
        BELOW_CHART_LEFT, RIGHT_OF_CHART
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float xEntrySpace = 6f;
    private float yEntrySpace;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }
}
