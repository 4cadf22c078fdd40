/*
 * Stand-in for MPAndroidChart 2.2.x: one circle per entry, sized by the entry's size.
 * Own code, written from the app's calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Draws each entry as a circle whose radius is its size over the set's largest size times half a
 * slot width, or zero if no size is positive.
 */
public class BubbleChart extends BarLineChartBase<BubbleData> {
    public BubbleChart(Context context) {
        super(context);
    }

    public BubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSeries(Canvas canvas, RectF content, DataSet<? extends Entry> set, int setIndex) {
        float maxSize = 0;
        for (Entry e : set.getYVals()) {
            maxSize = Math.max(maxSize, ((BubbleEntry) e).getSize());
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            BubbleEntry e = (BubbleEntry) set.getYVals().get(i);
            float x = xFor(content, e.getXIndex());
            float y = yFor(content, e.getVal());
            float radius = maxSize > 0 ? e.getSize() / maxSize * slotWidth(content) / 2 : 0;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawCircle(x, y, radius, paint);
            drawValue(canvas, set, setIndex, e, e.getVal(), x, y);
        }
    }
}
