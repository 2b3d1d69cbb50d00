/*
 * Shows a top banner with a title, a sponsor logo and a countdown, styled from a Banner model. The
 * constructors only inflate and bind. init must then be called to fill the views, set colours,
 * start the logo load and, when the banner allows it, attach a swipe handler. A vertical drag of
 * more than 50 pixels plays a hide animation, and its end listener sets the main layout to GONE.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.Banner;
import com.belvidex.mysayapp.mysay.utils.Util;

public class TopCountDownTimerBanner extends RelativeLayout {
    /**
     * Set after binding in each constructor; init uses it for the image load and the animation.
     */
    Context context;




    /**
     * Y positions of the latest down and up events, in pixels relative to mainLayout.
     */
    private float touchStartY;
    private float touchEndY;
    private Animation animHide;


    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;


    @BindView(R.id.sponsor_logo_image_view)
    ImageView sponsorLogoImageView;

    @BindView(R.id.description_text_view)
    TextView descriptionTextView;

    @BindView(R.id.count_down_timer)
    CountDownTimerPopUpElement countDownTimerElement;

    @BindView(R.id.main_bar_layout)
    RelativeLayout mainBarLayout;
    @BindView(R.id.tongue_layout)
    RelativeLayout tongueLayout;

    public TopCountDownTimerBanner(Context context) {
        super(context);
        inflate(context,R.layout.top_count_down_timer_layout, this);
        ButterKnife.bind(this);
        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init(Banner banner){
       descriptionTextView.setText(banner.getTitle());
       countDownTimerElement.setTimer(banner.getCountTo());
       // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
       // colour stops init before any later step.
       mainBarLayout.setBackgroundColor(Color.parseColor(banner.getBackgroundColor()));
        // Three equal stops make the gradient a solid fill that is used for its corner radii.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor(banner.getBackgroundColor()), Color.parseColor(banner.getBackgroundColor()), Color.parseColor(banner.getBackgroundColor())});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the bottom
        // corners are rounded, by 10 pixels.
        gd.setCornerRadii(new float[]{0,0,0,0,10,10,10,10});

       tongueLayout.setBackground(gd);

        // Both callbacks return false, which in Glide lets the request put the loaded or error
        // result into the image view as usual.
        Util.ImageLoader.loadImage(context, banner.getSponsorLogo(), new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }, sponsorLogoImageView);

        if(banner.getCanDismiss()) {
            mainLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            touchStartY = event.getY();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            touchEndY = event.getY();
                            // A drag in either direction counts. The threshold is in raw pixels,
                            // so on denser screens a shorter physical drag is enough.
                            if (Math.abs(touchEndY - touchStartY) > 50) {
                                mainLayout.startAnimation(animHide);
                            }
                            break;
                        }
                    }
                    // Consuming every event keeps ACTION_UP coming after ACTION_DOWN.
                    return true;
                }
            });
        }


        // Assigned after the listener is attached; the listener reads the field only when a touch
        // arrives, which is after init has returned.
        animHide = AnimationUtils.loadAnimation(context, R.anim.view_hide);
        animHide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides only mainLayout; the banner view itself stays in its parent.
                mainLayout.setVisibility(GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }
    public TopCountDownTimerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context,R.layout.top_count_down_timer_layout, this);
        ButterKnife.bind(this);
        this.context = context;
    }

}
