/*
 * Shows an answer row whose progress bar counts in units scaled by a multiplier, so the bar gets
 * finer steps than whole percent. setMax and setProgress multiply their input. Fractional labels
 * are read back from the bar and divided, so the label shows the value the bar actually holds.
 * setProgressAnimated waits for the delay, cancels any running animator and starts one that fills
 * from zero.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

public class TextAnswerItem extends RelativeLayout {

    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.dsc)
    TextView answer;
    @BindView(R.id.percentage)
    TextView percentage;


    /**
     * Must be set before setMax, which folds it into the bar's range once; multiplier 100 with max
     * 100 gives a bar max of 10000.
     */
    private int multiplier = 1;
    public TextAnswerItem(Context context) {
        super(context);
        inflate(context,R.layout.text_answer_item,this);
        ButterKnife.bind(this, this);

    }

    public TextAnswerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.text_answer_item, this);
        ButterKnife.bind(this, this);
    }


    public void setAnswer(String text){
        answer.setText(text);
    }

    public void setMax(int max){
        progressBar.setMax(max * multiplier);
    }

    public void animateSelected(int duration){
       animate().scaleX(0.98f).scaleY(0.98f).setInterpolator(new AnswerClickInterpolator()).setDuration(duration).start();

    }

    public void setProgress(float target, boolean hide){
        if(hide) {
            percentage.setVisibility(GONE);
        }
        else {
            percentage.setVisibility(VISIBLE);
        }
        // The cast truncates after scaling. With multiplier 10, target 42.5 stores 425 and the
        // label rounds 425 / 10 = 42.5. With multiplier 1 it stores 42, and the fractional label
        // shows 42 rather than 42.5. Stored values are also capped at the bar's max.
        progressBar.setProgress((int)(target * multiplier));
        if (target
                == Math.floor(target) && !Double.isInfinite(target)) {
            // integer type
            percentage.setText(((int)target) + "%");
        }
        else{
            percentage.setText(Util.round((float) this.progressBar.getProgress() / multiplier,2) + "%");

        }


    }

    private ProgressAnimator progressAnimator;

    public void setProgressAnimated(final float progress, int delay, final int duration, final boolean hidePercentageText){
        // Runs on the calling thread's Looper after delay ms; tasks posted earlier are not
        // removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(progressAnimator != null){
                    progressAnimator.cancel();
                }

                if(hidePercentageText)
                    percentage.setVisibility(GONE);
                else
                    percentage.setVisibility(VISIBLE);

                progressAnimator = new ProgressAnimator(progressBar,progress);
                progressAnimator.setDuration(duration);
                progressAnimator.setInterpolator(new DecelerateInterpolator(1f));
                progressBar.startAnimation(progressAnimator);
            }
        }, delay);

    }

    public void setProgressColor(int color){
        int stroke_width = Util.dpToPx(getContext(),2);
        GradientDrawable shape =  new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(stroke_width, Color.BLACK);
        shape.setCornerRadius(Util.dpToPx(getContext(),3));

        // Gravity.LEFT, unlike START, does not flip in right-to-left layouts.
        ClipDrawable sampleClipDrawable = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        GradientDrawable shape2 =  new GradientDrawable();
        shape2.setColor(0);
        shape2.setStroke(stroke_width, Color.BLACK);
        shape2.setCornerRadius(Util.dpToPx(getContext(),4));

        progressBar.setProgressDrawable(sampleClipDrawable);
        // setBackground exists from API 16, and older versions need setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            progressBar.setBackground(shape2);
        }else{
            progressBar.setBackgroundDrawable(shape2);
        }
    }

    public void setProgressMultiplier(int multiplier){
        this.multiplier = multiplier;
    }

    public class ProgressAnimator extends Animation {
        private ProgressBar progressBar;
        private float progress;

        public ProgressAnimator(ProgressBar progressBar, float progress) {
            this.progressBar = progressBar;
            this.progress = progress;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Fills from zero on every run rather than from the current value; with progress 60,
            // multiplier 10 and interpolatedTime 0.5 the bar holds 300.
            progressBar.setProgress((int)(interpolatedTime * progress * multiplier));

            // An integral target shows its final text from the first frame, while a fractional one
            // is read back from the bar and counts up with it.
            if (progress
                    == Math.floor(progress) && !Double.isInfinite(progress)) {
                // integer type
                percentage.setText(((int)progress) + "%");
            }
            else{
                percentage.setText(Util.round((float) progressBar.getProgress() / multiplier,2) + "%");

            }
        }


        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }
}
