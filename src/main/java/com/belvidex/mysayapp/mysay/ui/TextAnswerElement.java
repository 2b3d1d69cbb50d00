/*
 * Shows one answer as a title, a percentage label and a horizontal progress bar that is either set
 * at once or animated after a delay. Both constructors inflate the same layout and bind the child
 * views through ButterKnife, and every other method needs those bound fields. setProgressAnimated
 * cancels any running ProgressAnimator and starts a new one from the bar's current value. The
 * multiplier only divides fractional labels; the bar takes the raw target truncated to an int.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.utils.AnswerClickInterpolator;
import com.belvidex.mysayapp.mysay.utils.Util;

public class TextAnswerElement extends RelativeLayout {
    private final Context context;

    public interface onSelectedCallback{
        void onSelected(int position);
    }

    boolean selected = false;
    private onSelectedCallback onSelectedCallback;
    private String answerId;
    /**
     * Read again on every animation frame, so a change shows up in an animation that is already
     * running.
     */
    private int multiplier = 1;

    public TextAnswerElement(Context context) {
        super(context);
        this.context = context;
        inflate(getContext(),R.layout.text_answer_element,this);
        ButterKnife.bind(this);

    }

    /**
     * Scales the row to 98% over duration ms, with AnswerClickInterpolator shaping the curve.
     */
    public void animateSelected(int duration){
        animate().scaleX(0.98f).scaleY(0.98f).setInterpolator(new AnswerClickInterpolator()).setDuration(duration).start();
    }

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    @BindView(R.id.title_text_view)
    SizeAdjustingTextView titleTextView;

    @BindView(R.id.percentage_text_view)
    TextView percentageTextView;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    public TextAnswerElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(),R.layout.text_answer_element,this);
        ButterKnife.bind(this);

    }

    public void setAnswer(String title){
        this.titleTextView.setText(title);
    }

    public void setAnswerId(String id){
        this.answerId = id;
    }

    public void setMax(int max){
        this.progressBar.setMax(max);
    }

    /**
     * The bar takes the whole-number part of target at once. A whole target such as 42 reads
     * "42%". A fractional target shows target divided by multiplier, rounded to two places, as the
     * animated path does.
     */
    public void setProgress(float target, boolean hide){
        if(hide)
            this.percentageTextView.setVisibility(GONE);
        else
            this.percentageTextView.setVisibility(VISIBLE);

        // ProgressBar clamps to its range, so a target above max fills the bar while the label
        // still shows the full number.
        progressBar.setProgress((int) target);
        // A NaN target fails this equality and infinity is excluded explicitly, so both take the
        // fractional branch; with multiplier 10, target 42.5 gives bar 42 and a label built from
        // 4.25.
        if (target
                == Math.floor(target) && !Double.isInfinite(target)) {
            // integer type
            percentageTextView.setText(((int)target) + "%");
        }
        else{
            percentageTextView.setText(Util.round(target / multiplier,2) + "%");

        }

    }
    /**
     * Kept so that the next delayed run can cancel it; null until the first run.
     */
    private ProgressAnimator progressAnimator;

    public void setProgressAnimated(final float progress, int delay, final int duration, final boolean hidePercentageText){
        // Handler() uses the calling thread's Looper, normally the UI thread. Tasks posted earlier
        // stay queued, so overlapping calls each run and the last one to run wins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(progressAnimator != null){
                    progressAnimator.cancel();
                }

                if(hidePercentageText)
                    percentageTextView.setVisibility(GONE);
                else
                    percentageTextView.setVisibility(VISIBLE);

                // Created when the delay ends, so its start value is the bar's progress at that
                // moment.
                progressAnimator = new ProgressAnimator(progressBar,progress);
                progressAnimator.setDuration(duration);
                progressAnimator.setInterpolator(new DecelerateInterpolator(1f));
                progressBar.startAnimation(progressAnimator);
            }
        }, delay);

    }

    /**
     * ProgressBar sets the ClipDrawable's level from progress/max, which reveals the coloured
     * shape from the start edge; the transparent outlined shape2 is the track behind it.
     */
    public void setProgressColor(int color){
        int stroke_width = Util.dpToPx(getContext(),2);
        GradientDrawable shape =  new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(stroke_width, Color.BLACK);
        shape.setCornerRadius(Util.dpToPx(getContext(),3));

        ClipDrawable sampleClipDrawable = new ClipDrawable(shape, Gravity.START, ClipDrawable.HORIZONTAL);

        GradientDrawable shape2 =  new GradientDrawable();
        shape2.setColor(0);
        shape2.setStroke(stroke_width, Color.BLACK);
        shape2.setCornerRadius(Util.dpToPx(getContext(),4));

        progressBar.setProgressDrawable(sampleClipDrawable);
        progressBar.setBackground(shape2);
    }

    public void setProgressMultiplier(int multiplier){
        this.multiplier = multiplier;
    }

    /**
     * Moves the bar from its current value to the target over the animation. The label shows the
     * target on every frame.
     */
    public class ProgressAnimator extends Animation {
        private ProgressBar progressBar;
        private float progress;
        /**
         * With the bar at 20 and a target of 60, interpolatedTime 0.5 gives 40.
         */
        private float from;

        public ProgressAnimator(ProgressBar progressBar, float progress) {
            this.progressBar = progressBar;
            this.progress = progress;
            this.from = progressBar.getProgress();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Snapping to the target at the end stops float error and int truncation from leaving
            // the last frame one step short.
            float value = interpolatedTime >= 1f ? progress : from + (progress - from) * interpolatedTime;
            progressBar.setProgress((int)(value));

            if (progress
                    == Math.floor(progress) && !Double.isInfinite(progress)) {
                // integer type
                percentageTextView.setText(((int)progress) + "%");
            }
            else{
                percentageTextView.setText(Util.round(progress/multiplier,2) + "%");

            }


        }


        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }

}
