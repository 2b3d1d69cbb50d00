/*
 * Custom layout that inflates user_answer_pin_stat into itself and binds its views. populate()
 * sets a spacer's layout weight and shows the bars value as a grouped whole number. The
 * three-argument constructor calls populate() right away, while the XML constructor leaves the
 * text unset.
 */
package com.belvidex.mysayapp.mysay.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;

import java.text.DecimalFormat;

public class UserAnswerPinLayout extends RelativeLayout {

    @BindView(R.id.percrentage)
    SizeAdjustingTextView percentageTextView;
    @BindView(R.id.white_space)
    View whiteSpace;
    private Context context;

    public UserAnswerPinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as the root attaches the layout's children to this view. That must
        // happen before bind() can find the ids.
        inflate(getContext(), R.layout.user_answer_pin_stat, this);
        ButterKnife.bind(this);

    }

    public UserAnswerPinLayout(Context context, float weight, String bars) {

        super(context);
        this.context = context;
        inflate(getContext(), R.layout.user_answer_pin_stat, this);
        ButterKnife.bind(this);

        populate(weight, bars);
    }

    public void populate(float weight, final String bars) {
        // Width 0 with a weight makes the spacer take that share of the free space, which shifts
        // the label. This only works when whiteSpace's parent is a LinearLayout.
        final LinearLayout.LayoutParams whiteSpaceParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                weight
        );
        whiteSpace.setLayoutParams(whiteSpaceParams);
        DecimalFormat sdf = new DecimalFormat("#,###,###,###");
        // Float.parseFloat throws NumberFormatException for non-numeric text. The pattern has no
        // fraction digits, so "1234567.8" is shown as "1,234,568" with comma grouping; the
        // separator follows the default locale.
        final String formatted = sdf.format(Float.parseFloat(bars));
        percentageTextView.setText(formatted);
    }
}
