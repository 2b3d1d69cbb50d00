/*
 * Draws one coloured segment of an answer statistics bar, optionally labelled with that answer's
 * percentage. The answer-taking constructor inflates the layout, binds the views and then
 * populates, so populate can touch the bound views. The attrs constructor only inflates and binds,
 * leaving the segment uncoloured and unlabelled.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;
import com.belvidex.mysayapp.mysay.utils.Util;

public class StatPercentagePortion extends RelativeLayout {

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.percentage_text_view)
    SizeAdjustingTextView percentageTextView;
    public DynamicAnswer dynamicAnswer;
    private final Context context;

    public StatPercentagePortion(Context context,DynamicAnswer dynamicAnswer,int color,boolean isOrderabale) {
        super(context);
        this.context=context;
        this.dynamicAnswer = dynamicAnswer;
        inflate(context, R.layout.linear_split_percentage, this);
        ButterKnife.bind(this,this);
        populate(dynamicAnswer,color,isOrderabale);
    }

    public StatPercentagePortion(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        inflate(context, R.layout.linear_split_percentage, this);
        ButterKnife.bind(this,this);
    }

    private void populate(DynamicAnswer dynamicAnswer,int color,boolean isOrderable){
        // A null answer leaves the segment with the layout's own background and text.
        if(dynamicAnswer!=null){
            // In the orderable case the label is made visible, but no text is written into it.
            if(isOrderable){
                percentageTextView.setVisibility(VISIBLE);
            }else{
                percentageTextView.setVisibility(VISIBLE);
                percentageTextView.setText(Util.formatFloatFractions(dynamicAnswer.getPercentage())+"%");
            }
            mainLayout.setBackgroundColor(color);
        }
    }
}
