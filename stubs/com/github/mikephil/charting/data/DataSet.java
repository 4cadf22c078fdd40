/*
 * Stand-in for MPAndroidChart 2.2.x: the entries of one series with its label, colours and value
 * labels. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
    private final List<E> yVals;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    ValueFormatter valueFormatter;
    float valueTextSize = 17f;
    int valueTextColor = Color.BLACK;

    protected DataSet(List<E> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<E>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<E> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public String getLabel() {
        return label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The colour for the i-th entry (or stack segment), repeating the list. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
