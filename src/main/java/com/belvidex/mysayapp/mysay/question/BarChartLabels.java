/*
 * Shows one chart label: it inflates bar_chart_label_layout into itself and sets the text. It
 * tints the text slider_orange when the label marks the sliding value; otherwise the text keeps
 * the layout's color. The XML constructor only inflates and binds.
 */
package com.belvidex.mysayapp.mysay.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;

public class BarChartLabels extends LinearLayout {
    private final Context context;
    @BindView(R.id.label_text_view)
    TextView labelTextView;
    @BindView(R.id.label_text_view_layout)
    LinearLayout labelTextViewLayout;

    public BarChartLabels(Context context, String label, boolean isSlidingValue) {
        super(context);
        this.context = context;
        inflate(getContext(), R.layout.bar_chart_label_layout, this);
        // Binding must follow inflation so the ids exist among this view's children.
        ButterKnife.bind(this);

        populate(label, isSlidingValue);
    }

    private void populate(String label, boolean isSlidingValue) {

        labelTextView.setText(label);

        if (isSlidingValue) {
            labelTextView.setTextColor(getResources().getColor(R.color.slider_orange));
        }
    }


    public BarChartLabels(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.bar_chart_label_layout, this);
        // Nothing is populated here, so the label text stays as the layout defines it.
        ButterKnife.bind(this);
    }
}
