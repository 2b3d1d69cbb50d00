/*
 * Header bar built from item_mysay_header_main, with the same start, center and end slots as
 * MySayHeader plus an ask layout in the start slot and a red badge counter. The start slot shows
 * one of three things: an image, a text or the ask layout. Switching to an image or a text also
 * hides the badge. The badge is tied to the ask layout through setRedBadge, while showRedBadge and
 * hideRedBadge toggle it directly, and the end slot alternates between the end button and the
 * points layout.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.R;

public class MySayHeaderMain extends RelativeLayout {

    RelativeLayout fullLayout;
    RelativeLayout startRelativeLayout;
    RelativeLayout centerRelativeLayout;
    RelativeLayout endRelativeLayout;

    ImageView startImageView;
    ImageView centerImageView;
    ImageView endImageView;

    TextView startTextView;
    TextView centerTextView;
    TextView endTextView;
    TextView redBadgeTextView;

    LinearLayout totalPointsLinearLayout;
    TextView totalPointsTextView;
    RelativeLayout askRelativeLayout;

    Context context;

    public MySayHeaderMain(Context context) {
        super(context);
        this.context = context;
        inflate(context);
    }

    public MySayHeaderMain(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        inflate(context);
    }

    /**
     * Caches every child of the inflated layout. Both constructors run it, so the public methods
     * can rely on the fields as long as the layout contains each id.
     */
    private void inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_mysay_header_main, this);
        fullLayout = findViewById(R.id.full_layout);
        centerRelativeLayout = findViewById(R.id.header_center_relative_layout);
        centerImageView = findViewById(R.id.header_center_image_view);
        centerTextView = findViewById(R.id.header_center_text_view);
        totalPointsTextView = findViewById(R.id.total_points_text_view);
        endRelativeLayout = findViewById(R.id.header_end_relative_layout);
        totalPointsLinearLayout = findViewById(R.id.total_points_linear_layout);
        endImageView = findViewById(R.id.header_end_image_view);
        endTextView = findViewById(R.id.header_end_text_view);
        startRelativeLayout = findViewById(R.id.header_start_relative_layout);
        startImageView = findViewById(R.id.header_start_image_view);
        startTextView = findViewById(R.id.header_start_text_view);
        askRelativeLayout = findViewById(R.id.ask_relative_layout);
        redBadgeTextView = findViewById(R.id.red_badge_header);
    }

    public void hidePointsLayout() {
        totalPointsLinearLayout.setVisibility(GONE);
    }

    public void hideRedBadge() {
        redBadgeTextView.setVisibility(GONE);
    }

    public void setCenterButton(int src) {
        centerImageView.setVisibility(VISIBLE);
        centerImageView.setImageResource(src);
        centerTextView.setVisibility(GONE);
    }

    public void setCenterButton(String text) {
        centerTextView.setVisibility(VISIBLE);
        centerTextView.setText(text);
        centerImageView.setVisibility(GONE);
    }

    public void setCenterClickListener(OnClickListener listener) {
        centerRelativeLayout.setOnClickListener(listener);
    }

    public void setCenterTextViewTextSize(int textSize) {
        // The size is in scaled pixels.
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setEndButton(int src) {
        endImageView.setVisibility(VISIBLE);
        endImageView.setImageResource(src);
        endTextView.setVisibility(GONE);
        // Showing an end button hides the points layout, and showPointsLayout hides the end image
        // and text, so these methods never leave the two showing together.
        totalPointsLinearLayout.setVisibility(GONE);
    }

    public void setEndButton(String text) {
        endTextView.setVisibility(VISIBLE);
        endTextView.setText(text);
        endImageView.setVisibility(GONE);
        totalPointsLinearLayout.setVisibility(GONE);
    }

    public void setEndClickListener(OnClickListener listener) {
        endRelativeLayout.setOnClickListener(listener);
    }

    public void setLayoutColor(int colorId) {
        // The argument goes straight to setBackgroundColor, so it must be a color value such as
        // one returned by getColor, not a resource id.
        fullLayout.setBackgroundColor(colorId);
    }

    public void setPoints(String points) {
        totalPointsTextView.setText(points);
    }

    public void setPointsClickListener(OnClickListener listener) {
        // Uses the same container as setEndClickListener, so the later of the two calls replaces
        // the earlier listener.
        endRelativeLayout.setOnClickListener(listener);
    }

    /**
     * The badge shows the count for non-empty text other than "0" while the ask layout is visible,
     * so showAskButton must come first. In every other case the badge is hidden.
     */
    public void setRedBadge(String text) {
        if (!TextUtils.isEmpty(text) && !text.equals("0") && askRelativeLayout.getVisibility() == View.VISIBLE) {
            redBadgeTextView.setText(text);
            redBadgeTextView.setVisibility(VISIBLE);
        } else {
            redBadgeTextView.setVisibility(GONE);
        }
    }

    public void setStartButton(int src) {
        startImageView.setVisibility(VISIBLE);
        startImageView.setImageResource(src);
        startTextView.setVisibility(GONE);
        // Leaving ask mode also hides the badge, because setRedBadge shows it only next to the ask
        // layout.
        askRelativeLayout.setVisibility(GONE);
        hideRedBadge();
    }

    public void setStartButton(String text) {
        startTextView.setVisibility(VISIBLE);
        startTextView.setText(text);
        startImageView.setVisibility(GONE);
        askRelativeLayout.setVisibility(GONE);
        hideRedBadge();
    }

    public void setStartClickListener(OnClickListener listener) {
        startRelativeLayout.setOnClickListener(listener);
    }

    public void showAskButton() {
        // Hides both start alternatives and leaves the badge as it was. Call this before
        // setRedBadge, which checks the ask layout's visibility.
        startTextView.setVisibility(GONE);
        startImageView.setVisibility(GONE);
        askRelativeLayout.setVisibility(VISIBLE);
    }

    public void showPointsLayout(String points) {
        totalPointsLinearLayout.setVisibility(VISIBLE);
        totalPointsTextView.setText(points);
        endImageView.setVisibility(GONE);
        endTextView.setVisibility(GONE);
    }

    public void showRedBadge() {
        // Shows the badge with whatever text it already holds, skipping the empty, "0" and
        // ask-visibility checks that setRedBadge applies.
        redBadgeTextView.setVisibility(VISIBLE);
    }
}
