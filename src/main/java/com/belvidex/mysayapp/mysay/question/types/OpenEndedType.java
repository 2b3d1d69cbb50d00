/*
 * Shows one open-ended survey question as a text box over a progress bar, with a percentage label
 * and a border drawn on the main layout. The full constructor inflates and binds the views, then
 * populate fills the hint and text from the question's first answer. It also keeps that answer's
 * text in step with every edit and, for an answered question, draws the statistics at once.
 * answerQuestion locks the box and posts a JSON payload through AnswerQuestionManager; success
 * reports the counts and animates the result, failure unlocks the box. getSelectedAnswer builds
 * the same payload without sending it, and both rely on selectedAnswerId having been set by
 * populate.
 */
package com.belvidex.mysayapp.mysay.question.types;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.AnswerQuestionManager;
import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;
import com.belvidex.mysayapp.mysay.question.QuestionAnsweredInterface;
import com.belvidex.mysayapp.mysay.question.models.AnswerQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.UserAnswer;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class OpenEndedType extends RelativeLayout {


    /**
     * Stays -1 until populate copies the first answer's id; answerQuestion and getSelectedAnswer
     * accept only values above zero, so without a populated answer nothing can be submitted.
     */
    int selectedAnswerId = -1;
    private int multiplier = 1;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.percentage_text_view)
    TextView percentageTextView;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.open_ended_edit_text)
    EditText openEndedEditText;
    DynamicQuestion question;

    OnOpenEndedAnsweredCallback answeredCallback;

    DynamicQuestionType.ShowHideProgress progressCallback;

    QuestionAnsweredInterface questionAnsweredListener;

    /**
     * When true, an answered question is not switched to statistics or locked, and the user's
     * stored text is loaded into the first answer instead.
     */
    boolean showUserAnswers;

    /**
     * group_id goes into the payload only when useGroupId is true and groupId is positive, so the
     * default -1 never gets sent.
     */
    boolean useGroupId = false;
    int groupId = -1;
    Context context;

    /**
     * Layout-inflation constructor: it binds views but never calls populate, so question stays
     * null; answerQuestion then does nothing and getSelectedAnswer shows the error toast and
     * returns null.
     */
    public OpenEndedType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.open_ended_container, this);
        ButterKnife.bind(this);
    }

    public OpenEndedType(Context context, boolean useGroupId, int groupId, DynamicQuestion question, OnOpenEndedAnsweredCallback answeredCallback, DynamicQuestionType.ShowHideProgress progressCallback, QuestionAnsweredInterface questionAnsweredListener, boolean showUserAnswers) {
        super(context);
        this.context = context;
        this.useGroupId = useGroupId;
        this.groupId = groupId;
        this.question = question;
        this.answeredCallback = answeredCallback;
        this.progressCallback = progressCallback;
        this.questionAnsweredListener = questionAnsweredListener;
        this.showUserAnswers = showUserAnswers;
        // Binding must happen before populate, which reads openEndedEditText straight away.
        inflate(getContext(), R.layout.open_ended_container, this);
        ButterKnife.bind(this);
        populate();
    }

    private void populate() {

        if (question != null) {

            // An answered question shown without the user's answers takes its answers list from
            // the general statistics, so the hint and percentages below come from them, and the
            // box is locked against editing.
            if (question.isAnswered() && !showUserAnswers) {

                question.setAnswers(question.getGeneralStatistics());
                openEndedEditText.setEnabled(false);
                openEndedEditText.setFocusableInTouchMode(false);
                openEndedEditText.setFocusable(false);
            }

            if (question.getAnswers() != null) {

                if (question.getAnswers() != null) {
                    if (showUserAnswers) {
                        // The stored text is copied only when the first user answer's string id
                        // matches the first answer's numeric id, ignoring case; for example "42"
                        // matches 42, while "43" leaves the answer untouched.
                        if (question.getUserAnswer() != null && !question.getUserAnswer().isEmpty() && !question.getAnswers().isEmpty() && question.getUserAnswer().get(0).getAnswerId().equalsIgnoreCase(String.valueOf(question.getAnswers().get(0).getAnswerId()))) {


                            question.getAnswers().get(0).setOpenEndedText(question.getUserAnswer().get(0).getValue());
                        }
                    }
                    if (!question.getAnswers().isEmpty()) {

                        DynamicAnswer answer = question.getAnswers().get(0);

                        openEndedEditText.setHint(answer.getDescription());

                        if (!TextUtils.isEmpty(question.getAnswers().get(0).getOpenEndedText())) {
                            openEndedEditText.setText(question.getAnswers().get(0).getOpenEndedText());
                        }
                        // Added after the setText above, so loading the initial text does not
                        // trigger it; from then on every keystroke is written back into the first
                        // answer, so the model holds the current text even if nothing is
                        // submitted.
                        openEndedEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                question.getAnswers().get(0).setOpenEndedText(s.toString());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        selectedAnswerId = answer.getAnswerId();

                    }

                    if (question.isAnswered() && !showUserAnswers) {

                        // Reports the counts already stored on the question, matching what
                        // onSuccess reports after a fresh submit.
                        answeredCallback.onOpenEndedAnswered(question.getNbTargets(), question.getTotalAnswers(), question.getToolTip());

                        showResults(question.getGeneralStatistics(), question.getUserAnswer(), false);

                    }

                }
            }
        }

    }

    /**
     * Locks the box and draws the first statistic; answers must be non-empty because index 0 is
     * read without a check. A confidential question draws a full bar only when the user's answer
     * matches, and draws nothing otherwise.
     */
    private void showResults(List<DynamicAnswer> answers, List<UserAnswer> userAnswers, boolean animate) {

        int[] colorArray = getResources().getIntArray(R.array.colors);
        openEndedEditText.setEnabled(false);
        openEndedEditText.setFocusable(false);
        openEndedEditText.setFocusableInTouchMode(false);

        if (!question.isConfidential()) {

            setMax(100);

            // Colour index 0 modulo the array length always picks the first palette colour; the
            // border is 2dp black when the user's first answer matches the first statistic, and
            // the thin separator colour otherwise.
            setProgressMultiplier(100);
            if (userAnswers != null && !userAnswers.isEmpty()) {
                if (userAnswers.get(0).getAnswerId().equalsIgnoreCase(String.valueOf(answers.get(0).getAnswerId()))) {
                    setProgressColor(colorArray[0 % colorArray.length], true);
                    openEndedEditText.setText(userAnswers.get(0).getValue());
                } else {
                    setProgressColor(colorArray[0 % colorArray.length], false);
                }

            } else {
                setProgressColor(colorArray[0 % colorArray.length], false);
            }

            // The animated path, used after a successful submit, waits 200 ms and then fills over
            // 1000 ms; populate uses the immediate path.
            if (animate) {
                setProgressAnimated(answers.get(0).getPercentage(), 200, 1000, question.isConfidential());
            } else {
                setProgress(answers.get(0).getPercentage(), question.isConfidential());
            }
        } else {
            // For confidential results only the user's own matching answer is shown, as a full
            // 100% bar in the confidential colour with the percentage label hidden.
            if (userAnswers != null && !userAnswers.isEmpty() && userAnswers.get(0).getAnswerId().equalsIgnoreCase(String.valueOf(answers.get(0).getAnswerId()))) {
                openEndedEditText.setText(userAnswers.get(0).getValue());
                setMax(100);
                setProgressColor(getResources().getColor(R.color.confidential_answer_color), true);
                setProgressMultiplier(100);

                if (animate) {
                    setProgressAnimated(100f, 200, 1000, question.isConfidential());
                } else {
                    setProgress(100f, question.isConfidential());
                }

            }
        }

    }

    /**
     * Marks the question answered and locks the box before the request is sent; onFail reverts
     * both flags, so the user can edit and retry. Example payload: {"target_id": T, "group_id": 7,
     * "answers": [{"answer_id": 42, "value": "text"}]}.
     */
    public void answerQuestion() {

        if (question != null) {

            if (selectedAnswerId > 0 && !TextUtils.isEmpty(openEndedEditText.getText().toString())) {

                question.setIsAnswered(true);
                openEndedEditText.setEnabled(false);
                openEndedEditText.setFocusableInTouchMode(false);
                openEndedEditText.setFocusable(false);
                JsonObject postParam = new JsonObject();
                postParam.addProperty("target_id", question.getTargetId());
                if (useGroupId && groupId > 0) {

                    postParam.addProperty("group_id", groupId);

                }
                JsonArray answers = new JsonArray();
                JsonObject selectedAnswer = new JsonObject();
                selectedAnswer.addProperty("answer_id", selectedAnswerId);
                selectedAnswer.addProperty("value", openEndedEditText.getText().toString());
                answers.add(selectedAnswer);

                // Mirrors the sent answer with a string id, so showResults can match it against
                // the statistics' ids once the server replies.
                final List<UserAnswer> userAnswers = new ArrayList<>();
                UserAnswer answer = new UserAnswer();
                answer.setAnswerId(String.valueOf(selectedAnswerId));
                answer.setValue(openEndedEditText.getText().toString());
                userAnswers.add(answer);

                postParam.add("answers", answers);

                // progressCallback is handed through so the manager can show and hide progress
                // around the request.
                AnswerQuestionManager.answerQuestion(context, postParam, progressCallback, new AnswerQuestionManager.OnAnswered() {
                    @Override
                    public void onFail() {
                        question.setIsAnswered(false);
                        openEndedEditText.setEnabled(true);
                        openEndedEditText.setFocusableInTouchMode(true);
                        openEndedEditText.setFocusable(true);
                    }

                    @Override
                    public void onSuccess(AnswerQuestionResponse response) {
                        answeredCallback.onOpenEndedAnswered(response.getNbTargets(), response.getTotalAnswers(), response.getToolTip());
                        // Results are redrawn only when the response carries non-empty statistics;
                        // the answered callback and the listener fire either way.
                        if (response.getGeneralStatistics() != null && !response.getGeneralStatistics().isEmpty()) {
                            question.setGeneralStatistics(response.getGeneralStatistics());
                            question.setUserAnswer(userAnswers);
                            showResults(response.getGeneralStatistics(), userAnswers, true);
                        }
                        if (questionAnsweredListener != null) {
                            questionAnsweredListener.questionAnswered();
                        }
                    }
                });

            } else {
                Toast.makeText(context, R.string.please_fill_answer_first, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same payload and validation as answerQuestion, but it does not mark the question answered,
     * lock the box or send anything; on invalid input it shows a toast and returns null.
     */
    public JsonObject getSelectedAnswer() {

        if (question != null) {

            if (selectedAnswerId > 0 && !TextUtils.isEmpty(openEndedEditText.getText().toString())) {
                JsonObject postParam = new JsonObject();
                postParam.addProperty("target_id", question.getTargetId());
                if (useGroupId && groupId > 0) {

                    postParam.addProperty("group_id", groupId);

                }
                JsonArray answers = new JsonArray();
                JsonObject selectedAnswer = new JsonObject();
                selectedAnswer.addProperty("answer_id", selectedAnswerId);
                selectedAnswer.addProperty("value", openEndedEditText.getText().toString());
                answers.add(selectedAnswer);
                postParam.add("answers", answers);
                return postParam;

            } else {
                Toast.makeText(context, R.string.please_fill_answer_first, Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();

        }

        return null;

    }

    public interface OnOpenEndedAnsweredCallback {

        void onOpenEndedAnswered(int nbTargets, int totalAnswers, String tooltip);
    }

    public void setMax(final int max){
        progressBar.setMax(max);
    }

    /**
     * The bar gets the progress truncated to an int, while the label formats the full float; for
     * example, 37.5 sets the bar to 37 but the label is built from 37.5.
     */
    public void setProgress(final float progress, boolean isConfidential) {

        if(isConfidential){
            percentageTextView.setVisibility(GONE);
        }else {
            percentageTextView.setVisibility(VISIBLE);
        }
        progressBar.setProgress((int)progress);
        percentageTextView.setText(Util.formatFloatFractions(progress) + "%");
    }

    /**
     * Holds the running animation so that a new animated call can cancel it before starting its
     * own.
     */
    private ProgressAnimator progressAnimator;

    public void setProgressAnimated(final float progress, int delay, int duration, final boolean isConfidential) {

        // The Handler binds to the calling thread's Looper; delay is in milliseconds, and the
        // label visibility and animation are set only when the runnable fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }

                if(isConfidential){
                    percentageTextView.setVisibility(GONE);
                }else {
                    percentageTextView.setVisibility(VISIBLE);
                }
                progressAnimator = new ProgressAnimator(progressBar, progress);
                progressAnimator.setDuration(duration);
                progressAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
                progressBar.startAnimation(progressAnimator);
            }
        }, delay);

    }

    /**
     * Builds a fresh fill and border on each call, so switching between user-answer and plain
     * styling just means calling it again.
     */
    public void setProgressColor(final int color, boolean isUserAnswer) {

        int borderSize = Util.dpToPx(getContext(),1);
        int userAnswerBorderSize = Util.dpToPx(getContext(),2);

        GradientDrawable gd =
                new GradientDrawable();
        gd.setColor(color); // Changes this drawbale to use a single color instead of a gradient

        // Clipped horizontally from the start edge, so the ProgressBar's level reveals the solid
        // colour in proportion to progress over max.
        ClipDrawable pd = new ClipDrawable(gd, Gravity.START, ClipDrawable.HORIZONTAL);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        if(isUserAnswer) {
            gradientDrawable.setStroke(userAnswerBorderSize, Color.BLACK);
        }else {
            gradientDrawable.setStroke(borderSize, getResources().getColor(R.color.poller_seperator_color));
        }
        gradientDrawable.setCornerRadius(Util.dpToPx(getContext(),1));

        progressBar.setProgressDrawable(pd);

        // The border sits on mainLayout rather than on the bar; its transparent fill leaves the
        // content behind it visible.
        mainLayout.setBackground(gradientDrawable);

    }


    /**
     * Inner class because it writes the outer view's percentage label. Each frame sets the bar to
     * interpolatedTime times the target, so a target of 60 at interpolated time 0.5 gives 30,
     * while the label shows the final value throughout.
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
            progressBar.setProgress((int)(interpolatedTime * progress));
            percentageTextView.setText(Util.formatFloatFractions(progress) + "%");
        }

        @Override
        public boolean willChangeBounds() {
            // Only progress and text change, not the view's bounds.
            return false;
        }
    }

    public void setProgressMultiplier(int progressMultiplier) {

        this.multiplier = progressMultiplier;

    }
}
