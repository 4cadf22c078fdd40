/*
 * Stand-in for MPAndroidChart 2.2.x: the x labels and the data sets of a chart; the value-label
 * settings apply to every set. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<D extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final List<D> dataSets = new ArrayList<>();

    protected ChartData(List<String> xVals, D dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        dataSets.add(dataSet);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<D> getDataSets() {
        return dataSets;
    }

    public D getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void setValueTextSize(float size) {
        for (D set : dataSets) {
            set.valueTextSize = size;
        }
    }

    public void setValueTextColor(int color) {
        for (D set : dataSets) {
            set.valueTextColor = color;
        }
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (D set : dataSets) {
            set.valueFormatter = formatter;
        }
    }
}
