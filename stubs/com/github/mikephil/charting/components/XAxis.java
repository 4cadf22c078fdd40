/*
 * Stand-in for MPAndroidChart 2.2.x: the label axis and where it sits.
 * Own code, written from the app's calls.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        /**
         * The library also has BOTH_SIDED and inside positions.
         */
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
