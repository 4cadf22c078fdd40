/*
 * Stand-in for MPAndroidChart 2.2.x: charts with a label axis and two value axes; it maps entries
 * to points of the content rectangle. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis();
    /**
     * This axis is only stored and is never drawn, while the library draws a right axis unless it
     * is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private float min;
    private float max;
    private int slots;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** The value range to draw; bar charts count a stack as its sum. */
    @Override
    protected void onDraw(Canvas canvas) {
        float low = 0;
        float high = 0;
        slots = data == null ? 0 : data.getXVals().size();
        if (data != null) {
            for (DataSet<? extends Entry> set : data.getDataSets()) {
                for (Entry e : set.getYVals()) {
                    low = Math.min(low, e.getVal());
                    high = Math.max(high, e.getVal());
                    slots = Math.max(slots, e.getXIndex() + 1);
                }
            }
        }
        min = axisLeft.getAxisMinValue() != null ? axisLeft.getAxisMinValue() : low;
        max = high + (high - min) * axisLeft.getSpaceTop() / 100f;
        if (max <= min) {
            max = min + 1;
        }
        super.onDraw(canvas);
    }

    protected float xFor(RectF content, int xIndex) {
        return content.left + (xIndex + 0.5f) * content.width() / Math.max(1, slots);
    }

    protected float slotWidth(RectF content) {
        return content.width() / Math.max(1, slots);
    }

    protected float yFor(RectF content, float value) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }

    /** Axis lines and x labels, then the series. */
    @Override
    protected void drawData(Canvas canvas, RectF content) {
        // No grid lines and no y-axis value labels are drawn here, while the library draws both by
        // default.
        paint.setColor(xAxis.getTextColor());
        paint.setStrokeWidth(1);
        float axisY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
        // The axis lines are drawn even when an axis is disabled, while the library leaves a
        // disabled axis out.
        canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        paint.setColor(axisLeft.getTextColor());
        canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        if (xAxis.isDrawLabelsEnabled()) {
            List<String> labels = data.getXVals();
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(10));
            paint.setTextAlign(android.graphics.Paint.Align.CENTER);
            for (int i = 0; i < labels.size(); i++) {
                canvas.drawText(labels.get(i), xFor(content, i), axisY + (axisY == content.bottom ? dp(12) : -dp(4)), paint);
            }
        }
        for (int i = 0; i < data.getDataSets().size(); i++) {
            drawSeries(canvas, content, data.getDataSets().get(i), i);
        }
    }

    protected abstract void drawSeries(Canvas canvas, RectF content, DataSet<? extends Entry> set, int setIndex);
}
