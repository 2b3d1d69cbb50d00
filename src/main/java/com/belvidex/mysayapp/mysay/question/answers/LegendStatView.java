/*
 * Shows one legend row for a chart: a colour swatch, the answer's description and, unless hidden,
 * its percentage. The model-based constructors inflate the layout, bind the three views and fill
 * them once from the DynamicAnswer; the bold variant also makes both texts bold. After that,
 * select switches only the description between bold and normal. The model stays reachable through
 * the public dynamicAnswer field.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.utils.Util;

public class LegendStatView extends RelativeLayout {
    @BindView(R.id.legend_color_view)
    View legendColorView;
    @BindView(R.id.percentage_text_view)
    TextView percentageTextView;
    @BindView(R.id.value_text_view)
    TextView valueTextView;
    private final Context context;
    public DynamicAnswer dynamicAnswer;

    /**
     * Changes only the description's weight, so a percentage made bold by the bold constructor
     * stays bold.
     */
    public void select(boolean selected) {
        if (selected) {
            valueTextView.setTypeface(null, Typeface.BOLD);
        } else {
            valueTextView.setTypeface(null, Typeface.NORMAL);
        }

    }

    public LegendStatView(Context context, DynamicAnswer dynamicAnswer, boolean hide, int color, boolean bold) {
        super(context);
        this.context = context;
        this.dynamicAnswer = dynamicAnswer;
        inflate(context, R.layout.legend_stat_view_element, this);
        ButterKnife.bind(this, this);

        populate(dynamicAnswer, hide, color, bold);
    }

    public LegendStatView(Context context, DynamicAnswer dynamicAnswer, boolean hide, int color) {
        super(context);
        this.context = context;
        this.dynamicAnswer = dynamicAnswer;
        inflate(context, R.layout.legend_stat_view_element, this);
        ButterKnife.bind(this, this);

        populate(dynamicAnswer, hide, color);
    }

    /**
     * When hide is set, the percentage view is removed from the layout and its text is never set.
     * Otherwise the percentage is formatted and a percent sign is appended.
     */
    private void populate(DynamicAnswer dynamicAnswer, boolean hide, int color) {
        if (hide) {
            percentageTextView.setVisibility(GONE);
        } else {
            percentageTextView.setText(Util.formatFloatFractions(dynamicAnswer.getPercentage()) + "%");
        }
        valueTextView.setText(dynamicAnswer.getDescription());
        legendColorView.setBackgroundColor(color);

    }

    private void populate(DynamicAnswer dynamicAnswer, boolean hide, int color, boolean bold) {
        if (hide) {
            percentageTextView.setVisibility(GONE);
        } else {
            percentageTextView.setText(Util.formatFloatFractions(dynamicAnswer.getPercentage()) + "%");
        }
        valueTextView.setText(dynamicAnswer.getDescription());
        legendColorView.setBackgroundColor(color);
        // Bold is applied only when requested; false leaves the layout's default typeface instead
        // of forcing normal.
        if (bold) {
            valueTextView.setTypeface(null, Typeface.BOLD);
            percentageTextView.setTypeface(null, Typeface.BOLD);
        }

    }

    /**
     * This constructor only inflates and binds, so dynamicAnswer stays null and the views keep the
     * content from the layout.
     */
    public LegendStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        inflate(context, R.layout.legend_stat_view_element, this);
        ButterKnife.bind(this, this);
    }


}
