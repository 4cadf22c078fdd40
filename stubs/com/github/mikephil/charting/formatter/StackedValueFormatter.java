/*
 * Stand-in for MPAndroidChart 2.2.x: labels for stacked bars. With drawWholeStack every segment
 * shows its own value; without it only the top segment shows, carrying the stack's sum.
 * Own code, written from the app's calls.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class StackedValueFormatter implements ValueFormatter {
    private final boolean drawWholeStack;
    private final String appendix;
    private final DecimalFormat format;

    public StackedValueFormatter(boolean drawWholeStack, String appendix, int decimals) {
        this.drawWholeStack = drawWholeStack;
        this.appendix = appendix;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < decimals; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        format = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (!drawWholeStack && entry instanceof BarEntry && ((BarEntry) entry).getVals() != null) {
            float[] vals = ((BarEntry) entry).getVals();
            // only the top segment is labelled, with the whole stack's value
            return vals[vals.length - 1] == value ? format.format(entry.getVal()) + appendix : "";
        }
        return format.format(value) + appendix;
    }
}
