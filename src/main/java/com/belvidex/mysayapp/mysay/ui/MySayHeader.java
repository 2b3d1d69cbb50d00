/*
 * Builds a three-slot header bar from item_mysay_header and lets callers fill the start, center
 * and end slots with either an image or a text, plus a points counter that shares the end slot.
 * Each setter shows one view of a slot and hides its alternative, so the last call on a slot
 * decides what it displays. The end slot swaps between the end button and the points layout in the
 * same way. Click listeners go on the slot containers, not on the inner image or text views.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvidex.mysayapp.mysay.R;

public class MySayHeader extends RelativeLayout {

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

    LinearLayout totalPointsLinearLayout;
    TextView totalPointsTextView;

    Context context;

    public MySayHeader(Context context) {
        super(context);
        this.context = context;
        inflate(context);
    }

    public MySayHeader(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        inflate(context);
    }

    /**
     * Inflates into this view and caches every child. Both constructors call it, so all fields are
     * set before any public method runs, and an id missing from the layout would leave its field
     * null.
     */
    private void inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_mysay_header, this);
        fullLayout = findViewById(R.id.full_layout);
        startRelativeLayout = findViewById(R.id.header_start_relative_layout);
        centerRelativeLayout = findViewById(R.id.header_center_relative_layout);
        endRelativeLayout = findViewById(R.id.header_end_relative_layout);
        startImageView = findViewById(R.id.header_start_image_view);
        centerImageView = findViewById(R.id.header_center_image_view);
        endImageView = findViewById(R.id.header_end_image_view);
        startTextView = findViewById(R.id.header_start_text_view);
        centerTextView = findViewById(R.id.header_center_text_view);
        endTextView = findViewById(R.id.header_end_text_view);
        totalPointsLinearLayout = findViewById(R.id.total_points_linear_layout);
        totalPointsTextView = findViewById(R.id.total_points_text_view);
    }

    public RelativeLayout getEndRelativeLayout() {
        return endRelativeLayout;
    }

    public void hidePointsLayout() {
        totalPointsLinearLayout.setVisibility(GONE);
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

    public void setCenterButton(String text, int color) {
        centerTextView.setVisibility(VISIBLE);
        centerTextView.setText(text);
        // Here color is a color resource id, resolved through the stored context.
        centerTextView.setTextColor(context.getResources().getColor(color));
        centerImageView.setVisibility(GONE);
    }

    public void setCenterClickListener(OnClickListener listener) {
        centerRelativeLayout.setOnClickListener(listener);
    }

    public void setCenterTextViewTextSize(int textSize) {
        // The size is in scaled pixels, so it follows the user's font scale setting.
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setEndButton(int src) {
        endImageView.setVisibility(VISIBLE);
        endImageView.setImageResource(src);
        endTextView.setVisibility(GONE);
        // Showing an end button hides the points layout, and showPointsLayout does the reverse.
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
        // Takes a color resource id, not a color value, unlike the same method in MySayHeaderMain.
        fullLayout.setBackgroundColor(context.getResources().getColor(colorId));
    }

    public void setPoints(String points) {
        totalPointsTextView.setText(points);
    }

    public void setPointsClickListener(OnClickListener listener) {
        // Attaches to the same end container as setEndClickListener, so whichever of the two is
        // called last is the listener that runs.
        endRelativeLayout.setOnClickListener(listener);
    }

    public void setStartButton(int src) {
        startImageView.setVisibility(VISIBLE);
        startImageView.setImageResource(src);
        startTextView.setVisibility(GONE);
    }

    public void setStartButton(int src, int color) {
        startImageView.setVisibility(VISIBLE);
        startImageView.setImageResource(src);
        // MULTIPLY tints the drawable with the resolved color resource. setStartButton(int) does
        // not clear this filter, so the tint stays on images set later.
        startImageView.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.MULTIPLY);
        startTextView.setVisibility(GONE);
    }

    public void setStartButton(String text) {
        startTextView.setVisibility(VISIBLE);
        startTextView.setText(text);
        startImageView.setVisibility(GONE);
    }

    public void setStartClickListener(OnClickListener listener) {
        startRelativeLayout.setOnClickListener(listener);
    }

    /**
     * Replaces whatever end button was set and fills in the points text in one step. setPoints
     * alone changes the text without touching visibility.
     */
    public void showPointsLayout(String points) {
        totalPointsLinearLayout.setVisibility(VISIBLE);
        totalPointsTextView.setText(points);
        endImageView.setVisibility(GONE);
        endTextView.setVisibility(GONE);
    }
}
