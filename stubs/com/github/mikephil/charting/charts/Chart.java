/*
 * Stand-in for MPAndroidChart 2.2.x (not served by any registry): the base of every chart. It
 * keeps what the app gives it (data, description, legend, animation time, offsets) and draws the
 * data plainly on the view's canvas. Own code, written from the app's calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    private String description = "Description";
    private int descriptionColor = Color.BLACK;
    private final Legend legend = new Legend();
    private int animationMillis;
    private Easing.EasingOption easing = Easing.EasingOption.Linear;
    /**
     * This is only stored, because this view handles no touches, while the library highlights a
     * tapped value when this is on.
     */
    private boolean highlightPerTap = true;
    private final float[] extraOffsets = new float[4];
    protected final ViewPortHandler viewPort = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescriptionColor(int color) {
        descriptionColor = color;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateY(int millis) {
        animateY(millis, Easing.EasingOption.Linear);
    }

    public void animateY(int millis, Easing.EasingOption option) {
        animationMillis = millis;
        easing = option;
        invalidate();
    }

    /**
     * Both durations become one linear Y animation of the longer time, while the library animates
     * the two axes separately.
     */
    public void animateXY(int millisX, int millisY) {
        animateY(Math.max(millisX, millisY));
    }

    /** The duration of the last animation asked for; the stand-in draws the end state at once. */
    public int getAnimationMillis() {
        return animationMillis;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private boolean hasEntries() {
        if (data != null) {
            for (DataSet<? extends Entry> set : data.getDataSets()) {
                if (set.getEntryCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (!hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        boolean legendRight = legend.isEnabled() && legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
        RectF content = viewPort.getContentRect();
        // Fixed margins (15 dp plus the extra offsets, and the right 30% of the width for a legend
        // placed there) set the content area, while the library sizes it from the measured axes
        // and legend.
        content.set(getPaddingLeft() + dp(15 + extraOffsets[0]), getPaddingTop() + dp(15 + extraOffsets[1]),
                getWidth() * (legendRight ? 0.7f : 1f) - getPaddingRight() - dp(15 + extraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(15 + extraOffsets[3]) - (legend.isEnabled() && !legendRight ? dp(20) : 0));
        drawData(canvas, content);
        drawLegend(canvas, legendRight);
        paint.setColor(descriptionColor);
        paint.setTextSize(dp(9));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - dp(10), getHeight() - dp(4), paint);
    }

    /** Draws the entries inside the content rectangle. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The label of one value, through the data set's formatter. */
    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, int setIndex, Entry entry,
                             float value, float x, float y) {
        ValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null
                ? formatter.getFormattedValue(value, entry, setIndex, viewPort) : String.valueOf(value);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, paint);
    }

    /** One key per colour: stack labels, pie slices (x labels) or the set's label. */
    private void drawLegend(Canvas canvas, boolean right) {
        if (!legend.isEnabled()) {
            return;
        }
        float size = dp(8);
        float x = right ? getWidth() * 0.72f : dp(10);
        float y = right ? dp(20) : getHeight() - dp(10) - legend.getYOffset();
        paint.setTextSize(dp(10));
        paint.setTextAlign(Paint.Align.LEFT);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            String[] labels = set instanceof BarDataSet && ((BarDataSet) set).getStackLabels().length > 0
                    ? ((BarDataSet) set).getStackLabels()
                    : this instanceof PieChart ? data.getXVals().toArray(new String[0]) : new String[]{set.getLabel()};
            for (int i = 0; i < labels.length; i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y - size, x + size, y, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(String.valueOf(labels[i]), x + size + dp(4), y, paint);
                if (right) {
                    y += dp(14) + dp(legend.getYEntrySpace());
                } else {
                    x += size + dp(8) + paint.measureText(String.valueOf(labels[i])) + dp(legend.getXEntrySpace());
                }
            }
        }
    }
}
