/*
 * Shows one image answer to a question: an image, an answer text, a horizontal progress bar with
 * its percentage, and a check or cross mark. Callers attach an answer model with setDynamicAnswer,
 * then set the text, image, colour and progress. Progress can be set at once, or animated after a
 * delay by one of two Animation subclasses that repaint the bar and the percent text on each
 * frame. A click on the root layout reports the answer id and text to the registered callback. In
 * select-only mode the click also marks the element selected, which is mirrored into the model.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;
import com.belvidex.mysayapp.mysay.utils.AnswerClickInterpolator;
import com.belvidex.mysayapp.mysay.utils.Util;

public class ImageAnswerElement extends RelativeLayout {
    @BindView(R.id.image)
    SquareImageView image;
    @BindView(R.id.answer_percent)
    TextView answerPercent;
    @BindView(R.id.answer_text)
    TextView answerText;
    @BindView(R.id.check_and_percent_layout)
    RelativeLayout checkAndPercentLayout;

    @BindView(R.id.root)
    FrameLayout mainLayout;
    private final Context context;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.correct_image_view)
    ImageView correctImageView;
    private int questionType = -1;
    private int answerId = -1;
    private String answerTextValue;
    boolean answerSelected = false;

    public int getAnswerId() {
        return answerId;
    }

    private ProgressAnimator progressAnimator;
    private ProgressAnimatorTirivia progressAnimatorTirivia;

    private int multiplier = 1;
    private onSelectedCallback onSelectedCallback;
    private DynamicAnswer dynamicAnswer;

    public boolean isAnswerSelected() {
        return answerSelected;
    }

    private boolean selectOnly = false;

    public TextView getAnswerTextView() {
        return answerText;
    }

    /**
     * Writes the state to the progress bar, this element and the answer model. setDynamicAnswer
     * must come first, because the model is written without a null check.
     */
    public void select(boolean selected) {
        progressBar.setSelected(selected);
        this.answerSelected = selected;
        dynamicAnswer.setSelected(selected);
    }

    public void setDynamicAnswer(DynamicAnswer dynamicAnswer) {
        this.dynamicAnswer = dynamicAnswer;
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    /**
     * Keeps the text for click callbacks. If the model is already marked selected, the selected
     * state is reapplied, so for a preselected answer setDynamicAnswer must be called before this.
     */
    public void setAnswer(String answerTextValue) {
        this.answerTextValue = answerTextValue;
        answerText.setText(answerTextValue);
        if (dynamicAnswer != null && dynamicAnswer.isSelected()) {
            select(dynamicAnswer.isSelected());
        }
    }

    /**
     * A null or empty url shows the no_image drawable instead of loading from a url.
     */
    public void setAnswerImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Util.ImageLoader.loadImage(context, url, image, R.drawable.no_image, R.drawable.no_image);
        } else {
            Util.ImageLoader.loadImage(context, R.drawable.no_image, image);
        }

    }

    /**
     * Builds the bar from two shapes: a solid fill in the given colour, and a transparent
     * background carrying the same outline so the outline stays visible over the unfilled part. A
     * starred index gets a 2 dp black outline; any other index gets a 1 dp outline in the
     * separator colour.
     */
    public void setProgressColor(int color, boolean starredIndex) {
        int borderRadius = Util.dpToPx(getContext(), 1);
        int borderWidth = Util.dpToPx(getContext(), 2);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (starredIndex) {
            drawable.setStroke(borderWidth, Color.BLACK);
        } else {
            drawable.setStroke(borderRadius, getResources().getColor(R.color.poller_seperator_color));
        }

        // Clipped horizontally from the start edge, so the ProgressBar draws only the share of the
        // fill given by progress over max; at 40 of 100, the left 40 percent is drawn.
        ClipDrawable x = new ClipDrawable(drawable, Gravity.START, ClipDrawable.HORIZONTAL);

        GradientDrawable backgroundShape = new GradientDrawable();
        backgroundShape.setColor(Color.TRANSPARENT);
        if (starredIndex) {
            backgroundShape.setStroke(borderWidth, Color.BLACK);
        } else {
            backgroundShape.setStroke(borderRadius, getResources().getColor(R.color.poller_seperator_color));
        }

        progressBar.setProgressDrawable(x);
        progressBar.setBackground(backgroundShape);
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    /**
     * The float is truncated for the bar but formatted in full for the text, so 42.7 fills the bar
     * to 42 while the text is built from 42.7.
     */
    public void setProgress(float progress, boolean should_hide) {
        if (should_hide)
            checkAndPercentLayout.setVisibility(GONE);
        else
            checkAndPercentLayout.setVisibility(VISIBLE);
        progressBar.setProgress((int) progress);
        answerPercent.setText(Util.formatFloatFractions(progress) + "%");


    }

    /**
     * Unlike setProgress, this fills the bar to 100 whatever the progress value, and only the
     * percent text carries the value.
     */
    public void setProgressTirivia(float progress, boolean should_hide) {
        if (should_hide)
            checkAndPercentLayout.setVisibility(GONE);
        else
            checkAndPercentLayout.setVisibility(VISIBLE);

         progressBar.setProgress(100);
        answerPercent.setText(Util.formatFloatFractions(progress) + "%");

    }

    /**
     * Runs after delay milliseconds on a Handler tied to the calling thread's looper, so it must
     * be called from a thread that has one. When it runs, it replaces any running animator and
     * animates the bar from 0 up to progress over duration.
     */
    public void setProgressAnimated(final float progress, int delay, final int duration, boolean should_hide) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous animator stops two animations from writing to the bar at
                // once when updates arrive in quick succession.
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                if (should_hide)
                    checkAndPercentLayout.setVisibility(GONE);
                else
                    checkAndPercentLayout.setVisibility(VISIBLE);

                progressAnimator = new ProgressAnimator(progressBar, progress);
                progressAnimator.setDuration(duration);
                progressAnimator.setInterpolator(new DecelerateInterpolator(1f));
                progressBar.startAnimation(progressAnimator);
            }
        }, delay);
    }

    /**
     * Uses the same delay and cancel flow as setProgressAnimated, but ProgressAnimatorTirivia
     * always ends with the bar full.
     */
    public void setProgressAnimatedTirivia(final float progress, int delay, final int duration, boolean should_hide) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressAnimatorTirivia != null) {
                    progressAnimatorTirivia.cancel();
                }
                if (should_hide)
                    checkAndPercentLayout.setVisibility(GONE);
                else
                    checkAndPercentLayout.setVisibility(VISIBLE);

                progressAnimatorTirivia = new ProgressAnimatorTirivia(progressBar, progress);
                progressAnimatorTirivia.setDuration(duration);
                progressAnimatorTirivia.setInterpolator(new DecelerateInterpolator(1f));
                progressBar.startAnimation(progressAnimatorTirivia);
            }
        }, delay);
    }

    public void setCorrect() {
        correctImageView.setVisibility(VISIBLE);
        correctImageView.setImageResource(R.drawable.check);
    }

    public void setWrong() {
        correctImageView.setVisibility(VISIBLE);
        correctImageView.setImageResource(R.drawable.cross);
    }

    public void setProgressMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * A click calls the two-argument onSelected with answerId and the stored text. In select-only
     * mode the element then marks itself selected, which also needs an answer model to be set.
     */
    public void setOnSelectedCallback(final onSelectedCallback onSelectedCallback) {
        this.onSelectedCallback = onSelectedCallback;
        mainLayout.setOnClickListener(v -> {
            onSelectedCallback.onSelected(answerId, answerTextValue);
            if (selectOnly)
                select(true);

        });
    }

    public void setSelectOnly(boolean selectOnly) {
        this.selectOnly = selectOnly;
    }

    public void setType(int questionType) {
        this.questionType = questionType;
    }


    /**
     * Each frame sets the bar to the target scaled by the interpolated time, truncated: for
     * progress 60 the bar reads 30 at time 0.5 and 60 at the end. From the first frame, the text
     * shows the final value.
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
            progressBar.setProgress((int) (progress * interpolatedTime));
            answerPercent.setText(Util.formatFloatFractions(progress) + "%");
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }

    /**
     * Fills the bar in proportion to the interpolated time whatever the progress, for example 50
     * at time 0.5, while the text shows progress.
     */
    public class ProgressAnimatorTirivia extends Animation {
        private ProgressBar progressBar;
        private float progress;

        public ProgressAnimatorTirivia(ProgressBar progressBar, float progress) {
            this.progressBar = progressBar;
            this.progress = progress;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            progressBar.setProgress((int) ( interpolatedTime * 100));
            answerPercent.setText(Util.formatFloatFractions(progress) + "%");
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }


    /**
     * Shrinks the whole element to 98 percent on both axes; nothing here scales it back.
     */
    public void animateSelected(int duration) {
        this.animate().scaleX(0.98f).scaleY(0.98f).setInterpolator(new AnswerClickInterpolator()).setDuration(duration).start();
    }

    public interface onSelectedCallback {
        void onSelected(int answerId, String answerText);

        void onSelected(int answerId);
    }


    /**
     * No answer data is set here; callers fill the element through the setters.
     */
    public ImageAnswerElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        inflate(context, R.layout.question_image_answer_element, this);
        ButterKnife.bind(this, this);


    }


    public ImageAnswerElement(Context context) {
        super(context);

        this.context = context;


        inflate(context, R.layout.question_image_answer_element, this);
        ButterKnife.bind(this, this);

    }
}
