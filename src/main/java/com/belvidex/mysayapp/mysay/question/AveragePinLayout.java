/*
 * Shows an average value as a pin, placed horizontally by a weighted spacer view. The numeric
 * constructor formats the average with grouping and no decimals and keeps the average label. The
 * string constructor shows the text as given and hides that label. The XML constructor only
 * inflates and binds, leaving the spacer and texts as the layout defines them.
 */
package com.belvidex.mysayapp.mysay.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;

import java.text.DecimalFormat;

public class AveragePinLayout extends RelativeLayout {
    private final Context context;
    @BindView(R.id.white_space)
    View whiteSpace;
    @BindView(R.id.percrentage)
    SizeAdjustingTextView percrentage;
    @BindView(R.id.average_text_view)
    SizeAdjustingTextView averageTextView;

    public AveragePinLayout(Context context, float linear_sliding_space, float linear_sliding_avg) {
        super(context);
        this.context = context;
        // Inflation must come before binding, since ButterKnife looks the ids up among this view's
        // children.
        inflate(getContext(), R.layout.average_pin_stat, this);
        ButterKnife.bind(this);

        populate(linear_sliding_space, linear_sliding_avg);
    }

    private void populate(float linear_sliding_space, float linear_sliding_avg) {

        // Width 0 with weight linear_sliding_space makes the spacer take that share of its
        // parent's free width, pushing the pin sideways. The weight only takes effect when that
        // parent is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, linear_sliding_space);
        whiteSpace.setLayoutParams(params);

        // Uses no fraction digits, default half-even rounding and the default locale's grouping
        // separator, so 1234.6 becomes "1,235".
        DecimalFormat averagePercentageFormat = new DecimalFormat("#,###,###,###");
        String format = averagePercentageFormat.format(linear_sliding_avg);
        percrentage.setText(format);
    }


    public AveragePinLayout(Context context, float linear_sliding_space, String linear_sliding_avg) {
        super(context);
        this.context = context;
        inflate(getContext(), R.layout.average_pin_stat, this);
        ButterKnife.bind(this);

        populate(linear_sliding_space, linear_sliding_avg);
    }

    private void populate(float linear_sliding_space, String linear_sliding_avg) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, linear_sliding_space);
        whiteSpace.setLayoutParams(params);
        percrentage.setText(linear_sliding_avg);
        averageTextView.setVisibility(GONE);
    }


    public AveragePinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.average_pin_stat, this);
        ButterKnife.bind(this);
    }
}
