/*
 * Stand-in for MPAndroidChart 2.2.x: one slice per entry, with an optional hole; values may be
 * shown as percent of the whole. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private float rotationAngle = 270f;
    /**
     * This is only stored, because the chart never turns on touch, while the library lets the user
     * rotate it while this is true.
     */
    private boolean rotationEnabled = true;
    private boolean drawSliceText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = data.getDataSetByIndex(0);
        float total = 0;
        for (Entry e : set.getYVals()) {
            total += e.getVal();
        }
        float radius = Math.min(content.width(), content.height()) / 2;
        float cx = content.centerX();
        float cy = content.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getYVals().get(i);
            float sweep = total > 0 ? e.getVal() / total * 360f : 0;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float tx = cx + (float) Math.cos(mid) * radius * 0.75f;
            float ty = cy + (float) Math.sin(mid) * radius * 0.75f;
            drawValue(canvas, set, 0, e, usePercentValues && total > 0 ? e.getVal() / total * 100f : e.getVal(), tx, ty);
            if (drawSliceText && e.getXIndex() < data.getXVals().size()) {
                canvas.drawText(data.getXVals().get(e.getXIndex()), tx, ty + dp(12), paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius / 2, paint);
        }
    }
}
