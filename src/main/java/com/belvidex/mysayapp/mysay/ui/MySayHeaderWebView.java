/*
 * Header bar built from item_mysay_header_web_view, with start, center and end slots, a
 * MaterialMenuView menu icon that can occupy the start slot, a points layout sharing the end slot,
 * and a red badge. Each slot setter shows one alternative and hides the others, so the last call
 * decides what a slot shows.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuView;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.MyPointsActivity;

public class MySayHeaderWebView extends RelativeLayout {

    RelativeLayout startRelativeLayout;
    RelativeLayout centerRelativeLayout;
    RelativeLayout endRelativeLayout;

    ImageView startImageView;
    ImageView centerImageView;
    ImageView endImageView;

    TextView startTextView;
    TextView centerTextView;
    TextView endTextView;

    MaterialMenuView menuIcon;

    LinearLayout totalPointsLinearLayout;
    TextView totalPointsTextView;
    TextView redBadgeTextView;

    Context context;

    public MySayHeaderWebView(Context context) {
        super(context);
        this.context = context;
        inflate(context);

    }



    public MySayHeaderWebView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        inflate(context);
        // Only this constructor wires the points click, so a header built in code with the
        // one-argument constructor does nothing when the points are tapped.
        setPointsClickListener(context);
    }

    private void inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_mysay_header_web_view, this);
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
        menuIcon = findViewById(R.id.menu_icon);
        totalPointsTextView = findViewById(R.id.total_points_text_view);
        redBadgeTextView = findViewById(R.id.red_badge_header);
    }

    private void setPointsClickListener(Context context) {
        // The lambda captures the constructor's context and starts MyPointsActivity from it on
        // each tap of the points layout.
        totalPointsLinearLayout.setOnClickListener(view -> context.startActivity(new Intent(context, MyPointsActivity.class)));
    }

    public MaterialMenuView getMenu() {
        // Exposes the menu view itself so callers can work with it directly.
        // setMenuOnClickListener covers the plain click case.
        return menuIcon;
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
        // and text in turn.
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

    public void setMenuOnClickListener(OnClickListener listener) {
        menuIcon.setOnClickListener(listener);
    }

    public void setPoints(String points) {
        // Changes only the text. showPointsLayout is needed to make the layout visible.
        totalPointsTextView.setText(points);
    }

    public void setStartButton(int src) {
        startImageView.setVisibility(VISIBLE);
        startImageView.setImageResource(src);
        startTextView.setVisibility(GONE);
        // Choosing an image or a text for the start slot hides the menu icon, and showMenuIcon
        // hides both of them, so the three take turns in the slot.
        menuIcon.setVisibility(GONE);
    }

    public void setStartButton(String text) {
        startTextView.setVisibility(VISIBLE);
        startTextView.setText(text);
        startImageView.setVisibility(GONE);
        menuIcon.setVisibility(GONE);
    }

    public void setStartClickListener(OnClickListener listener) {
        startRelativeLayout.setOnClickListener(listener);
    }

    public void showMenuIcon() {
        menuIcon.setVisibility(VISIBLE);
        startImageView.setVisibility(GONE);
        startTextView.setVisibility(GONE);
    }

    public void showPointsLayout(String points) {
        totalPointsLinearLayout.setVisibility(VISIBLE);
        totalPointsTextView.setText(points);
        endImageView.setVisibility(GONE);
        endTextView.setVisibility(GONE);
    }

    public void showRedBadge() {
        // Toggles the badge without changing its text. Nothing in this class sets that text, so it
        // shows whatever the layout provides.
        redBadgeTextView.setVisibility(VISIBLE);
    }
}
