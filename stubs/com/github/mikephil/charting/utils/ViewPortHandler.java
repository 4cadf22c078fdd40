/*
 * Stand-in for MPAndroidChart 2.2.x: the chart's drawing area, handed to value formatters.
 * Own code, written from the app's calls.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    /**
     * Nothing ever sizes this rect here, so formatters always get an empty content area; in the
     * library the chart sets it.
     */
    final RectF content = new RectF();

    public RectF getContentRect() {
        return content;
    }
}
