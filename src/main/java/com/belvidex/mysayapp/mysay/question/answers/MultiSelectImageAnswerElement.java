/*
 * Displays one image answer in a poll question as a tappable row with an image, a label, a check
 * mark and a percent result bar. The views are inflated from a layout and bound in the
 * constructor. Selection lives in the local selected flag and is copied into the DynamicAnswer
 * model on every change. Results are shown either at once (setProgress) or by a delayed
 * ProgressAnimator (setProgressAnimated). Both set isAnswered, which stops taps from toggling
 * selection unless the row was built selectOnly. setDynamicAnswer must be called before setAnswer,
 * select or any tap on a type-2 row, because each of them dereferences the model.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;
import com.belvidex.mysayapp.mysay.utils.AnswerClickInterpolator;
import com.belvidex.mysayapp.mysay.utils.Util;

public class MultiSelectImageAnswerElement extends RelativeLayout {

    @BindView(R.id.image)
    SquareImageView image;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.answer_percent)
    TextView answerPercent;
    @BindView(R.id.answer_text)
    TextView answerText;
    @BindView(R.id.checked_image_view)
    ImageView checkedImageView;
    @BindView(R.id.root)
    FrameLayout mainLayout;
    @BindView(R.id.check_and_percent_layout)
    RelativeLayout checkAndPercentLayout;

    private int questionType = -1;
    /**
     * Set by setIsAnswered, by setProgress, by the delayed animation and by each of its frames;
     * while it is true, taps leave selection alone unless selectOnly is set.
     */
    private boolean isAnswered;


    public void setIsAnswered(boolean isAnswered) {
        this.isAnswered = isAnswered;
    }

    /**
     * Shows a result immediately: complete hides the whole check-and-percent overlay, otherwise it
     * is shown. The bar takes the value truncated to int, so 12.7 fills 12 units of max; the label
     * prints 40.0 as "40%" and 12.7 through Util.round(progress, 2).
     */
    public void setProgress(float progress, boolean complete) {
        isAnswered = true;
        if(complete)
            checkAndPercentLayout.setVisibility(View.GONE);
        else
            checkAndPercentLayout.setVisibility(View.VISIBLE);

        this.progressBar.setProgress((int) progress);
        // Infinity equals its own floor, so the isInfinite test keeps it out of the int branch;
        // NaN fails the equality and goes to the rounding branch.
        if(progress == Math.floor(progress) && !Double.isInfinite(progress)){
            answerPercent.setText((int)progress + "%");
        } else {
            answerPercent.setText(Util.round(progress ,2) + "%");
        }
    }


    /**
     * Posts the work to a Handler on the calling thread's Looper, so this must be called from a
     * thread with a Looper, such as the main thread. After delay ms the bar grows from 0 to
     * progress over duration ms, slowing toward the end.
     */
    public void setProgressAnimated(final float progress, int delay, final int duration, final boolean complete) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnswered = true;
                // Stops an earlier run so that two animations do not both write to the bar; only
                // the latest target remains.
                if(progressAnimator != null)
                    progressAnimator.cancel();
                if(complete)
                    checkAndPercentLayout.setVisibility(View.GONE);
                else
                    checkAndPercentLayout.setVisibility(View.VISIBLE);
                progressAnimator = new ProgressAnimator(progressBar, progress);
                progressAnimator.setDuration(duration);
                progressAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
                progressBar.startAnimation(progressAnimator);
            }
        }, delay);

    }

    public int getAnswerId() {
        return answerId;
    }

    /**
     * The most recently started animation, kept so that the next setProgressAnimated can cancel
     * it.
     */
    private ProgressAnimator progressAnimator;
    private DynamicAnswer dynamicAnswer;
    private int answerId = -1;
    private boolean openEnded;
    private boolean selectOnly;

    /**
     * An inner, non-static class, so that each frame can write the outer isAnswered and
     * answerPercent.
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
            isAnswered = true;
            // Example: progress 60 at interpolatedTime 0.5 sets the bar to 30. The label below
            // uses the final progress, so it reads "60%" from the first frame while the bar
            // catches up.
            progressBar.setProgress((int) (interpolatedTime*progress));
            if(progress == Math.floor(progress) && !Double.isInfinite(progress)){
                answerPercent.setText((int)progress + "%");
            } else {
                answerPercent.setText(Util.round(progress, 2) + "%");
            }
        }

        @Override
        public boolean willChangeBounds() {
            // Only the progress value changes, so the animation reports no change to the view's
            // bounds.
            return false;
        }

    }

    /**
     * A null or empty url skips the url path and loads the no_image drawable itself; otherwise
     * no_image is passed twice alongside the url.
     */
    public void setAnswerImage(String url) {
        if(!TextUtils.isEmpty(url)) {
            Util.ImageLoader.loadImage(context, url, image, R.drawable.no_image, R.drawable.no_image);
        } else {
            Util.ImageLoader.loadImage(context, R.drawable.no_image, image);
        }
    }

    private int multiplier = 1;

    public void setProgressMultiplier(int percentage){
        multiplier = percentage;
    }

    /**
     * Sets the scale for progress values; with max 100, progress 40 fills 40% of the bar's width.
     */
    public void setMax(int max) {
        progressBar.setMax(max);
    }

    /**
     * Builds the fill as a ClipDrawable that uncovers the coloured shape from the start edge in
     * proportion to progress/max. The background is transparent with the same border, so the
     * outline also frames the unfilled part. mostVoted gets a 2dp black border; the others get 1dp
     * in the separator colour.
     */
    public void setProgressColor(int color, boolean mostVoted) {
        int borderWidthNormal = Util.dpToPx(getContext(), 1);
        int borderWidthBold = Util.dpToPx(getContext(), 2);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        if(mostVoted){
            gradientDrawable.setStroke(borderWidthBold, Color.BLACK);
        } else {
            gradientDrawable.setStroke(borderWidthNormal, getResources().getColor(R.color.poller_seperator_color));
        }
        ClipDrawable drawable = new ClipDrawable(gradientDrawable, Gravity.START, ClipDrawable.HORIZONTAL);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(Color.TRANSPARENT);
        if(mostVoted){
            gradientDrawable2.setStroke(borderWidthBold, Color.BLACK);
        } else {
            gradientDrawable2.setStroke(borderWidthNormal, getResources().getColor(R.color.poller_seperator_color));
        }
        progressBar.setProgressDrawable(drawable);
        progressBar.setBackground(gradientDrawable2);

    }

    private Context context;

    /**
     * Used for XML inflation: inflates the layout into this view and binds the annotated fields,
     * with this view as both the target and the source searched. selectOnly stays false.
     */
    public MultiSelectImageAnswerElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.question_image_answer_element_multi, this);
        ButterKnife.bind(this,this);
    }

    /**
     * With selectOnly true, taps keep toggling selection even after a result is shown.
     */
    public MultiSelectImageAnswerElement(Context context, boolean selectOnly) {
        super(context);
        this.context = context;
        this.selectOnly = selectOnly;
        inflate(context, R.layout.question_image_answer_element_multi, this);
        ButterKnife.bind(this,this);
    }


    public void setAnswerId(int id) {
        this.answerId = id;
    }

    public void setDynamicAnswer(DynamicAnswer dynamicAnswer) {
        this.dynamicAnswer = dynamicAnswer;
    }

    public TextView getAnswerText() {
        return answerText;
    }

    public void hideChecked() {
        checkedImageView.setVisibility(GONE);
    }

    /**
     * Only tints the check as checked; the selected flag and the model stay unchanged.
     */
    public void setChecked() {
        checkedImageView.setColorFilter(ContextCompat.getColor(context,R.color.checked_tint_color), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * isSelected is overridden to return this flag instead of the View's own selected state.
     */
    boolean selected = false;


    @Override
    public boolean isSelected() {
        return selected;
    }

    public void select(boolean selected){
        this.selected = selected;
        dynamicAnswer.setSelected(selected);
        if (selected) {
            checkedImageView.setColorFilter(ContextCompat.getColor(context, R.color.checked_tint_color), PorterDuff.Mode.MULTIPLY);
        } else {
            checkedImageView.setColorFilter(ContextCompat.getColor(context, R.color.not_check_tint_color), PorterDuff.Mode.MULTIPLY);
        }
        checkedImageView.setSelected(selected);
    }

    public void setType(int type){
        questionType = type;
        // type 2 is the multi-select question type
        if(type == 2) {
            checkedImageView.setVisibility(VISIBLE);
            // setOnClickListener replaces any earlier listener, so repeated setType(2) calls leave
            // a single toggle handler.
            mainLayout.setOnClickListener(view -> {
                // Toggling is allowed until a result is shown, or at any time when selectOnly is
                // set.
                if (!isAnswered || selectOnly) {
                    selected = !selected;
                    dynamicAnswer.setSelected(selected);
                    if (selected) {
                        checkedImageView.setColorFilter(ContextCompat.getColor(context, R.color.checked_tint_color), PorterDuff.Mode.MULTIPLY);
                    } else {
                        checkedImageView.setColorFilter(ContextCompat.getColor(context, R.color.not_check_tint_color), PorterDuff.Mode.MULTIPLY);
                    }
                    checkedImageView.setSelected(selected);
                }
            });
        }else{
            // Other types hide the check and install no listener.
            checkedImageView.setVisibility(GONE);
        }
    }


    /**
     * Sets the label and, only when the model is already selected, restores the checked look; an
     * unselected model leaves the current flag and tint unchanged.
     */
    public void setAnswer(String answer) {
        answerText.setText(answer);
        if (dynamicAnswer.isSelected()) {
            this.selected = dynamicAnswer.isSelected();
            dynamicAnswer.setSelected(selected);
            if (selected) {
                checkedImageView.setColorFilter(ContextCompat.getColor(context, R.color.checked_tint_color), PorterDuff.Mode.MULTIPLY);
            } else {
                checkedImageView.setColorFilter(ContextCompat.getColor(context, R.color.not_check_tint_color), PorterDuff.Mode.MULTIPLY);
            }
            checkedImageView.setSelected(selected);
        }
    }

    /**
     * Scales the whole row to 98% over period ms, following AnswerClickInterpolator.
     */
    public void animateSelected(int period){
        animate()
                .scaleX(0.98f)
                .scaleY(0.98f)
                .setInterpolator(new AnswerClickInterpolator())
                .setDuration(period)
                .start();
    }
}
