/*
 * Builds one legend row at construction: a 12dp colour swatch, then a 12sp label, with 4dp padding
 * around the row and 4dp between the two. setColor and setTitle change only those child views.
 * They can therefore be called in any order, and called again to reuse the entry.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvidex.mysayapp.mysay.R;

/**
 * One chart legend entry: a small square in the answer's colour followed by the answer's title.
 */
public class ChartLegend extends LinearLayout {
    private View colorView;
    private TextView titleTextView;

    public ChartLegend(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(4);
        setPadding(padding, padding, padding, padding);

        colorView = new View(context);
        addView(colorView, new LayoutParams(dp(12), dp(12)));

        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleTextView.setTextColor(ContextCompat.getColor(context, R.color.black_87));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMarginStart(dp(4));
        addView(titleTextView, titleParams);
    }

    public void setColor(int color) {
        colorView.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Converts dp to whole pixels by the screen density, rounded. For example, at density 2.75,
     * dp(4) gives 11 px and dp(12) gives 33 px.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
