/*
 * Draws a horizontal split bar for one ranking position. The bar has a label and one coloured
 * portion per answer, each as wide as its share of the percentages, and it can show callouts above
 * it. The constructor inflates, binds and fills the bar once. showCallOut later finds the portion
 * for an answer id and adds a QuickAction callout at the offset that QuickAction reports.
 * removeCallOuts clears every callout.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.ui.QuickAction;

import java.util.HashMap;
import java.util.List;

public class LinearPercentageSplitOrderable extends RelativeLayout {
    @BindView(R.id.stat_linear_layout)
    LinearLayout statLinearLayout;
    @BindView(R.id.call_linear_layout)
    LinearLayout callLinearLayout;
    @BindView(R.id.position_text_view)
    TextView positionTextView;
    private final Context context;

    public LinearPercentageSplitOrderable(Context context, List<DynamicAnswer> dynamicAnswers, int[] percentageSet, boolean hide, String position, HashMap<Integer, Integer> colorHashMap, int currentPosition) {
        super(context);
        this.context = context;
        inflate(context, R.layout.linear_split_percentage_orderable, this);
        ButterKnife.bind(this, this);

        populate(dynamicAnswers, hide, percentageSet, position, colorHashMap, currentPosition);
    }

    private void populate(List<DynamicAnswer> dynamicAnswers, boolean hidePercent,
                          int[] percentageSet, String position,
                          HashMap<Integer, Integer> colorHashMap, int currentPosition) {
        // A null or empty list returns before the position label is set, which leaves the bar
        // empty.
        if (dynamicAnswers == null || dynamicAnswers.isEmpty())
            return;
        positionTextView.setText(position);
        for (int k = 0; k < dynamicAnswers.size(); k++) {
            // Answers under 20 percent, such as 15, are flagged for an indicator when their
            // portion is built. The portion also gets the colour looked up by the answer's id.
            boolean need_indicator = false;
            if (dynamicAnswers.get(k).getPercentage() < 20f)
                need_indicator = true;

            StatPercentagePortion statPercentagePortion;

            statPercentagePortion = new StatPercentagePortion(context, dynamicAnswers.get(k),
                    colorHashMap.get(dynamicAnswers.get(k).getAnswerId()), need_indicator);

            // Zero width plus a weight of percentage/100 splits the row by weight. For example,
            // answers at 50, 30 and 20 percent get weights 0.5, 0.3 and 0.2, and so take half,
            // three tenths and a fifth of the width.
            float length = dynamicAnswers.get(k).getPercentage() / 100;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, length);

            statPercentagePortion.setLayoutParams(params);
            statLinearLayout.addView(statPercentagePortion);

        }
    }

    public void removeCallOuts() {
        if (callLinearLayout != null) {
            callLinearLayout.removeAllViews();
        }
    }

    /**
     * Every child of the stat layout is cast to StatPercentagePortion, so only populate should add
     * views to it. Each portion whose answer id matches gets its own callout. Earlier callouts are
     * kept, so call removeCallOuts first to show just one.
     */
    public void showCallOut(int answerId) {
        if (statLinearLayout != null && statLinearLayout.getChildCount() > 0) {
            for (int k = 0; k < statLinearLayout.getChildCount(); k++) {
                StatPercentagePortion statPercentagePortion = (StatPercentagePortion) statLinearLayout.getChildAt(k);
                if (statPercentagePortion != null) {
                    if (statPercentagePortion.dynamicAnswer.getAnswerId() == answerId) {
                        QuickAction quickAction = new QuickAction(context);
                        quickAction.addActionItem(statPercentagePortion.dynamicAnswer.getDescription(),
                                statPercentagePortion.dynamicAnswer.getPercentage());
                        // The offset returned by show becomes the callout's start margin within
                        // the callout row.
                        int left = quickAction.show(statPercentagePortion);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMarginStart(left);
                        quickAction.setLayoutParams(params);
                        callLinearLayout.addView(quickAction);
                    }
                }
            }
        }
    }

    /**
     * This constructor only inflates and binds, so the bar has no portions and the label is not
     * set.
     */
    public LinearPercentageSplitOrderable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.linear_split_percentage_orderable, this);
        ButterKnife.bind(this, this);
    }
}
