/*
 * Shows a one-pin slider question and submits its answer. Construction inflates the layout, binds
 * the views and runs populate, which either shows result statistics for an answered question or
 * sets up the bar from the first answer's start, end and step. The first ACTION_UP on the bar
 * unlocks answering and places the pin near the tap. answerQuestion sends the right pin's value
 * with the target and optional group id through AnswerQuestionManager and, on success, swaps the
 * slider for the stat view; getSelectedAnswer builds the same payload without sending it. The
 * shared DynamicQuestion carries the answered, canAnswer, rightIndex, user answer and stat state
 * between these steps.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appyvet.rangebar.RangeBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.AnswerQuestionManager;
import com.belvidex.mysayapp.mysay.question.AveragePinLayout;
import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;
import com.belvidex.mysayapp.mysay.question.QuestionAnsweredInterface;
import com.belvidex.mysayapp.mysay.question.UserAnswerPinLayout;
import com.belvidex.mysayapp.mysay.question.models.AnswerQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.RangeSliderStat;
import com.belvidex.mysayapp.mysay.question.models.UserAnswer;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RangeSliderAnswerType extends RelativeLayout {

    @BindView(R.id.slider)
    RangeBar slider;
    @BindView(R.id.range_slider_stat)
    RelativeLayout rangeSliderStatLayout;
    @BindView(R.id.slider_layout)
    RelativeLayout sliderLayout;
    @BindView(R.id.start)
    TextView startTextView;
    @BindView(R.id.end)
    TextView endTextView;
    @BindView(R.id.end_stat)
    TextView endStatTextView;
    @BindView(R.id.start_stat)
    TextView startStatTextView;
    @BindView(R.id.user_answer)
    LinearLayout userAnswerLayout;
    @BindView(R.id.avergae_layout)
    LinearLayout avergaeLayout;
    @BindView(R.id.informative_text_view)
    TextView informativeTextView;
    /**
     * Kept for building pin layouts, converting dp to pixels and showing toasts.
     */
    Context context;
    /**
     * The group id goes into the payload only when hasGroup is true and groupId is above zero, so
     * the default -1 never qualifies.
     */
    boolean hasGroup = false;
    int groupId = -1;

    /**
     * Null when the view is built through the layout constructor; then populate and answerQuestion
     * do nothing, and getSelectedAnswer shows a toast and returns null.
     */
    DynamicQuestion question;
    AlreadyAnsweredRangeSliderQuestion alreadyAnsweredListener;
    DynamicQuestionType.ShowHideProgress progressCallback;
    QuestionAnsweredInterface questionAnsweredListener;
    /**
     * When true, an answered question keeps the slider and restores its saved value instead of
     * switching to the stat view.
     */
    boolean restoreUserAnswer;

    /**
     * Layout constructor: inflates and binds the views but leaves question null and never calls
     * populate, so the bar stays unconfigured.
     */
    public RangeSliderAnswerType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.range_slider_answer_container, this);
        ButterKnife.bind(this);
    }

    public RangeSliderAnswerType(Context context, boolean hasGroup, int groupId, DynamicQuestion question,
                                 AlreadyAnsweredRangeSliderQuestion alreadyAnsweredListener,
                                 DynamicQuestionType.ShowHideProgress progressCallback,
                                 QuestionAnsweredInterface questionAnsweredListener, boolean restoreUserAnswer) {
        super(context);
        this.context = context;
        this.hasGroup = hasGroup;
        this.groupId = groupId;
        this.question = question;
        this.alreadyAnsweredListener = alreadyAnsweredListener;
        this.progressCallback = progressCallback;
        this.questionAnsweredListener = questionAnsweredListener;
        this.restoreUserAnswer = restoreUserAnswer;
        // The fields are set first, and the views are inflated and bound before populate, because
        // populate reads both; ButterKnife.bind fills the @BindView fields from the layout that
        // has just been inflated.
        inflate(getContext(), R.layout.range_slider_answer_container, this);
        ButterKnife.bind(this);
        populate();
    }

    /**
     * Configures the bar from the question's first answer. For an answered question it first
     * reports the counts and shows the stats, then still sets up the bar underneath, which
     * showStat has hidden if stats exist.
     */
    private void populate() {
        if (question != null) {
            if (question.isAnswered() && !restoreUserAnswer) {
                if (alreadyAnsweredListener != null) {
                    alreadyAnsweredListener.alreadyAnsweredRangeSliderQuestion(question.getNbTargets(), question.getTotalAnswers(), question.getToolTip());
                }
                showStat(question.getRangeSliderStat(), question.getUserAnswer());
            }

            // Every step below reads answer 0, so nothing is configured when the answer list is
            // null or empty.
            if (question.getAnswers() != null && !question.getAnswers().isEmpty()) {

                // Restores only when the saved answer id matches one of the answers, compared as
                // text ignoring case; a match also unlocks answering.
                if (restoreUserAnswer && question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) {
                    for (int i = 0; i < question.getAnswers().size(); i++) {
                        if (question.getUserAnswer().get(0).getAnswerId().equalsIgnoreCase(String.valueOf(question.getAnswers().get(i).getAnswerId()))) {
                            // Restores the pin from the saved value's offset from the first answer's
                            // start, divided by its step. For example, value "50" with start 0 and
                            // step 10 gives right index 5.
                            question.setRightIndex((int) ((Float.parseFloat(question.getUserAnswer().get(0).getValue()) -
                                    question.getAnswers().get(0).getStart()) /
                                    question.getAnswers().get(0).getStep()));
                            question.setCanAnswer(true);
                            informativeTextView.setText("");
                        }

                    }
                }


                // Only the right pin carries the answer: its index is restored and its value is
                // sent, while the left pin stays at the start.
                slider.setRangeBarEnabled(false);
                slider.setTickHeight(0f);
                // Until the user has touched the bar, the connecting line and selector are
                // transparent, so no value looks chosen.
                if (!question.isCanAnswer()) {
                    slider.setConnectingLineColor(getResources().getColor(R.color.transparent));
                    slider.setSelectorColor(getResources().getColor(R.color.transparent));
                } else {
                    slider.setConnectingLineColor(getResources().getColor(R.color.slider_orange));
                    slider.setSelectorColor(getResources().getColor(R.color.slider_orange));
                }

                slider.setPinColor(getResources().getColor(R.color.slider_orange));
                slider.setBarColor(getResources().getColor(R.color.poller_seperator_color));
                slider.setPinRadius(Util.dpToPx(context, 23));

                try {

                    // The listener acts only on the first ACTION_UP while answering is still
                    // locked; after that, touches are left to the bar itself.
                    slider.setOnTouchListener((view, motionEvent) -> {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (!question.isCanAnswer()) {
                                question.setCanAnswer(true);
                                informativeTextView.setText("");
                                slider.setConnectingLineColor(getResources().getColor(R.color.slider_orange));
                                slider.setSelectorColor(getResources().getColor(R.color.slider_orange));

                                // The tap's x, which is relative to the bar, divided by the bar's
                                // width gives a fraction of the track; the screen location cancels
                                // out of containerSize.
                                float clickedValue = motionEvent.getX();
                                int[] location = new int[2];
                                slider.getLocationOnScreen(location);
                                int containerStart = location[0];
                                int containerEnd = location[0] + slider.getWidth();
                                float containerSize = containerEnd - containerStart;
                                float relativeLeftPos = clickedValue / containerSize;
                                // Taps in the outer tenth on either side, or outside the bar, snap
                                // the right pin to the start or end value.
                                if (relativeLeftPos > 0.0f && relativeLeftPos < 0.1) {
                                    slider.setRangePinsByValue(slider.getTickStart(), slider.getTickStart());
                                } else if (relativeLeftPos < 1.0f && relativeLeftPos > 0.9) {
                                    slider.setRangePinsByValue(slider.getTickStart(), slider.getTickEnd());
                                } else if (relativeLeftPos < 0.0f) {
                                    slider.setRangePinsByValue(slider.getTickStart(), slider.getTickStart());
                                } else if (relativeLeftPos > 1.0f) {
                                    slider.setRangePinsByValue(slider.getTickStart(), slider.getTickEnd());
                                } else {
                                    // Otherwise the right pin goes to the tick count times the
                                    // fraction, truncated to an int. For example, start 0, end
                                    // 100, interval 10 and a tap at 0.45 of the width give 10 *
                                    // 0.45 = 4.5, so index 4.
                                    slider.setRangePinsByIndices(slider.getLeftIndex(), (int) (((double) (slider.getTickEnd() - slider.getTickStart()) / slider.getTickInterval()) * relativeLeftPos));
                                }
                                // Stored on the question so that a later populate can put the pin
                                // back through rightIndex.
                                question.setRightIndex(slider.getRightIndex());

                            }
                        }
                        // Returning false lets the bar's own touch handling run as well, so the
                        // bar still moves the pin.
                        return false;
                    });

                } catch (Exception e) {

                }

                if (question.isCanAnswer()) {
                    informativeTextView.setText("");
                }

                // The bar is set up only when the range holds at most 10000 steps; for example, 0
                // to 1,000,000 with step 10 is 100000 steps, so the bar and its labels are hidden
                // instead.
                if (((question.getAnswers().get(0).getEnd() - question.getAnswers().get(0).getStart()) / question.getAnswers().get(0).getStep()) <= 10000) {
                    slider.setTickEnd(question.getAnswers().get(0).getEnd());
                    slider.setTickStart(question.getAnswers().get(0).getStart());
                    slider.setTickInterval(question.getAnswers().get(0).getStep());
                    // Both pins start at the start value; a saved or tapped rightIndex then moves
                    // the right pin.
                    slider.setRangePinsByValue(question.getAnswers().get(0).getStart(), question.getAnswers().get(0).getStart());


                    // Groups thousands with the default locale's separator and shows no fraction
                    // digits, so 1234567 appears as 1,234,567.
                    DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                    String start = formatter.format(question.getAnswers().get(0).getStart());
                    String end = formatter.format(question.getAnswers().get(0).getEnd());

                    startTextView.setText(start);
                    endTextView.setText(end);

                    // A value of -1 means no pin position has been restored or tapped yet.
                    if (question.getRightIndex() > -1) {
                        slider.setRangePinsByIndices(slider.getLeftIndex(), question.getRightIndex());
                    }
                } else {
                    slider.setVisibility(GONE);
                    startTextView.setVisibility(GONE);
                    endTextView.setVisibility(GONE);

                }


            }
        }
    }

    /**
     * Replaces the slider with the result view. The average pin is shown only for non-confidential
     * questions. Each pin sits at a fraction of the bar: 0 at start, 1 at end, otherwise
     * (value - start) / (end - start). For example, average 25 with start 0 and end 100 gives 0.25.
     */
    private void showStat(RangeSliderStat rangeSliderStat, List<UserAnswer> userAnswer) {
        // Without stats nothing changes, so the slider stays visible.
        if (rangeSliderStat != null) {
            rangeSliderStatLayout.setVisibility(VISIBLE);
            sliderLayout.setVisibility(GONE);

            DecimalFormat formatter = new DecimalFormat("#,###,###,###");
            String start = formatter.format(rangeSliderStat.getStart());
            String end = formatter.format(rangeSliderStat.getEnd());

            startStatTextView.setText(start);
            endStatTextView.setText(end);

            // Confidential questions show only the user's own pin, not the average.
            if (!question.isConfidential()) {
                if (userAnswer != null && !userAnswer.isEmpty()) {
                    if (rangeSliderStat.getAverage() == rangeSliderStat.getStart()) {
                        AveragePinLayout pinLayout = new AveragePinLayout(context, 0, rangeSliderStat.getAverage());
                        avergaeLayout.addView(pinLayout);
                    } else if (rangeSliderStat.getAverage() == rangeSliderStat.getEnd()) {
                        AveragePinLayout pinLayout = new AveragePinLayout(context, 1, rangeSliderStat.getAverage());
                        avergaeLayout.addView(pinLayout);
                    } else {
                        AveragePinLayout pinLayout = new AveragePinLayout(context, (rangeSliderStat.getAverage() - rangeSliderStat.getStart()) / (rangeSliderStat.getEnd() - rangeSliderStat.getStart()), rangeSliderStat.getAverage());
                        avergaeLayout.addView(pinLayout);
                    }
                } else {
                    AveragePinLayout pinLayout = new AveragePinLayout(context, (rangeSliderStat.getAverage() - rangeSliderStat.getStart()) / (rangeSliderStat.getEnd() - rangeSliderStat.getStart()), rangeSliderStat.getAverage());
                    avergaeLayout.addView(pinLayout);
                }
            }
            try {
                if (userAnswer != null && !userAnswer.isEmpty()) {
                    // The value is compared as an int for the start and end cases but parsed as a
                    // float for the fraction; a value such as "12.5" makes Integer.parseInt throw,
                    // so the catch below is reached and no user pin is added.
                    if (Integer.parseInt(userAnswer.get(0).getValue()) == rangeSliderStat.getStart()) {
                        UserAnswerPinLayout pinLayout = new UserAnswerPinLayout(context, 0, userAnswer.get(0).getValue());
                        userAnswerLayout.addView(pinLayout);
                    } else if (Integer.parseInt(userAnswer.get(0).getValue()) == rangeSliderStat.getEnd()) {
                        UserAnswerPinLayout pinLayout = new UserAnswerPinLayout(context, 1, userAnswer.get(0).getValue());
                        userAnswerLayout.addView(pinLayout);
                    } else {
                        UserAnswerPinLayout pinLayout = new UserAnswerPinLayout(context, (Float.parseFloat(userAnswer.get(0).getValue()) - rangeSliderStat.getStart()) / (rangeSliderStat.getEnd() - rangeSliderStat.getStart()), userAnswer.get(0).getValue());
                        userAnswerLayout.addView(pinLayout);
                    }
                }
            } catch (Exception e) {
                Log.e("", "");
            }

        }
    }

    /**
     * Receives the number of targets, the total answers and a tooltip, both when populate finds
     * the question answered and after a successful submit.
     */
    public interface AlreadyAnsweredRangeSliderQuestion {
        void alreadyAnsweredRangeSliderQuestion(int nbTargets, int totalAnswers, String toolTip);
    }

    /**
     * Submits the right pin's value if the user has touched the bar; otherwise it shows a toast
     * asking them to slide.
     */
    public void answerQuestion() {
        if (question != null) {
            if (question.isCanAnswer()) {
                // The question is marked answered before the request is sent, and onFail sets it
                // back to false.
                question.setIsAnswered(true);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("target_id", question.getTargetId());
                // Payload shape: {target_id, optional group_id, answers: [{answer_id, value}]},
                // with a single entry for the first answer.
                if (hasGroup && groupId > 0) {
                    jsonObject.addProperty("group_id", groupId);
                }
                JsonArray jsonArray = new JsonArray();
                List<UserAnswer> userAnswers = new ArrayList<>();

                String rightValue = slider.getRightPinValue();

                JsonObject leftValue1 = new JsonObject();
                leftValue1.addProperty("answer_id", question.getAnswers().get(0).getAnswerId());
                leftValue1.addProperty("value", rightValue);
                jsonArray.add(leftValue1);

                // A local copy of the answer, which is stored on the question and drawn as the
                // user pin only once the server returns stats.
                UserAnswer userAnswer = new UserAnswer();
                userAnswer.setAnswerId(String.valueOf(question.getAnswers().get(0).getAnswerId()));
                userAnswer.setValue(rightValue);
                userAnswers.add(userAnswer);

                jsonObject.add("answers", jsonArray);
                AnswerQuestionManager.answerQuestion(context, jsonObject, progressCallback, new AnswerQuestionManager.OnAnswered() {
                    @Override
                    public void onSuccess(AnswerQuestionResponse response) {
                        alreadyAnsweredListener.alreadyAnsweredRangeSliderQuestion(response.getNbTargets(), response.getTotalAnswers(), response.getToolTip());
                        // Without stats in the response the slider stays in place, though the
                        // listeners are still told the question was answered.
                        if (response.getRangeSliderStat() != null) {
                            question.setRangeSliderStat(response.getRangeSliderStat());
                            question.setUserAnswer(userAnswers);
                            showStat(response.getRangeSliderStat(), userAnswers);

                        }

                        if (questionAnsweredListener != null) {
                            questionAnsweredListener.questionAnswered();
                        }
                    }

                    @Override
                    public void onFail() {
                        question.setIsAnswered(false);
                    }
                });
            } else {
                Toast.makeText(context, R.string.please_slide_to_answer, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the same payload as answerQuestion without sending it and marks the question
     * answered; it returns null with a toast while question is null or answering is still locked.
     */
    public JsonObject getSelectedAnswer() {
        if (question != null && question.isCanAnswer()) {
            question.setIsAnswered(true);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("target_id", question.getTargetId());
            if (hasGroup && groupId > 0) {
                jsonObject.addProperty("group_id", groupId);
            }
            JsonArray jsonArray = new JsonArray();
            List<UserAnswer> userAnswers = new ArrayList<>();

            String rightValue = slider.getRightPinValue();

            JsonObject leftValue1 = new JsonObject();
            leftValue1.addProperty("answer_id", question.getAnswers().get(0).getAnswerId());
            leftValue1.addProperty("value", rightValue);
            jsonArray.add(leftValue1);

            jsonObject.add("answers", jsonArray);
            return jsonObject;
        } else {
            Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
