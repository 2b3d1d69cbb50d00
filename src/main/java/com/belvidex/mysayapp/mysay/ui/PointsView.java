/*
 * Compound view that inflates points_view and shows a points total as text.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;

public class PointsView extends RelativeLayout {

    private Context context;

    @BindView(R.id.total_points_text_view)
    TextView totalPointsTextView;

    /**
     * Neither inflates nor binds, so totalPointsTextView stays null when the view is created
     * through this constructor.
     */
    public PointsView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public PointsView(Context context, int totalPoints) {
        super(context);
        this.context = context;
        inflate(getContext(), R.layout.points_view, this);
        // Binding must follow inflation because it looks up the text view among the inflated
        // children.
        ButterKnife.bind(this);
        populate(totalPoints);
    }

    private void populate(int totalPoints) {
        totalPointsTextView.setText(String.valueOf(totalPoints));
    }
}
