/*
 * Renders one survey question's answers, either as a grid of ImageAnswerElement children or as a
 * vertical list of TextAnswerElement children, and sends the chosen answer through
 * AnswerQuestionManager. The full constructor stores the question and handlers, inflates and binds
 * the two containers, then populate builds one child per answer and attaches selection callbacks.
 * A tap (or answerOpenEnded for typed answers) reaches answerQuestion, which marks the question
 * answered, posts a JSON body with target_id, an optional group_id and an answers array, and on
 * success stores the returned statistics and draws them with showResults. In select-only mode taps
 * only change selection, and getSelectedAnswer later builds the same JSON without sending it.
 * Throughout, child index i in a container is paired with index i of the question's answer and
 * statistics lists.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.AnswerQuestionManager;
import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;
import com.belvidex.mysayapp.mysay.question.QuestionAnsweredInterface;
import com.belvidex.mysayapp.mysay.question.answers.ImageAnswerElement;
import com.belvidex.mysayapp.mysay.question.answers.TextAnswerElement;
import com.belvidex.mysayapp.mysay.question.models.AnswerQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.UserAnswer;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GeneralAnswerType extends RelativeLayout {

    Context context;

    @BindView(R.id.answers_layout)
    LinearLayout textAnswers;

    @BindView(R.id.image_answers)
    GridLayout imageAnswers;

    DynamicQuestion question;
    OnGeneralAnsweredCallback answeredCallback;
    /**
     * When true, taps only change which element is selected and nothing is sent; populate then
     * restores the user's earlier pick instead of swapping in statistics.
     */
    boolean selectOnly;
    /**
     * group_id is added to every payload only when grouped is true and groupId is above zero, so
     * the default of -1 leaves it out.
     */
    boolean grouped = false;
    int groupId = -1;
    DynamicQuestionType.ShowHideProgress progressHandler;
    QuestionAnsweredInterface questionAnsweredListener;

    /**
     * Fields must be assigned before populate runs because it reads all of them; ButterKnife.bind
     * has to follow inflate so the two containers exist when they are looked up.
     */
    public GeneralAnswerType(Context context, boolean grouped, int groupId, DynamicQuestion question, OnGeneralAnsweredCallback callback,
                             DynamicQuestionType.ShowHideProgress progressHandler, QuestionAnsweredInterface questionAnsweredListener, boolean selectOnly) {
        super(context);
        this.context = context;
        this.grouped = grouped;
        this.groupId = groupId;
        this.question = question;
        this.answeredCallback = callback;
        this.progressHandler = progressHandler;
        this.questionAnsweredListener = questionAnsweredListener;
        this.selectOnly = selectOnly;
        inflate(getContext(), R.layout.general_answer_container, this);
        ButterKnife.bind(this);
        populate();
    }

    /**
     * Layout-inflation constructor: question stays null and populate is not called, so the view
     * stays empty, the answer methods do nothing, and getSelectedAnswer only shows an error toast
     * and returns null.
     */
    public GeneralAnswerType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.general_answer_container, this);
        ButterKnife.bind(this);
    }

    private void populate() {
        if (question == null) {
            return;
        }

        // For an already answered question outside select-only mode, the answer list is replaced
        // on the model itself by the general statistics, so the children built below line up index
        // for index with the list later passed to showResults.
        if (question.isAnswered() && !selectOnly) {
            question.setAnswers(question.getGeneralStatistics());
        }

        if (question.getAnswers() == null || question.getAnswers().isEmpty()) {
            return;
        }
        if (question.isImageAnswer()) {
            textAnswers.setVisibility(GONE);
            imageAnswers.setVisibility(VISIBLE);
            for (int i = 0; i < question.getAnswers().size(); i++) {
                ImageAnswerElement answer = new ImageAnswerElement(context);

                answer.setDynamicAnswer(question.getAnswers().get(i));
                answer.setType(question.getQuestionType());
                answer.setSelectOnly(selectOnly);
                answer.setAnswer(question.getAnswers().get(i).getDescription());
                answer.setAnswerId(question.getAnswers().get(i).getAnswerId());
                answer.setAnswerImage(question.getAnswers().get(i).getPicture());

                // We need to implement a clickListener here if the answer is not an open ended
                if (!question.getAnswers().get(i).isOpenEnded()) {
                    answer.setOnSelectedCallback(new ImageAnswerElement.onSelectedCallback() {
                        @Override
                        public void onSelected(int answerId) {}

                        @Override
                        public void onSelected(int answerId, String value) {
                            // This refers to selected but not answered
                            if (selectOnly) {
                                for (int k = 0; k < imageAnswers.getChildCount(); k++) {
                                    ImageAnswerElement imageAnswer = (ImageAnswerElement) imageAnswers.getChildAt(k);
                                    if (imageAnswer.getAnswerId() != answerId) {
                                        imageAnswer.select(false);
                                    }
                                }
                            } else {
                                if (answeredCallback != null) {
                                    // If the question is answered, do nothing
                                    if (question.isAnswered()) {
                                        return;
                                    }
                                    answerQuestion(answerId, value);
                                }
                            }
                        }
                    });
                }

                // Restores the earlier pick: only the first UserAnswer is compared, and its string
                // id is matched case-insensitively against the decimal text of this answer's int
                // id, e.g. "7" matches 7.
                if (selectOnly && question.isAnswered()) {
                   // We see if this answer is checked
                    if (question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) {
                        if (question.getUserAnswer().get(0).getAnswerId().equalsIgnoreCase(String.valueOf(question.getAnswers().get(i).getAnswerId()))) {
                            answer.select(true);
                        }
                    }
                }

                GridLayout.LayoutParams answerParams = new GridLayout.LayoutParams();
                // Before the first layout pass the grid width is 0, so cells get zero width with
                // weight 1 and share the columns; once measured, each cell is a square of width /
                // 2.3, e.g. a 1000 px grid gives 434 px cells, room for two per row.
                if (imageAnswers.getWidth() == 0) {
                    answerParams.height = LayoutParams.WRAP_CONTENT;
                    answerParams.width = 0;
                    answerParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                } else {
                    answerParams.height = (int) ((float) imageAnswers.getWidth() / 2.3f);
                    answerParams.width = (int) ((float) imageAnswers.getWidth() / 2.3f);
                }

                // Resize description - excess text gets hidden
                if (question.getAnswers().get(i).getDescription().length() > 50) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels / 2;
                    int textSize = Util.getHeight(context, question.getAnswers().get(i).getDescription(), 13, width - Util.dpToPx(context, 45));
                    int containerSize = width - Util.dpToPx(context, 40);
                    if (textSize > containerSize) {
                        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) answer.getAnswerTextView().getLayoutParams();
                        textViewParams.height = width - Util.dpToPx(context, 50);
                        answer.getAnswerTextView().setLayoutParams(textViewParams);
                    }
                }
                imageAnswers.addView(answer, answerParams);
            }
            // Already answered: reports the stored counts and draws the results without animation.
            // answeredCallback is called without a null check here, so it must be set for answered
            // questions.
            if (question.isAnswered() && !selectOnly) {
                answeredCallback.onGeneralAnswered(question.getNbTargets(), question.getTotalAnswers(), question.getToolTip());
                showResults(question.getGeneralStatistics(), question.getUserAnswer(), false);
            }
        } else {
            // Text mode uses the vertical list; the image grid is hidden so only one container
            // holds children, which showResults and getSelectedAnswer rely on.
            textAnswers.setVisibility(VISIBLE);
            imageAnswers.setVisibility(GONE);

            for (int i = 0; i < question.getAnswers().size(); i++) {
                TextAnswerElement answer = new TextAnswerElement(context);

                answer.setDynamicAnswer(question.getAnswers().get(i));
                answer.setType(question.getQuestionType());
                answer.setSelectOnly(selectOnly);
                answer.setAnswer(question.getAnswers().get(i).getDescription());
                answer.setAnswerId(question.getAnswers().get(i).getAnswerId());
                // The tag holds the DynamicAnswer model for this row.
                answer.setTag(question.getAnswers().get(i));
                answer.setOpenEnded(question.getAnswers().get(i).isOpenEnded());

                // Open ended answer outside of select-only mode
                if (question.getAnswers().get(i).isOpenEnded() && !selectOnly) {
                    if (question.isAnswered()) {
                        // Fill the field with the answer description
                        if (question.getUserAnswer() != null && !question.getUserAnswer().isEmpty() &&
                                question.getUserAnswer().get(0).getAnswerId().equalsIgnoreCase(String.valueOf(question.getAnswers().get(i).getAnswerId()))) {
                            answer.openEndedEditText.setText(question.getAnswers().get(i).getDescription());
                        } else {
                            answer.openEndedEditText.setText(question.getAnswers().get(i).getDescription());
                        }
                    } else {
                        answer.openEndedEditText.setHint(question.getAnswers().get(i).getDescription());
                    }
                } else {
                    // Here we need to add a callback if the answer is answered or not.
                    answer.setOnSelectedCallback(new TextAnswerElement.onSelectedCallback() {
                        @Override
                        public void onSelected(int answerId) {}

                        @Override
                        public void onSelected(int answerId, String value) {
                            // This refers to selected but not answered
                            if (selectOnly) {
                                for (int k = 0; k < textAnswers.getChildCount(); k++) {
                                    TextAnswerElement textAnswer = (TextAnswerElement) textAnswers.getChildAt(k);
                                    if (textAnswer.getAnswerId() != answerId) {
                                        textAnswer.select(false);
                                    }
                                }
                            } else {
                                if (answeredCallback != null) {
                                    // If the question is answered, do nothing
                                    if (question.isAnswered()) {
                                        return;
                                    }
                                    answerQuestion(answerId, value);
                                }
                            }
                        }
                    });
                }

                // In select-only mode the earlier pick is reselected, and if it was open-ended its
                // typed value is copied back from the first stored UserAnswer.
                if (selectOnly && question.isAnswered()) {
                    // We see if this answer is checked
                    if (question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) {
                        if (question.getUserAnswer().get(0).getAnswerId().equalsIgnoreCase(String.valueOf(question.getAnswers().get(i).getAnswerId()))) {
                            answer.select(true);
                            if (question.getAnswers().get(i).isOpenEnded()) {
                                // Fill the open ended field with the answer
                                answer.openEndedEditText.setText(question.getUserAnswer().get(0).getValue());
                            }
                        }
                    }
                }

                // Resize description - excess text gets hidden
                if (question.getAnswers().get(i).getDescription().length() > 100) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels - Util.dpToPx(context, 50);
                    int heightTemp = Util.getHeight(context, question.getAnswers().get(i).getDescription(), 12, width);

                    if (heightTemp > Util.dpToPx(context, 32)) {
                        LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                heightTemp + Util.dpToPx(context, 16));
                        textAnswers.addView(answer, answerParams);
                    } else {
                        LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                Util.dpToPx(context, 48));
                        textAnswers.addView(answer, answerParams);
                    }
                } else {
                    LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            Util.dpToPx(context,48));
                    textAnswers.addView(answer, answerParams);
                }
            }

            // Same answered-state handling as the image branch, with the same requirement that
            // answeredCallback is set.
            if (question.isAnswered() && !selectOnly) {
                answeredCallback.onGeneralAnswered(question.getNbTargets(), question.getTotalAnswers(), question.getToolTip());
                showResults(question.getGeneralStatistics(), question.getUserAnswer(), false);
            }
        }
    }

    /**
     * Draws one bar per child from results.get(i), so results must hold at least as many entries
     * as there are children, in the same order. Colors cycle through R.array.colors by i % length,
     * e.g. with 5 colors the seventh answer (i = 6) reuses color 1. Open questions show each
     * percentage out of 100, keep the user's first answer at full opacity and fade the others to
     * 0.4; confidential questions fill only the user's own answers to 100 in a single color and
     * leave the rest untouched.
     */
    private void showResults(List<DynamicAnswer> results, List<UserAnswer> userAnswers, boolean animate) {
        int[] colorsArr = getResources().getIntArray(R.array.colors);
        if (question.isImageAnswer()) {
            int answerCount = imageAnswers.getChildCount();
            for (int i = 0;  i < answerCount; i++) {
               ImageAnswerElement element = (ImageAnswerElement) imageAnswers.getChildAt(i);
                if (!question.isConfidential()) {
                    element.setMax(100);
                    element.setProgressMultiplier(100);
                    if (userAnswers != null && !userAnswers.isEmpty()) {
                        if (userAnswers.get(0).getAnswerId().equalsIgnoreCase(String.valueOf(results.get(i).getAnswerId()))) {
                            element.setProgressColor(colorsArr[i % colorsArr.length], true);
                        } else {
                            element.setProgressColor(colorsArr[i % colorsArr.length], false);
                            element.setAlpha(0.4f);
                        }
                    } else {
                        element.setProgressColor(colorsArr[i % colorsArr.length], false);
                    }
                    if (animate) {
                        element.setProgressAnimated(results.get(i).getPercentage(), 200, 1000, question.isConfidential());
                    } else {
                        element.setProgress(results.get(i).getPercentage(), question.isConfidential());
                    }
                } else {
                    // Confidential: only the user's own answer is shown, filled completely
                    if (userAnswers != null && !userAnswers.isEmpty()) {
                        for (int j = 0; j < userAnswers.size(); j++) {
                            if (userAnswers.get(j).getAnswerId().equalsIgnoreCase(String.valueOf(results.get(i).getAnswerId()))) {
                                element.setMax(100);
                                element.setProgressColor(getResources().getColor(R.color.confidential_answer_color), true);
                                element.setProgressMultiplier(100);
                                if (animate) {
                                    element.setProgressAnimated(100f, 200, 1000, question.isConfidential());
                                } else {
                                    element.setProgress(100f, question.isConfidential());
                                }
                            }
                        }
                    }
                }
            }
        } else {
            int answerCount = textAnswers.getChildCount();
            for (int i = 0; i < answerCount; i++) {
                TextAnswerElement element = (TextAnswerElement) textAnswers.getChildAt(i);
                // Open-ended fields are locked after answering and show the description from the
                // matching results entry.
                if (element.getOpenEnded()) {
                    // Set the text
                    element.openEndedEditText.setEnabled(false);
                    element.openEndedEditText.setFocusable(false);
                    element.openEndedEditText.setFocusableInTouchMode(false);
                    element.openEndedEditText.setText(results.get(i).getDescription());
                }

                if (!question.isConfidential()) {
                    element.setMax(100);
                    element.setProgressMultiplier(100);
                    if (userAnswers != null && !userAnswers.isEmpty()) {
                        if (userAnswers.get(0).getAnswerId().equalsIgnoreCase(String.valueOf(results.get(i).getAnswerId()))) {
                            element.setProgressColor(colorsArr[i % colorsArr.length], true);
                        } else {
                            element.setProgressColor(colorsArr[i % colorsArr.length], false);
                            element.setAlpha(0.4f);
                        }
                    } else {
                        element.setProgressColor(colorsArr[i % colorsArr.length], false);
                    }
                    if (animate) {
                        element.setProgressAnimated(results.get(i).getPercentage(), 200, 1000, question.isConfidential());
                    } else {
                        element.setProgress(results.get(i).getPercentage(), question.isConfidential());
                    }
                } else if (userAnswers != null) {
                    // Confidential: only the user's own answer is shown, filled completely
                    for (int j = 0; j < userAnswers.size(); j++) {
                        if (userAnswers.get(j).getAnswerId().equalsIgnoreCase(String.valueOf(results.get(i).getAnswerId()))) {
                            element.setMax(100);
                            element.setProgressColor(getResources().getColor(R.color.confidential_answer_color), true);
                            element.setProgressMultiplier(100);
                            if (animate) {
                                element.setProgressAnimated(100f, 200, 1000, question.isConfidential());
                            } else {
                                element.setProgress(100f, question.isConfidential());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends the typed answer of an open-ended text question, meant to be called from outside this
     * view. The first open-ended row with text is sent and the scan stops; an empty open-ended row
     * shows a toast and the scan goes on, so several empty rows give several toasts. The answer id
     * comes from question.getAnswers() at the child's index, relying on the index pairing.
     */
    public void answerOpenEnded() {
        if (question != null) {
            if (question.isAnswered()) {
                return;
            }

            if (question.isImageAnswer()) {
                Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < textAnswers.getChildCount(); i++) {
                    TextAnswerElement textAnswer = (TextAnswerElement) textAnswers.getChildAt(i);
                    if (textAnswer.getOpenEnded()) {
                        if (!TextUtils.isEmpty(textAnswer.openEndedEditText.getText().toString())) {
                            answerQuestion(question.getAnswers().get(i).getAnswerId(), textAnswer.openEndedEditText.getText().toString(), textAnswer.openEndedEditText);
                            return;
                        } else {
                            Toast.makeText(context, R.string.please_fill_answer, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        }
    }

    /**
     * Used for tapped, non-open-ended answers: targetId is written as answer_id and value is kept
     * only in the local UserAnswer, not sent. The body is {"target_id", optional "group_id",
     * "answers": [{"answer_id"}]}. isAnswered is set before the request so repeat taps are
     * ignored, and onFail resets it.
     */
    public void answerQuestion(int targetId, String value) {
        if (question != null) {
            question.setIsAnswered(true);
            JsonObject object = new JsonObject();
            object.addProperty("target_id", question.getTargetId());
            if (grouped && groupId > 0) {
                object.addProperty("group_id", groupId);
            }
            JsonArray array = new JsonArray();
            JsonObject answerObject = new JsonObject();

            answerObject.addProperty("answer_id", targetId);
            array.add(answerObject);
            List<UserAnswer> userAnswers = new ArrayList<>();
            UserAnswer temp = new UserAnswer();
            temp.setAnswerId(String.valueOf(targetId));
            temp.setValue(value);
            userAnswers.add(temp);
            object.add("answers", array);
            AnswerQuestionManager.answerQuestion(context, object, progressHandler, new AnswerQuestionManager.OnAnswered() {
                @Override
                public void onSuccess(AnswerQuestionResponse response) {
                       // Counts are reported even when no statistics come back; results are drawn
                       // and stored only when the response carries a non-empty statistics list,
                       // and the listener is notified in both cases.
                       answeredCallback.onGeneralAnswered(response.getNbTargets(), response.getTotalAnswers(), response.getToolTip());
                        if (response.getGeneralStatistics() != null && !response.getGeneralStatistics().isEmpty()) {
                            question.setGeneralStatistics(response.getGeneralStatistics());
                            question.setUserAnswer(userAnswers);
                            showResults(response.getGeneralStatistics(), userAnswers, true);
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
        }
    }

    /**
     * Open-ended variant: also sends "value" with the typed text and locks the EditText for the
     * duration of the request; onFail both clears isAnswered and unlocks the field so the user can
     * edit and retry.
     */
    public void answerQuestion(int targetId, String value, EditText answerText) {
        if (question != null) {
            question.setIsAnswered(true);
            // Disable focus
            answerText.setEnabled(false);
            answerText.setFocusableInTouchMode(false);
            answerText.setFocusable(false);
            JsonObject object = new JsonObject();
            object.addProperty("target_id", question.getTargetId());
            if (grouped && groupId > 0) {
                object.addProperty("group_id", groupId);
            }
            JsonArray array = new JsonArray();
            JsonObject answerObject = new JsonObject();

            answerObject.addProperty("answer_id", targetId);
            answerObject.addProperty("value", value);
            array.add(answerObject);
            List<UserAnswer> userAnswers = new ArrayList<>();
            UserAnswer temp = new UserAnswer();
            temp.setAnswerId(String.valueOf(targetId));
            temp.setValue(value);
            userAnswers.add(temp);
            object.add("answers", array);
            AnswerQuestionManager.answerQuestion(context, object, progressHandler, new AnswerQuestionManager.OnAnswered() {
                @Override
                public void onSuccess(AnswerQuestionResponse response) {
                    answeredCallback.onGeneralAnswered(response.getNbTargets(), response.getTotalAnswers(), response.getToolTip());
                    if (response.getGeneralStatistics() != null && !response.getGeneralStatistics().isEmpty()) {
                        question.setGeneralStatistics(response.getGeneralStatistics());
                        question.setUserAnswer(userAnswers);
                        showResults(response.getGeneralStatistics(), userAnswers, true);
                    }
                    if (questionAnsweredListener != null) {
                        questionAnsweredListener.questionAnswered();
                    }
                }

                @Override
                public void onFail() {
                    question.setIsAnswered(false);
                    answerText.setEnabled(true);
                    answerText.setFocusableInTouchMode(true);
                    answerText.setFocusable(true);
                }
            });
        }
    }

    /**
     * Select-only counterpart of answerQuestion: builds the same payload shape from the first
     * selected child without sending it. Returns null after a toast when the question or its
     * answers are missing, nothing is selected, or the selected open-ended row is empty. Image
     * answers carry only answer_id; text answers add "value" when open-ended.
     */
    public JsonObject getSelectedAnswer() {
        JsonObject object = new JsonObject();

        if (question != null) {
            object.addProperty("target_id", question.getTargetId());
            if (grouped && groupId > 0) {
                object.addProperty("group_id", groupId);
            }

            if (question.getAnswers() != null && !question.getAnswers().isEmpty()) {
                if (question.isImageAnswer()) {
                    for (int i = 0; i < imageAnswers.getChildCount(); i++) {
                        ImageAnswerElement imageAnswer = (ImageAnswerElement) imageAnswers.getChildAt(i);
                        if (imageAnswer.isAnswerSelected()) {
                            // Make the answer object
                            JsonArray answers = new JsonArray();
                            JsonObject tempObject = new JsonObject();

                            tempObject.addProperty("answer_id", ((ImageAnswerElement) imageAnswers.getChildAt(i)).getAnswerId());
                            answers.add(tempObject);
                            object.add("answers", answers);
                            return object;
                        }
                    }
                    Toast.makeText(context, R.string.please_select_answer_first, Toast.LENGTH_SHORT).show();
                } else {

                    for (int i = 0; i < textAnswers.getChildCount(); i++) {
                        TextAnswerElement textAnswer = (TextAnswerElement) textAnswers.getChildAt(i);
                        if (textAnswer.isAnswerSelected()) {
                            if (textAnswer.getOpenEnded()) {
                                if (!textAnswer.openEndedEditText.getText().toString().isEmpty()) {
                                    JsonArray answers = new JsonArray();
                                    JsonObject tempObject = new JsonObject();

                                    tempObject.addProperty("answer_id", textAnswer.getAnswerId());
                                    tempObject.addProperty("value", textAnswer.openEndedEditText.getText().toString());
                                    answers.add(tempObject);
                                    object.add("answers", answers);
                                    return object;
                                } else {
                                    Toast.makeText(context, R.string.please_fill_answer_first, Toast.LENGTH_SHORT).show();
                                    return null;
                                }
                            } else {
                                // Make the answer object
                                JsonArray answers = new JsonArray();
                                JsonObject tempObject = new JsonObject();

                                tempObject.addProperty("answer_id", textAnswer.getAnswerId());
                                answers.add(tempObject);
                                object.add("answers", answers);
                                return object;
                            }
                        }
                    }
                    Toast.makeText(context, R.string.please_select_answer_first, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
        }
        return null;
    }


    /**
     * In every call here, the first argument is filled from getNbTargets of the question or the
     * response.
     */
    public interface OnGeneralAnsweredCallback {
        void onGeneralAnswered(int feedbackScore, int totalAnswers, String toolTip);
    }
}
