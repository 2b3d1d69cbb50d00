/*
 * Displays one text answer in a poll question as a row that shows either a fixed title or, when
 * open-ended, an editable field whose text is copied into the DynamicAnswer on each change. Like
 * the image row, it toggles a check mark on taps for type-2 questions and mirrors selection into
 * the model. It also shows a coloured result bar with a percent label, set directly or through a
 * delayed ProgressAnimator. Showing a result sets isAnswered, after which taps no longer toggle
 * unless the row was built selectOnly. setDynamicAnswer must precede setAnswer, select, typing in
 * an open-ended field and taps.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;
import com.belvidex.mysayapp.mysay.utils.AnswerClickInterpolator;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.Locale;

public class MultiSelectTextAnswerElement extends RelativeLayout {
    @BindView(R.id.title_text_view)
    SizeAdjustingTextView titleTextView;
    @BindView(R.id.open_ended_edit_text)
    public EditText openEndedEditText;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.percentage_text_view)
    TextView percentageTextView;
    @BindView(R.id.checked_image_view)
    ImageView checkedImageView;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;


    private int questionType = -1;
    /**
     * Becomes true through setIsAnswered, setProgress, the delayed animation and each animation
     * frame; the click handler reads it to decide whether a tap may toggle.
     */
    private boolean isAnswered;



    public void setIsAnswered(boolean isAnswered) {
        this.isAnswered = isAnswered;
    }

    /**
     * complete hides only the percent label and leaves the check as it is; otherwise the label is
     * shown. The bar takes the truncated int, so 66.6 sets it to 66.
     */
    public void setProgress(float progress, boolean complete) {
        isAnswered = true;
        if(complete)
            this.percentageTextView.setVisibility(GONE);
        else
            this.percentageTextView.setVisibility(VISIBLE);

        this.progressBar.setProgress((int) progress);
        // A whole value such as 40.0 prints as "40%". Other values print the value rounded to 2
        // places.
        if(progress == Math.floor(progress) && !Double.isInfinite(progress)){
            this.percentageTextView.setText((int)progress + "%");
        } else {
            this.percentageTextView.setText(Util.round(progress ,2) + "%");
        }
    }

    /**
     * The Handler binds to the calling thread's Looper, so call this from the main thread. After
     * delay ms the bar animates from 0 to progress over duration ms with a decelerating curve.
     */
    public void setProgressAnimated(final float progress, int delay, final int duration, final boolean complete) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnswered = true;
                // Cancels an earlier run so that only the newest target drives the bar.
                if(progressAnimator != null)
                    progressAnimator.cancel();

                isAnswered = true;
                if (complete)
                    MultiSelectTextAnswerElement.this.percentageTextView.setVisibility(GONE);
                else
                    MultiSelectTextAnswerElement.this.percentageTextView.setVisibility(VISIBLE);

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
     * The animation most recently started, kept so that the next call can cancel it.
     */
    private ProgressAnimator progressAnimator;
    /**
     * The model that selection and open-ended text are written into; it is dereferenced by select,
     * setAnswer, the click handler and the text watcher.
     */
    private DynamicAnswer dynamicAnswer;
    private int answerId = -1;
    /**
     * Set by setOpenEnded; it records whether the edit field or the title label is the one shown.
     */
    private boolean openEnded = false;
    private boolean selectOnly;

    public boolean isOpenEnded() {
        return openEnded;
    }

    /**
     * Non-static, so frames can update the outer isAnswered and percentageTextView.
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
            // Example: progress 25 at interpolatedTime 0.4 sets the bar to 10, while the label
            // already shows "25%".
            progressBar.setProgress((int) (interpolatedTime*progress));
            if(progress == Math.floor(progress) && !Double.isInfinite(progress)){
                percentageTextView.setText((int)progress + "%");
            } else {
                percentageTextView.setText(Util.round(progress, 2) + "%");
            }
        }

        @Override
        public boolean willChangeBounds() {
            // Only the progress value changes, so the animation reports no change to the view's
            // bounds.
            return false;
        }

    }

    public void setProgressMultiplier(int percentage){
        multiplier = percentage;
    }

    /**
     * Sets the scale for progress values; with max 100, progress 25 fills a quarter of the bar.
     */
    public void setMax(int max) {
        progressBar.setMax(max);
    }

    /**
     * The fill is clipped horizontally from the start edge according to progress/max. The
     * transparent background carries the same border, so the outline spans the full width.
     * mostVoted uses a 2dp black border, the others 1dp in the separator colour.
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

    private int multiplier = 1;
    private final Context context;

    /**
     * ButterKnife.bind with a view target searches that view's own children, so the layout must be
     * inflated into this view first.
     */
    public MultiSelectTextAnswerElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        inflate(getContext(), R.layout.multi_text_answer_element, this);
        ButterKnife.bind(this);
    }

    /**
     * With selectOnly true, taps keep toggling selection even after a result is shown.
     */
    public MultiSelectTextAnswerElement(Context context, boolean selectOnly) {
        super(context);
        this.context = context;
        this.selectOnly = selectOnly;

        inflate(getContext(), R.layout.multi_text_answer_element, this);
        ButterKnife.bind(this);
    }


    public void setAnswerId(int id) {
        this.answerId = id;
    }

    public void setDynamicAnswer(DynamicAnswer dynamicAnswer) {
        this.dynamicAnswer = dynamicAnswer;
    }

    public void hideChecked() {
        checkedImageView.setVisibility(GONE);
    }

    public void setChecked() {
        checkedImageView.setColorFilter(ContextCompat.getColor(context, R.color.checked_tint_color), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * isSelected returns this flag, not the View's own selected state.
     */
    boolean selected = false;


    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets selection from code, copies it into the model, tints the check and updates the check
     * view's selected state.
     */
    public void select(boolean selected) {
        this.selected = selected;
        dynamicAnswer.setSelected(selected);
        if (selected) {
            checkedImageView.setColorFilter(ContextCompat.getColor(context, R.color.checked_tint_color), PorterDuff.Mode.MULTIPLY);
        } else {
            checkedImageView.setColorFilter(ContextCompat.getColor(context, R.color.not_check_tint_color), PorterDuff.Mode.MULTIPLY);
        }
        checkedImageView.setSelected(selected);
    }

    public void setType(int type) {
        questionType = type;
        // type 2 is the multi-select question type
        if (type == 2) {
            checkedImageView.setVisibility(VISIBLE);
            // setOnClickListener replaces any earlier listener, so repeated setType(2) calls keep
            // a single handler.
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
        } else {
            // Other question types hide the check and install no listener.
            checkedImageView.setVisibility(GONE);
        }
    }

    public interface onSelectedCallback {
        void onSelected(int id);
    }
    /**
     * Sets a minimum title size of 12sp converted to pixels before the text. Only a selected model
     * restores the checked look; an unselected model leaves the current flag and tint unchanged.
     * Open-ended text saved in the model is then copied back into the field, so a rebuilt row
     * shows what was typed.
     */
    public void setAnswer(String answer) {
        titleTextView.setMinTextSize(Util.spToPx(context, 12));
        titleTextView.setText(answer);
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
        // An empty or null saved text leaves the field untouched.
        if(dynamicAnswer != null && dynamicAnswer.isOpenEnded() && !TextUtils.isEmpty(dynamicAnswer.getOpenEndedText())) {
            openEndedEditText.setText(dynamicAnswer.getOpenEndedText());
        }
    }

    public void animateSelected(int period){
        animate()
                .scaleX(0.98f)
                .scaleY(0.98f)
                .setInterpolator(new AnswerClickInterpolator())
                .setDuration(period)
                .start();
    }

    /**
     * true shows the edit field in place of the title and attaches a watcher; false swaps them
     * back. Watchers are added, not replaced, on each call with true.
     */
    public void setOpenEnded(boolean openEnded) {
        this.openEnded = openEnded;
        if(openEnded) {
            openEndedEditText.setVisibility(VISIBLE);
            titleTextView.setVisibility(GONE);
            openEndedEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every edit is written into the model as it happens, so the model holds the
                    // current text without a separate save step.
                    dynamicAnswer.setOpenEndedText(charSequence.toString());

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }else{
            openEndedEditText.setVisibility(GONE);
            titleTextView.setVisibility(VISIBLE);

        }
    }

    /**
     * Puts the text in the edit field and aligns it to the END edge when its script differs from
     * the device language. That happens for text judged Arabic under an "en" locale, or text not
     * judged Arabic under an "ar" locale. In any other case the gravity is left as it was, so an
     * earlier END alignment is not reset.
     */
    public void setText(String text) {
        openEndedEditText.setText(text);

        if(Util.isProbablyArabic(text) && Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            openEndedEditText.setGravity(Gravity.END);
        }else if(!Util.isProbablyArabic(text) && Locale.getDefault().getLanguage().equalsIgnoreCase("ar")){
            openEndedEditText.setGravity(Gravity.END);
        }
    }

    /**
     * Applies the same alignment rule as setText, judged on the hint text instead.
     */
    public void setHint(String placeholder) {
        openEndedEditText.setHint(placeholder);
        if(Util.isProbablyArabic(placeholder) && Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            openEndedEditText.setGravity(Gravity.END);
        }else if(!Util.isProbablyArabic(placeholder) && Locale.getDefault().getLanguage().equalsIgnoreCase("ar")){
            openEndedEditText.setGravity(Gravity.END);
        }
    }
}
