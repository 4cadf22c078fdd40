/*
 * Stand-in for MPAndroidChart 2.2.x: bars, stacked ones as coloured segments, each labelled
 * through the data's formatter. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Draws each bar 70% of its x slot wide; stacked segments pile up from zero, coloured by segment
 * index and labelled mid-segment, plain bars by entry index and labelled above.
 */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSeries(Canvas canvas, RectF content, DataSet<? extends Entry> set, int setIndex) {
        float half = slotWidth(content) * 0.35f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = (BarEntry) set.getYVals().get(i);
            float x = xFor(content, e.getXIndex());
            float[] parts = e.getVals() != null ? e.getVals() : new float[]{e.getVal()};
            float base = 0;
            for (int k = 0; k < parts.length; k++) {
                float top = yFor(content, base + parts[k]);
                float bottom = yFor(content, base);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(e.getVals() != null ? k : i));
                canvas.drawRect(x - half, Math.min(top, bottom), x + half, Math.max(top, bottom), paint);
                drawValue(canvas, set, setIndex, e, parts[k], x, e.getVals() != null ? (top + bottom) / 2 : top - dp(3));
                base += parts[k];
            }
        }
    }
}
