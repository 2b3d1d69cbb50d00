/*
 * Draws one plain coloured segment for an answer, with no percentage label. Only the answer-taking
 * constructor colours it, and only when the answer is not null; the attrs constructor just
 * inflates and binds.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;

public class StatPercentagePortionOrderable extends RelativeLayout {

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    DynamicAnswer dynamicAnswer;
    private final Context context;

    public StatPercentagePortionOrderable(Context context, DynamicAnswer dynamicAnswer, int color) {
        super(context);
        this.context = context;
        this.dynamicAnswer = dynamicAnswer;
        inflate(context, R.layout.linear_split_percentage_drop_down, this);
        // Binding follows inflate so that mainLayout exists before populate sets its background.
        ButterKnife.bind(this, this);
        populate(dynamicAnswer, color);
    }

    public StatPercentagePortionOrderable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.linear_split_percentage, this);
        ButterKnife.bind(this, this);
    }

    private void populate(DynamicAnswer dynamicAnswer, int color) {
        if (dynamicAnswer != null) {
            mainLayout.setBackgroundColor(color);
        }
    }
}
