/*
 * Shows one answer's value in a single text view, inside a layout inflated into this
 * RelativeLayout. Each constructor inflates the layout first and then binds the text view through
 * ButterKnife, so the field exists before populate writes to it. The constructor taking a
 * UserAnswer stores the answer and shows its value.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.UserAnswer;

public class ConfidentialOrderableAnswerelement extends RelativeLayout {
    @BindView(R.id.confidential_text_view)
    TextView confidentialTextView;

    UserAnswer userAnswer;
    private final Context context;

    public ConfidentialOrderableAnswerelement(Context context,  UserAnswer answer) {
        super(context);
        this.context = context;
        this.userAnswer=answer;
        inflate(context, R.layout.orderable_confidentail_answer, this);
        ButterKnife.bind(this, this);

        populate(answer);
    }

    /**
     * The answer must be non-null, since getValue is called on it without a check.
     */
    private void populate(UserAnswer answer) {
        confidentialTextView.setText(answer.getValue());

    }

    public ConfidentialOrderableAnswerelement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        inflate(context, R.layout.orderable_confidentail_answer, this);
        ButterKnife.bind(this, this);
        if (userAnswer != null) {
            populate(userAnswer);
        }
    }
}
