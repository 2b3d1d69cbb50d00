/*
 * Step indicator circle from cirle_with_number_layout that shows either a number or a white check
 * mark. setSelected and setTextValue switch back to the number, while setCheckMarkVisible swaps it
 * for the check mark, so the last of these calls decides which one shows.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.R;

public class ProgressBarCircle extends RelativeLayout {

    Context context;

    TextView numberTextView;
    ImageView checkMarkImageView;
    RelativeLayout containerRelativeLayout;

    public ProgressBarCircle(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        inflate(context);
    }

    public ProgressBarCircle(Context context) {
        super(context);
        this.context = context;
        inflate(context);
    }

    private void inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cirle_with_number_layout, this);
        numberTextView = findViewById(R.id.number_text_view);
        checkMarkImageView = findViewById(R.id.white_check_mark_image_view);
        containerRelativeLayout = findViewById(R.id.container_relative_layout);
    }

    public void setCheckMarkVisible() {
        numberTextView.setVisibility(GONE);
        checkMarkImageView.setVisibility(VISIBLE);
        // Uses the same stroked background as the selected state.
        containerRelativeLayout.setBackground(getResources().getDrawable(R.drawable.cirlular_shape_with_stroke));
    }

    @Override
    public void setSelected(boolean selected) {
        numberTextView.setVisibility(VISIBLE);
        checkMarkImageView.setVisibility(GONE);

        if (selected) {
            containerRelativeLayout.setBackground(getResources().getDrawable(R.drawable.cirlular_shape_with_stroke));
            numberTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            containerRelativeLayout.setBackground(getResources().getDrawable(R.drawable.cirlular_shape_with_stroke_unselected));
            numberTextView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    public void setTextValue(String value) {
        // Leaves the background and text color unchanged, so the style set by setSelected stays.
        numberTextView.setVisibility(VISIBLE);
        checkMarkImageView.setVisibility(GONE);
        numberTextView.setText(value);
    }
}
