/*
 * Renders one answer row for an ordering question: the answer title, a progress bar with a
 * percentage label, and up and down arrows. The caller assigns the answer id and the current
 * position through setAnswerId and setIndex, then registers an onUpDownPressed callback; each
 * arrow click reports both values so the caller can reorder the rows. Arrows are switched on or
 * off together with a tint change. Results are shown through setProgress or setProgressAnimated,
 * which starts the inner ProgressAnimator after a delay.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;
import com.belvidex.mysayapp.mysay.utils.AnswerClickInterpolator;
import com.belvidex.mysayapp.mysay.utils.Util;

public class TextOrderableAnswerElement extends RelativeLayout {
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.title_text_view)
    SizeAdjustingTextView titleTextView;
    @BindView(R.id.percentage_text_view)
    TextView percentageTextView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.arrow_up_image_view)
    ImageView arrowUpImageView;
    @BindView(R.id.arrow_down_image_view)
    ImageView arrowDownImageView;
    /**
     * Stays -1 until setAnswerId runs; it is passed back on each arrow click.
     */
    private int answerId = -1;
    private ProgressAnimator progressAnimator;
    private String answerText;
    private int multiplier = 1;
    /**
     * Holds the position set by the caller, -1 until setIndex runs; the arrows report the value
     * that is current at click time.
     */
    private int index = -1;
    private final Context context;

    public TextOrderableAnswerElement(Context context) {
        super(context);
        this.context = context;
        inflate(getContext(), R.layout.text_orderable_answer_element, this);
        ButterKnife.bind(this);
    }

    public void animateSelected(int duration) {
        animate()
                .scaleX(0.98f)
                .scaleY(0.98f)
                .setInterpolator(new AnswerClickInterpolator())
                .setDuration(duration)
                .start();

    }

    /**
     * A disabled view delivers no clicks, so this stops the down callback for this row; the grey
     * tint shows that it is off, and the enable methods restore black.
     */
    public void disableDownArrows(){
        arrowDownImageView.setEnabled(false);
        ImageViewCompat.setImageTintList(arrowDownImageView, ColorStateList.valueOf(ContextCompat.getColor(context,R.color.not_check_tint_color)));
    }

    public void disableUpArrows(){
        arrowUpImageView.setEnabled(false);
        ImageViewCompat.setImageTintList(arrowUpImageView, ColorStateList.valueOf(ContextCompat.getColor(context,R.color.not_check_tint_color)));
    }

    public void enableDownArrows(){
        arrowDownImageView.setEnabled(true);
        ImageViewCompat.setImageTintList(arrowDownImageView, ColorStateList.valueOf(ContextCompat.getColor(context,R.color.black)));
    }

    public void enableUpArrows(){
        arrowUpImageView.setEnabled(true);
        ImageViewCompat.setImageTintList(arrowUpImageView, ColorStateList.valueOf(ContextCompat.getColor(context,R.color.black)));
    }

    public int getIndex() {
        return index;
    }

    public void setAnswer(String answer) {
        this.answerText = answer;
        titleTextView.setMinTextSize(Util.spToPx(context, 12));
        titleTextView.setText(answer);
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMax(int max){
        progressBar.setMax(max);
    }

    onUpDownPressed upDownCallback;

    /**
     * Both listeners read answerId and index when clicked, so later setIndex calls take effect
     * without registering again; callback must be non-null.
     */
    public void setOnUpDownPressed(onUpDownPressed callback)
    {
        upDownCallback = callback;
        arrowUpImageView.setOnClickListener(view -> callback.onUpPressed(answerId, index));
        arrowDownImageView.setOnClickListener(view -> callback.onDownPressed(answerId, index));
    }

    /**
     * The bar gets the truncated value. The label shows whole values without decimals, so 40.0
     * becomes 40%, and other values go through Util.round to two places.
     */
    public void setProgress(float progress, boolean hidePercentage) {
        if(hidePercentage){
            percentageTextView.setVisibility(GONE);
        }else{
            percentageTextView.setVisibility(VISIBLE);
        }
        progressBar.setProgress((int)progress);
        // The isInfinite check is needed because the floor of an infinite value equals that value,
        // which would send it to the integer branch; NaN fails the equality and also uses
        // rounding.
        if(progress == Math.floor(progress) && !Double.isInfinite(progress))
            percentageTextView.setText((int)progress + "%");
        else
            percentageTextView.setText(Util.round(progress, 2) + "%");

    }

    /**
     * After delay ms on the calling thread's looper, the task cancels the previous animator and
     * grows the bar from 0 to progress over duration ms on a decelerating curve.
     */
    public void setProgressAnimated(final float progress, int delay, int duration, boolean hidePercentage) {
        new Handler().postDelayed(() -> {
            if(progressAnimator !=null)
                progressAnimator.cancel();
            if(hidePercentage){
                percentageTextView.setVisibility(GONE);
            }else{
                percentageTextView.setVisibility(VISIBLE);
            }

            progressAnimator =   new ProgressAnimator(progressBar, progress);
            progressAnimator.setDuration(duration);
            progressAnimator.setInterpolator(new DecelerateInterpolator(1.f));
            progressBar.startAnimation(progressAnimator);
        },delay);

    }

    /**
     * The fill is clipped from the start, so the bar's level shows only the progressed part, and
     * the transparent background draws a 1dp black frame around the whole track.
     */
    public void setProgressColor(int color){

        int strokeWidth = Util.dpToPx(getContext(),1);
        GradientDrawable rectangle = new GradientDrawable();
        rectangle.setColor(color);
        rectangle.setStroke(strokeWidth, Color.BLACK);
        ClipDrawable d = new ClipDrawable(rectangle, Gravity.START, ClipDrawable.HORIZONTAL);

        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setColor(Color.TRANSPARENT);

        borderDrawable.setStroke(strokeWidth, Color.BLACK);
        borderDrawable.setCornerRadius(Util.dpToPx(getContext(),1));
        progressBar.setProgressDrawable(d);
        progressBar.setBackground(borderDrawable);

    }

    public void setProgressMultiplier(int mul)
    {
        multiplier = mul;
    }

    /**
     * Both methods receive the row's answer id and its index at click time.
     */
    public interface onUpDownPressed
    {
        void onUpPressed(int answerId, int index);
        void onDownPressed(int answerId, int index);
    }

    /**
     * Used for XML inflation, with the same inflate-then-bind order as the other constructor.
     */
    public TextOrderableAnswerElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.text_orderable_answer_element, this);
        ButterKnife.bind(this);
    }

    /**
     * Grows the bar from 0 to the target. The label shows the final value on every frame.
     */
    public class ProgressAnimator extends Animation {
        private ProgressBar progressBar;

        private float progress;

        public ProgressAnimator(ProgressBar progressBar, float progress) {
            this.progressBar = progressBar;
            this.progress = progress;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // For example, progress 80 at interpolated time 0.25 sets 20, while the label keeps
            // the final value formatted like setProgress.
            progressBar.setProgress((int)(interpolatedTime * progress));
            if(progress == Math.floor(progress) && !Double.isInfinite(progress))
                percentageTextView.setText((int)progress + "%");
            else
                percentageTextView.setText(Util.round(progress, 2) + "%");

        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }
}
