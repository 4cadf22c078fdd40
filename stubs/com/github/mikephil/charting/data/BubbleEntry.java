/*
 * Stand-in for MPAndroidChart 2.2.x: a value with a bubble size. Own code, written from the app's
 * calls.
 */
package com.github.mikephil.charting.data;

public class BubbleEntry extends Entry {
    private final float size;

    public BubbleEntry(int xIndex, float val, float size) {
        super(val, xIndex);
        this.size = size;
    }

    public float getSize() {
        return size;
    }
}
