package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.BottomBarDataObject;
import com.belvidex.mysayapp.mysay.utils.Util;

/**
 * One tab of the bottom bar: an icon with a badge in its corner, and a title below. The view's id
 * is the tab id (1 trending, 2 vote, 3 groups, 4 settings, 5 ask, any other a web page), which
 * BottomBar uses to find tabs. Title and icon come from the tab data, else from the app for the
 * known ids. The settings tab shows the user's profile picture as its icon and the
 * get-free-points badge. The selected tab is drawn in the primary colour, the others in grey.
 */
public class BottomBarItem extends LinearLayout {
    private static final int SETTINGS_ID = 4;

    private ImageView iconImageView;
    private TextView titleTextView;
    private TextView badgeTextView;
    /**
     * The number the badge shows: set by setCount, lowered by decreaseCount.
     */
    private int count = 0;

    public BottomBarItem(Context context, BottomBarDataObject bottomBarDataObject) {
        super(context);
        setId(bottomBarDataObject.getId());
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, dp(6), 0, dp(6));

        FrameLayout iconFrame = new FrameLayout(context);
        iconImageView = new ImageView(context);
        iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconFrame.addView(iconImageView, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        badgeTextView = new TextView(context);
        badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        badgeTextView.setGravity(Gravity.CENTER);
        badgeTextView.setMinWidth(dp(8));
        badgeTextView.setMinHeight(dp(8));
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(ContextCompat.getColor(context, R.color.red));
        badgeBackground.setCornerRadius(dp(8));
        badgeTextView.setBackground(badgeBackground);
        badgeTextView.setVisibility(GONE);
        iconFrame.addView(badgeTextView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(dp(32), dp(28)));

        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The server's title and icon come first; the app's own ones stand in when it sends none.
        int title;
        int icon;
        switch (getId()) {
            case 1:
                title = R.string.trending;
                icon = R.drawable.ic_tab_trending;
                break;
            case 2:
                title = R.string.vote;
                icon = R.drawable.ic_tab_vote;
                break;
            case 3:
                title = R.string.my_groups;
                icon = R.drawable.group_icon_placeholder;
                break;
            case SETTINGS_ID:
                title = R.string.settings;
                icon = R.drawable.profile_pic_placeholder;
                break;
            case 5:
                title = R.string.ask;
                icon = R.drawable.ic_tab_ask;
                break;
            default:
                title = 0;
                icon = R.drawable.ic_tab_web;
                break;
        }
        if (!TextUtils.isEmpty(bottomBarDataObject.getTitle())) {
            titleTextView.setText(bottomBarDataObject.getTitle());
        } else if (title != 0) {
            titleTextView.setText(title);
        }
        if (getId() == SETTINGS_ID) {
            updateProfilePic();
            updateGetFreePointsBadge();
        } else if (!TextUtils.isEmpty(bottomBarDataObject.getIcon())) {
            Util.ImageLoader.loadImage(context, bottomBarDataObject.getIcon(), iconImageView, icon, icon);
        } else {
            iconImageView.setImageResource(icon);
        }
        unSelectTab();
    }

    public void selectTab() {
        setTabColor(ContextCompat.getColor(getContext(), R.color.primary));
    }

    public void unSelectTab() {
        setTabColor(ContextCompat.getColor(getContext(), R.color.black_54));
    }

    /**
     * Colours the title, and the icon too unless it is the profile picture.
     */
    private void setTabColor(int color) {
        titleTextView.setTextColor(color);
        if (getId() != SETTINGS_ID) {
            iconImageView.setColorFilter(color);
        }
    }

    /**
     * Shows this number on the badge, hidden at 0; at 0 the settings tab shows its
     * get-free-points badge instead.
     */
    public void setCount(int count) {
        this.count = Math.max(count, 0);
        if (this.count == 0 && getId() == SETTINGS_ID) {
            updateGetFreePointsBadge();
            return;
        }
        badgeTextView.setText(this.count > 0 ? String.valueOf(this.count) : "");
        badgeTextView.setVisibility(this.count > 0 ? VISIBLE : GONE);
    }

    /**
     * Lowers the badge number by one, never below 0. At 0 the badge behaves as in setCount.
     */
    public void decreaseCount() {
        if (count > 0) {
            setCount(count - 1);
        }
    }

    /**
     * Shows the badge as a dot until the get-free-points feature has been seen.
     */
    public void updateGetFreePointsBadge() {
        badgeTextView.setText("");
        badgeTextView.setVisibility(DataStore.getInviteFeatureSeen() ? GONE : VISIBLE);
    }

    /**
     * Shows the picture at this URL as a round icon, or the placeholder when the URL is empty.
     */
    public void updateProfilePic(String url) {
        if (TextUtils.isEmpty(url)) {
            iconImageView.setImageResource(R.drawable.profile_pic_placeholder);
        } else {
            Util.ImageLoader.loadImage(getContext(), url, RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.profile_pic_placeholder)
                    .error(R.drawable.profile_pic_placeholder), iconImageView);
        }
    }

    /**
     * Shows the stored profile picture, or the placeholder when none is stored.
     */
    public void updateProfilePic() {
        updateProfilePic(DataStore.hasProfilePic() ? DataStore.getProfilePic() : null);
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
