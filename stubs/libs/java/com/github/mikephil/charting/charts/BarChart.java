// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil:MPAndroidChart), which no registry here serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bars from the bottom, one slot per x label (or entry), in the data set's colours, each with
 * its value label above it. The left axis gives the top of the range (its fixed maximum, else
 * the largest value).
 */
public class BarChart extends Chart<ChartData<IBarDataSet>> {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** This stand-in takes no touch, so there is no scaling to turn on or off. */
    public void setScaleEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty() || !(data.getDataSets().get(0) instanceof DataSet)) {
            return;
        }
        // Only the first data set is drawn, while the library draws every data set in the chart
        // data.
        DataSet<?> set = (DataSet<?>) data.getDataSets().get(0);
        int slots = Math.max(data.getXVals().size(), set.getEntries().size());
        if (slots == 0) {
            return;
        }
        float max = axisLeft.getAxisMaxValue();
        if (Float.isNaN(max)) {
            max = 0f;
            for (Entry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
            }
        }
        if (max <= 0f) {
            max = 1f;
        }
        prepareValuePaint(set);
        float left = getPaddingLeft();
        float top = getPaddingTop() + valuePaint.getTextSize() + dp(4);
        float bottom = getHeight() - getPaddingBottom();
        float slot = (getWidth() - getPaddingRight() - left) / slots;
        float chartHeight = bottom - top;

        // No axis lines or axis labels are drawn here, while the library draws them for the x axis
        // and both y axes unless they are turned off.
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(dp(1));
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= 4; i++) {
                float y = bottom - chartHeight * i / 4f;
                canvas.drawLine(left, y, left + slot * slots, y, gridPaint);
            }
        }
        if (xAxis.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= slots; i++) {
                canvas.drawLine(left + slot * i, top, left + slot * i, bottom, gridPaint);
            }
        }
        for (int i = 0; i < set.getEntries().size(); i++) {
            Entry e = set.getEntries().get(i);
            float x = left + slot * e.getXIndex();
            float barTop = bottom - Math.min(e.getVal() / max, 1f) * chartHeight * phaseY;
            barPaint.setColor(set.getColor(i));
            canvas.drawRect(x + slot * 0.075f, barTop, x + slot * 0.925f, bottom, barPaint);
            String text = set.getValueFormatter() != null
                    ? set.getValueFormatter().getFormattedValue(e.getVal(), e, 0, viewPortHandler)
                    : String.valueOf(e.getVal());
            canvas.drawText(text, x + slot / 2f, barTop - dp(4), valuePaint);
        }
    }
}
