/*
 * Stand-in for MPAndroidChart 2.2.x: a line through the entries with circles, filled below when
 * asked. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws one set as a path through its entries in list order, optionally filled down to the plot's
 * bottom edge, then a circle with a half-radius hole and a value label at each entry.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSeries(Canvas canvas, RectF content, DataSet<? extends Entry> data, int setIndex) {
        LineDataSet set = (LineDataSet) data;
        Path line = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getYVals().get(i);
            float x = xFor(content, e.getXIndex());
            float y = yFor(content, e.getVal());
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled() && set.getEntryCount() > 0) {
            Path fill = new Path(line);
            fill.lineTo(xFor(content, set.getYVals().get(set.getEntryCount() - 1).getXIndex()), content.bottom);
            fill.lineTo(xFor(content, set.getYVals().get(0).getXIndex()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor(0));
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : set.getYVals()) {
            float x = xFor(content, e.getXIndex());
            float y = yFor(content, e.getVal());
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
            paint.setColor(set.getCircleColorHole());
            canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2, paint);
            drawValue(canvas, set, setIndex, e, e.getVal(), x, y - dp(set.getCircleRadius()) - dp(3));
        }
    }
}
