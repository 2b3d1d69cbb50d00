/*
 * Renders one selectable answer row for a question: a title or an editable open-ended field, a
 * horizontal progress bar with a percentage label, and a correct or wrong mark. The caller sets
 * the DynamicAnswer before setAnswer, so that the model's stored selection and open-ended text are
 * restored into the views. A callback registered with setOnSelectedCallback reports the answer id
 * and text on each row click and, for open-ended rows, on each text change. Selection is written
 * to the progress bar, a local flag and the model together. Results are shown with setProgress or
 * the delayed animated variants, whose inner Animation classes write the bar and the label on
 * every frame.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.graphics.Color;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;
import com.belvidex.mysayapp.mysay.utils.AnswerClickInterpolator;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.Locale;

public class TextAnswerElement extends RelativeLayout {
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.title_text_view)
    SizeAdjustingTextView titleTextView;
    @BindView(R.id.percentage_text_view)
    TextView percentageTextView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.open_ended_edit_text)
    public EditText openEndedEditText;
    @BindView(R.id.correct_image_view)
    ImageView correctImageView;
    /**
     * Holds the value given to setType; it stays -1 until that is called.
     */
    private int questionType = -1;
    /**
     * Stays -1 until setAnswerId runs; this is the id passed to onSelected on clicks and text
     * changes.
     */
    private int answerId = -1;
    /**
     * Kept as a field so the open-ended TextWatcher reads whichever callback is current when the
     * text changes; while it is null, text changes report nothing and the model's text is not
     * updated.
     */
    private onSelectedCallback onSelectedCallback;
    /**
     * Holds the last started animation, so that the next delayed start can cancel it before it
     * begins a new one.
     */
    private ProgressAnimator progressAnimator;
    private ProgressAnimatorTirivia progressAnimatorTirivia;
    private String answerText;
    /**
     * Changed only through select and read by isAnswerSelected.
     */
    boolean selected = false;
    private int multiplier = 1;
    /**
     * Decides whether reports carry the edit field's current text or the stored answerText.
     */
    private boolean openEnded = false;
    private final Context context;
    /**
     * Model behind this row; select and the TextWatcher write to it without a null check, so it
     * must be set before either runs.
     */
    private DynamicAnswer dynamicAnswer;
    /**
     * When true, each reported click or text change also marks this row selected; when false, the
     * caller decides selection.
     */
    private boolean selectOnly = false;

    /**
     * Binding must follow inflate, because the required-view lookups throw when an id is not in
     * the inflated layout.
     */
    public TextAnswerElement(Context context) {
        super(context);
        this.context = context;
        inflate(getContext(), R.layout.text_answer_element, this);
        ButterKnife.bind(this);
    }

    /**
     * Shrinks the row to 98% on both axes over duration ms; the shape of the motion comes from
     * AnswerClickInterpolator.
     */
    public void animateSelected(int duration)
    {
        animate()
                .scaleX(0.98f)
                .scaleY(0.98f)
                .setInterpolator(new AnswerClickInterpolator())
                .setDuration(duration)
                .start();

    }

    public int getAnswerId() {
        return answerId;
    }

    public boolean getOpenEnded() {
        return openEnded;
    }

    public boolean isAnswerSelected(){
        return this.selected;
    }

    /**
     * Keeps the bar's selected view state, the flag and the model in step; dynamicAnswer must be
     * non-null here.
     */
    public void select(boolean select)
    {
        progressBar.setSelected(select);
        selected = select;
        dynamicAnswer.setSelected(select);
    }

    /**
     * Stores the text used in click reports and gives the self-sizing title a 12sp lower limit
     * before it sets the text, then restores state from the model if one was set.
     */
    public void setAnswer(String answer) {
        this.answerText = answer;
        titleTextView.setMinTextSize(Util.spToPx(context, 12));
        titleTextView.setText(answer);

        // Only a true model state is applied, so this never deselects a row that is already
        // selected.
        if(dynamicAnswer !=null && dynamicAnswer.isSelected())
            select(dynamicAnswer.isSelected());

        if(dynamicAnswer !=null && dynamicAnswer.isOpenEnded() && !TextUtils.isEmpty(dynamicAnswer.getOpenEndedText())){
            // If setOpenEnded(true) ran first and a callback is registered, this setText fires the
            // TextWatcher, which reports the text and writes it back to the model.
            openEndedEditText.setText(dynamicAnswer.getOpenEndedText());
        }

    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setCorrect() {
        correctImageView.setVisibility(VISIBLE);
        correctImageView.setImageResource(R.drawable.check);
    }

    public void setDynamicAnswer(DynamicAnswer dynamicAnswer) {
        this.dynamicAnswer = dynamicAnswer;
    }

    /**
     * Right-aligns the field when the hint's script differs from the device language, meaning an
     * Arabic hint on an English device or a non-Arabic hint on an Arabic device; in every other
     * case the gravity is left as it was.
     */
    public void setHint(String hint) {
        openEndedEditText.setHint(hint);

        if(Util.isProbablyArabic(hint) && Locale.getDefault().getLanguage().equalsIgnoreCase("en")){
            openEndedEditText.setGravity(Gravity.END);
        }else if(!Util.isProbablyArabic(hint) && Locale.getDefault().getLanguage().equalsIgnoreCase("ar")){
            openEndedEditText.setGravity(Gravity.END);
        }
    }
    public void setMax(int max){
        progressBar.setMax(max);
    }

    /**
     * The listener covers the whole row and captures this callback; passing null leaves a listener
     * that does nothing.
     */
    public void setOnSelectedCallback(onSelectedCallback callback)
    {
        onSelectedCallback = callback;
        mainLayout.setOnClickListener(view -> {
            if(callback != null) {
                callback.onSelected(answerId, getOpenEnded() ? openEndedEditText.getText().toString() : answerText);

                if(selectOnly){
                    select(true);
                }
            }
        });
    }

    /**
     * Swaps the title for the edit field; each call with true adds one more watcher.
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

                    if(onSelectedCallback != null) {
                        // The report comes before the model update, and the model's open-ended
                        // text is written only while a callback is registered.
                        onSelectedCallback.onSelected(answerId, getOpenEnded() ? openEndedEditText.getText().toString() : answerText);
                        dynamicAnswer.setOpenEndedText(charSequence.toString());
                        if(selectOnly){
                            select(true);
                        }
                    }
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
     * The bar gets the truncated value, so 42.7 fills 42 units of the max from setMax, while the
     * label shows the unrounded value; the label text is set even when it is hidden.
     */
    public void setProgress(float progress, boolean hidePercentage) {
        if(hidePercentage){
            percentageTextView.setVisibility(GONE);
        }else{
            percentageTextView.setVisibility(VISIBLE);
        }

        progressBar.setProgress((int)progress);

            percentageTextView.setText(Util.formatFloatFractions(progress) + "%");
    }

    /**
     * The no-argument Handler posts to the calling thread's looper. After delay ms the runnable
     * cancels the previous animator and grows the bar from 0 to progress over duration ms.
     * Cancellation happens when each task runs, so calls with staggered delays start one after
     * another.
     */
    public void setProgressAnimated(final float progress, int delay, int duration, boolean hidePercentage) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(progressAnimator!=null)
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
            }
        },delay);

    }

    /**
     * Uses the same delayed flow, but its animator always fills the bar to 100 while the label
     * shows progress.
     */
    public void setProgressAnimatedTirivia(final float progress, int delay, int duration, boolean hidePercentage) {
        new Handler().postDelayed(() -> {
            if(progressAnimatorTirivia !=null)
                progressAnimatorTirivia.cancel();
            if(hidePercentage){
                percentageTextView.setVisibility(GONE);
            }else{
                percentageTextView.setVisibility(VISIBLE);
            }

            progressAnimatorTirivia =   new ProgressAnimatorTirivia(progressBar, progress);
            progressAnimatorTirivia.setDuration(duration);
            progressAnimatorTirivia.setInterpolator(new DecelerateInterpolator(1.f));
            progressBar.startAnimation(progressAnimatorTirivia);
        },delay);

    }

    /**
     * The fill is a ClipDrawable clipped horizontally from the start, so the bar's level reveals
     * only the progressed part, and the bordered transparent background frames the whole track.
     * blackOutline selects a 2dp black stroke; otherwise a 1dp stroke in the separator colour is
     * used.
     */
    public void setProgressColor(int color, boolean blackOutline){

        int strokeWidth = Util.dpToPx(getContext(),1);
        int strokeWidthSelected = Util.dpToPx(getContext(),2);
        GradientDrawable rectangle = new GradientDrawable();
        rectangle.setColor(color);
        if(blackOutline) {
            rectangle.setStroke(strokeWidthSelected, Color.BLACK);
        }else{
            rectangle.setStroke(strokeWidth, getResources().getColor(R.color.poller_seperator_color));
        }
        ClipDrawable d = new ClipDrawable(rectangle, Gravity.START, ClipDrawable.HORIZONTAL);

        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setColor(Color.TRANSPARENT);
        if(blackOutline) {
            borderDrawable.setStroke(strokeWidthSelected, Color.BLACK);
        }else{
            borderDrawable.setStroke(strokeWidth, getResources().getColor(R.color.poller_seperator_color));
        }
        borderDrawable.setCornerRadius(Util.dpToPx(getContext(),1));
        progressBar.setProgressDrawable(d);
        progressBar.setBackground(borderDrawable);

    }

    public void setProgressMultiplier(int mul)
    {
        multiplier = mul;
    }

    /**
     * The bar is set to 100 whatever progress is, so it is full whenever max is 100 or less, while
     * the label shows progress.
     */
    public void setProgressTirivia(float progress, boolean hidePercentage) {
        if(hidePercentage){
            percentageTextView.setVisibility(GONE);
        }else{
            percentageTextView.setVisibility(VISIBLE);
        }
        progressBar.setProgress(100);
        percentageTextView.setText(Util.formatFloatFractions(progress) + "%");
    }

    public void setSelectOnly(boolean selectOnly) {
        this.selectOnly = selectOnly;
    }

    /**
     * Applies the same right-alignment rule as setHint, based on the text's script; with a watcher
     * attached, this also fires a report.
     */
    public void setText(String text) {
        openEndedEditText.setText(text);

        if(Util.isProbablyArabic(text) && Locale.getDefault().getLanguage().equalsIgnoreCase("en")){
            openEndedEditText.setGravity(Gravity.END);
        }else if(!Util.isProbablyArabic(text) && Locale.getDefault().getLanguage().equalsIgnoreCase("ar")){
            openEndedEditText.setGravity(Gravity.END);
        }
    }

    public void setType(int type) {
        questionType = type;
    }

    public void setWrong() {
        correctImageView.setVisibility(VISIBLE);
        correctImageView.setImageResource(R.drawable.cross);
    }

    /**
     * The click and text-change paths here call only the two-argument method.
     */
    public interface onSelectedCallback
    {
        void onSelected(int answerId, String answerText);
        void onSelected(int answerId);
    }

    /**
     * Used for inflation from XML, and keeps the same inflate-then-bind order.
     */
    public TextAnswerElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.text_answer_element, this);
        ButterKnife.bind(this);
    }

    /**
     * Fills the bar from 0 to progress, while the enclosing row's label shows the final value on
     * every frame instead of the current one.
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
            // For example, progress 60 at interpolated time 0.5 sets 30, and the cast truncates
            // the result.
            progressBar.setProgress((int)(interpolatedTime * progress));
            percentageTextView.setText(Util.formatFloatFractions(progress) + "%");

        }

        @Override
        public boolean willChangeBounds() {
            // Only the progress and the label change, never the view's bounds.
            return false;
        }
    }

    /**
     * Fills the bar from 0 to 100 whatever progress is, so time 0.5 gives 50, while the label
     * shows progress from the first frame.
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
            progressBar.setProgress((int)(interpolatedTime * 100));
            percentageTextView.setText(Util.formatFloatFractions(progress) + "%");

        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }
}
