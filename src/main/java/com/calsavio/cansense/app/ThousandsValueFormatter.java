/*
 * Turns chart values into whole numbers grouped in threes with the default locale's separator,
 * e.g. 1234567.8 gives 1,234,568 in an English locale; only the float itself shapes the output.
 */
package com.calsavio.cansense.app;

import java.text.DecimalFormat;

public class ThousandsValueFormatter implements com.github.mikephil.charting.formatter.ValueFormatter {

    final CanSenseUtils utils;

    private DecimalFormat formatter;


    public ThousandsValueFormatter(CanSenseUtils cansenseUtils) {
        utils = cansenseUtils;
        formatter = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float v, com.github.mikephil.charting.data.Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        return formatter.format(v);
    }
}
