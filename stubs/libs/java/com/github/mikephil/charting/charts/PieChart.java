// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil:MPAndroidChart), which no registry here serves.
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

/** A pie: one slice per entry in the data set's colours, with each value's label on its slice. */
public class PieChart extends Chart<PieData> {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean usePercentValues;
    private boolean drawHole = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** When set, the labels show each value's share of the total in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    /** When set, the centre is left empty (white), as a ring. */
    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /** This stand-in takes no touch, so there is no rotation to turn on or off. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** This stand-in takes no touch, so there is no fling to slow down. */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        PieDataSet set = data.getDataSets().get(0);
        float total = 0f;
        for (Entry e : set.getEntries()) {
            total += Math.abs(e.getVal());
        }
        if (total <= 0f) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f - dp(4);
        if (radius <= 0f) {
            return;
        }
        float holeRadius = drawHole ? radius * 0.5f : 0f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Slices first, from the top clockwise; then the hole; then the labels on top.
        float angle = 270f;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = Math.abs(set.getEntries().get(i).getVal()) / total * 360f * phaseY;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }
        if (drawHole) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, holeRadius, slicePaint);
        }
        prepareValuePaint(set);
        float labelRadius = drawHole ? (radius + holeRadius) / 2f : radius * 0.6f;
        angle = 270f;
        for (int i = 0; i < set.getEntries().size(); i++) {
            Entry e = set.getEntries().get(i);
            float sweep = Math.abs(e.getVal()) / total * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
            String text = set.getValueFormatter() != null
                    ? set.getValueFormatter().getFormattedValue(value, e, 0, viewPortHandler)
                    : String.valueOf(value);
            canvas.drawText(text, cx + (float) (labelRadius * Math.cos(mid)),
                    cy + (float) (labelRadius * Math.sin(mid)) + valuePaint.getTextSize() / 3f, valuePaint);
        }
    }
}
