/*
 * Custom tab cell that inflates a layout holding a content area, a title, a badge and an alternate
 * icon, then offers setters for the text and two visual transitions. switchToAlt fades the content
 * straight from a 0..1 fraction. toggleAltImage drives the alt icon through one shared animator,
 * and the altShown flag remembers the last requested state so repeated calls in the same direction
 * do nothing.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator;
import com.belvidex.mysayapp.mysay.R;

public class MainTabView extends RelativeLayout {
    @BindView(R.id.content)
    View content;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.badge)
    TextView badge;
    @BindView(R.id.alt_icon)
    ImageView altImage;

    /**
     * Holds the alt-icon fade currently running, so a new toggle can cancel it before starting the
     * opposite fade.
     */
    ObjectAnimator animator;

    boolean altShown = false;

    public MainTabView(Context context) {
        super(context);
        inflate(context, R.layout.tab_item, this);
        // Binding must come after inflate, because the annotated fields are looked up among the
        // children inflate just added.
        ButterKnife.bind(this);
    }

    public void setAltImageResource(int res) {
        altImage.setImageResource(res);
    }

    public void setBadgeText(String text) {
        badge.setText(text);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the badge
        // and, with GONE, frees its space.
        if (TextUtils.isEmpty(text)) {
            badge.setVisibility(GONE);
        } else {
            badge.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void switchToAlt(float percentage) {
        // Content opacity is the complement of the fraction: 0.25 gives alpha 0.75, and 1 hides
        // the content entirely.
        content.setAlpha(1f - percentage);
    }

    public void toggleAltImage(boolean on) {
        if (on && !altShown) {
            altShown = on;
            Log.d("MySay", "oning");
            // Each turn-on fade restarts from fully transparent and rises to half opacity over 500
            // ms; the turn-off fade below starts from wherever the icon currently is and takes 200
            // ms.
            altImage.setAlpha(0);
            if (altImage.getVisibility() != VISIBLE) {
                altImage.setVisibility(VISIBLE);
            }
            if (animator != null) {
                animator.cancel();
            }
            animator = ViewPropertyObjectAnimator.animate(altImage).alpha(.5f)
                    .setDuration(500).setInterpolator(new DecelerateInterpolator(3)).get();
            animator.start();

        } else if (!on && altShown) {
            altShown = on;
            Log.d("MySay", "offing");
            if (animator != null) {
                animator.cancel();
            }
            animator = ViewPropertyObjectAnimator.animate(altImage).alpha(0f)
                    .setDuration(200).setInterpolator(new DecelerateInterpolator(3)).get();
            animator.start();
        }
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tab_item, this);
        ButterKnife.bind(this);
    }
}
