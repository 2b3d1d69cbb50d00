/*
 * Shows a banner with the number of votes still remaining, styled and worded from a
 * RemainingVotesBanner model. init stores the model, paints the background as a solid colour or a
 * two-colour gradient, and picks the text and icon from the counter. updateBanner then lowers that
 * same model's counter by one per call. When the counter reaches zero, it switches to the
 * completed text and check icon, clears isStillUpdating and hides the layout five seconds later.
 * updateBanner does nothing until init has been given a non-null model.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.RemainingVotesBanner;

public class TopRemainingVotesBanner extends RelativeLayout {

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    @BindView(R.id.start_logo_image_view)
    ImageView startLogoImageView;

    @BindView(R.id.description_text_view)
    TextView descriptionTextView;

    /**
     * Starts true and is set false only by updateBanner once the counter reaches zero; init never
     * resets it.
     */
    private boolean isStillUpdating = true;
    RemainingVotesBanner banner;
    Context context;

    public TopRemainingVotesBanner(final Context context) {
        super(context);
        RelativeLayout.inflate(context, R.layout.top_remaining_votes_layout, this);
        // Binding must follow the inflate, because the bound ids exist only in the inflated
        // layout.
        ButterKnife.bind(this);
        this.context = context;
    }

    public TopRemainingVotesBanner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(context, R.layout.top_remaining_votes_layout, this);
        ButterKnife.bind(this);
        this.context = context;
    }

    public void init(RemainingVotesBanner banner) {
        if(banner != null) {
            this.banner = banner;
            // Any fill type other than these two leaves the background as the layout defines it.
            switch (banner.getFillType()) {
                case "solid":
                    if(banner.getColors() != null && banner.getColors().size() > 0) {
                        // Only the first colour is used; parseColor expects a colour string such
                        // as "#RRGGBB" and throws on one it cannot read.
                        mainLayout.setBackgroundColor(Color.parseColor(banner.getColors().get(0)));
                    }
                    break;
                case "gradient":
                    // TL_BR is kept when the direction is empty or matches none of the names
                    // below.
                    GradientDrawable.Orientation orientation = GradientDrawable. Orientation.TL_BR;
                    if( !TextUtils.isEmpty(banner.getFillDirection())) {
                        switch ( banner.getFillDirection()){
                            case "LEFT_RIGHT":
                                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                                break;
                            case "BL_TR":
                                orientation = GradientDrawable.Orientation.BL_TR;
                                break;
                            case "BR_TL" :
                                orientation = GradientDrawable.Orientation.BR_TL;
                                break;
                            case "BOTTOM_TOP" :
                                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                                break;
                            case "RIGHT_LEFT" :
                                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                                break;
                            case "TL_BR" :
                                orientation = GradientDrawable.Orientation.TL_BR;
                                break;
                            case "TR_BL" :
                                orientation = GradientDrawable.Orientation.TR_BL;
                                break;
                            case "TOP_BOTTOM" :
                                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                                break;
                        }
                    }
                    // At least two colours are needed, and only the first two are used. With fewer
                    // than two, the background is left untouched.
                    if (banner.getColors() != null && banner.getColors().size() > 1) {
                        GradientDrawable gd = new GradientDrawable(
                                orientation,
                                new int[]{Color.parseColor(banner.getColors().get(0)), Color.parseColor(banner.getColors().get(1))});
                        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        mainLayout.setBackground(gd);
                    }
                    break;
            }
            // A counter of zero or below shows the completed state straight away.
            if(banner.getCounter() > 0) {
                // The delimiter in the text template is replaced by the count; for example,
                // template "# left", delimiter "#" and counter 3 give "3 left".
                descriptionTextView.setText(banner.getText().replace(banner.getDelimiter(), String.valueOf(banner.getCounter())));
                startLogoImageView.setImageResource(R.drawable.top_remaining_vote_bar_banner_exclamation);
            }else {
                descriptionTextView.setText(banner.getCompletedText());
                startLogoImageView.setImageResource(R.drawable.top_remaining_vote_bar_banner_check);
            }
        }
    }

    public boolean isStillUpdating() {
        return isStillUpdating;
    }

    public void updateBanner() {
        if(banner != null) {
            // Decrements only while positive, so this method never drives the counter below zero.
            // For example, a counter of 1 becomes 0 and takes the completed branch.
            if (banner.getCounter() > 0) {
                banner.setCounter(banner.getCounter() - 1);
            }
            if (banner.getCounter() > 0) {
                descriptionTextView.setText(banner.getText().replace(banner.getDelimiter(), String.valueOf(banner.getCounter())));
                startLogoImageView.setImageResource(R.drawable.top_remaining_vote_bar_banner_exclamation);
            }else {
                // Each call made while the counter is at zero lands here again and posts another
                // delayed hide.
                isStillUpdating = false;
                descriptionTextView.setText(banner.getCompletedText());
                startLogoImageView.setImageResource(R.drawable.top_remaining_vote_bar_banner_check);

                //Hide Layout after 5 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides only mainLayout, not this view itself. The Handler posts to the
                        // Looper of the thread that called updateBanner.
                        mainLayout.setVisibility(GONE);
                    }
                }, 5000);

            }
        }

    }
}
