/*
 * Builds the answer area of a trivia question as a RelativeLayout, using image tiles in a grid or
 * text rows in a vertical list. The constructor inflates the container, binds both containers and
 * calls populate, which adds one element per answer. In select-only mode a tap only keeps a single
 * selection, which getSelectedAnswer later turns into a request payload. Otherwise a tap calls
 * answerQuestion, which submits through AnswerQuestionManager and, on success, colours every
 * element through showResults. An already answered question gets its results drawn straight away.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

/**
 * Both answer containers stay in the view, and populate shows only one of them. showResults and
 * getSelectedAnswer cast every child of the visible container to ImageAnswerElement or
 * TextAnswerElement.
 */
public class TriviaAnswerType extends RelativeLayout {
    @BindView(R.id.answers_layout)
    LinearLayout textAnswers;
    @BindView(R.id.image_answers)
    GridLayout imageAnswers;
    /**
     * group_id is sent only when groupEnabled is true and groupId is above zero, so the default of
     * -1 leaves it out.
     */
    boolean groupEnabled = false;
    int groupId = -1;
    Context context;
    DynamicQuestion question;
    DynamicQuestionType.ShowHideProgress progressCallback;
    /**
     * populate calls this without a null check when the question is already answered and not
     * select-only, so in that case it must be non-null. When it is null, a tap outside select-only
     * mode does nothing.
     */
    OnTiriviaAnsweredCallBack triviaCallBack;
    QuestionAnsweredInterface answeredListener;
    /**
     * When true, taps only move the selection and never submit, and already answered questions
     * show the user's stored pick instead of statistics.
     */
    boolean selectOnly;

    public TriviaAnswerType(Context context, boolean groupTarget, int groupId, DynamicQuestion question, OnTiriviaAnsweredCallBack triviaAnsweredCallBack, DynamicQuestionType.ShowHideProgress showHideProgress, QuestionAnsweredInterface answeredListener, boolean selectOnly) {
        super(context);
        this.context = context;
        this.groupEnabled = groupTarget;
        this.groupId = groupId;
        this.question = question;
        this.progressCallback = showHideProgress;
        this.triviaCallBack = triviaAnsweredCallBack;
        this.answeredListener = answeredListener;
        this.selectOnly = selectOnly;

        // Inflating and binding have to happen before populate, because populate reads textAnswers
        // and imageAnswers.
        RelativeLayout.inflate(getContext(), R.layout.general_answer_container, this);
        ButterKnife.bind(this);
        populate();
    }

    private void populate() {
        if (question != null) {
            // Swapping in the general statistics makes answer i and statistic i the same item.
            // showResults depends on this, because it reads statistics.get(i) for child i.
            if (question.isAnswered() && !selectOnly) {
                question.setAnswers(question.getGeneralStatistics());
            }
            if (question.getAnswers() != null && !question.getAnswers().isEmpty()) {
                if (question.isImageAnswer()) {
                    textAnswers.setVisibility(GONE);
                    imageAnswers.setVisibility(VISIBLE);

                    for (int i = 0; i < question.getAnswers().size(); i++) {
                        ImageAnswerElement answerElement = new ImageAnswerElement(context);
                        answerElement.setDynamicAnswer(question.getAnswers().get(i));
                        answerElement.setType(question.getQuestionType());
                        answerElement.setSelectOnly(selectOnly);
                        answerElement.setAnswer(question.getAnswers().get(i).getDescription());
                        answerElement.setAnswerId(question.getAnswers().get(i).getAnswerId());
                        answerElement.setAnswerImage(question.getAnswers().get(i).getPicture());

                        answerElement.setOnSelectedCallback(new ImageAnswerElement.onSelectedCallback() {
                            @Override
                            public void onSelected(int id, String answer) {
                                // Clears every other element so at most one stays selected. The
                                // tapped element itself is left as it is.
                                if (selectOnly) {
                                    for (int i1 = 0; i1 < imageAnswers.getChildCount(); i1++) {
                                        ImageAnswerElement child = (ImageAnswerElement) imageAnswers.getChildAt(i1);
                                        if (child.getAnswerId() != id) {
                                            child.select(false);
                                        }
                                    }
                                } else {
                                    if (triviaCallBack != null) {
                                        // answerQuestion marks the question answered before its
                                        // request returns, so a second tap during a pending or
                                        // finished submit is ignored here.
                                        if (question.isAnswered()) {
                                            return;
                                        }
                                        answerQuestion(id);
                                    }
                                }
                            }

                            @Override
                            public void onSelected(int id) {

                            }
                        });
                        // Restores the earlier choice by comparing the first stored user answer
                        // id, ignoring case, with this answer's numeric id turned into a string.
                        if (selectOnly && question.isAnswered() && question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) {
                            if (question.getUserAnswer().get(0).getAnswerId().equalsIgnoreCase(String.valueOf(question.getAnswers().get(i).getAnswerId())))
                                answerElement.select(true);
                        }

                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                        // Before the grid is measured its width is 0, which is the case during the
                        // constructor. Width 0 with a weight-1 column spec lets the columns share
                        // the available width. Once measured, each tile is a square of width/2.3,
                        // so a 1000 px grid gives 434 px tiles.
                        if (imageAnswers.getWidth() == 0) {
                            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            layoutParams.width = 0;
                            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        } else {
                            layoutParams.height = (int) (imageAnswers.getWidth() / 2.3f);
                            layoutParams.width = (int) (imageAnswers.getWidth() / 2.3f);

                        }
                        // Only descriptions over 50 characters are measured. The text is measured
                        // at size 13 in half the screen width minus 45dp. If it is taller than
                        // half the width minus 40dp, the text view is capped at half the width
                        // minus 50dp. On a 1080 px screen, that cap is 540 px minus 50dp.
                        if (question.getAnswers().get(i).getDescription().length() > 50) {
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            int width = displaymetrics.widthPixels / 2;
                            int padding = Util.dpToPx(context, 45);

                            int textHeight = Util.getHeight(context, question.getAnswers().get(i).getDescription(), 13, width - padding);
                            int maxTextHeight = displaymetrics.widthPixels / 2 - Util.dpToPx(context, 40);
                            if (textHeight > maxTextHeight) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerElement.getAnswerTextView().getLayoutParams();
                                params.height = width - Util.dpToPx(context, 50);
                                answerElement.getAnswerTextView().setLayoutParams(params);
                            }

                        }
                        // Children are added in answer order, and the index matching in
                        // showResults relies on that order.
                        imageAnswers.addView(answerElement, layoutParams);

                    }
                    // Reports the stored counts and draws the stored results without animation,
                    // because the answer was given earlier.
                    if (question.isAnswered() && !selectOnly) {
                        triviaCallBack.onTiriviaAnswered(question.getNbTargets(), question.getTotalAnswers(), question.getToolTip());
                        showResults(question.getGeneralStatistics(), question.getUserAnswer(), false);
                    }
                } else {
                    // The text branch mirrors the image branch, differing only in how it sizes
                    // rows.
                    textAnswers.setVisibility(VISIBLE);
                    imageAnswers.setVisibility(GONE);
                    for (int i = 0; i < question.getAnswers().size(); i++) {
                        TextAnswerElement answerElement = new TextAnswerElement(context);
                        answerElement.setDynamicAnswer(question.getAnswers().get(i));
                        answerElement.setType(question.getQuestionType());
                        answerElement.setSelectOnly(selectOnly);
                        answerElement.setAnswer(question.getAnswers().get(i).getDescription());
                        answerElement.setAnswerId(question.getAnswers().get(i).getAnswerId());
                        answerElement.setOnSelectedCallback(new TextAnswerElement.onSelectedCallback() {
                            @Override
                            public void onSelected(int id, String answer) {
                                if (selectOnly) {
                                    for (int i1 = 0; i1 < textAnswers.getChildCount(); i1++) {
                                        TextAnswerElement child = (TextAnswerElement) textAnswers.getChildAt(i1);
                                        if (child.getAnswerId() != id) {
                                            child.select(false);
                                        }
                                    }
                                } else {
                                    if (triviaCallBack != null) {
                                        if (question.isAnswered()) {
                                            return;
                                        }
                                        answerQuestion(id);
                                    }
                                }
                            }

                            @Override
                            public void onSelected(int id) {

                            }
                        });
                        if (selectOnly && question.isAnswered() && question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) {
                            if (question.getUserAnswer().get(0).getAnswerId().equalsIgnoreCase(String.valueOf(question.getAnswers().get(i).getAnswerId())))
                                answerElement.select(true);
                        }


                        // Descriptions over 100 characters are measured at size 12 across the full
                        // screen width minus 50dp. A result above 32dp gives a row of the text
                        // height plus 16dp, so 120 px of text becomes 120 px plus 16dp. Short or
                        // low text keeps the fixed 48dp row.
                        if (question.getAnswers().get(i).getDescription().length() > 100) {
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            int width = displaymetrics.widthPixels;
                            int padding = Util.dpToPx(context, 50);

                            int textHeight = Util.getHeight(context, question.getAnswers().get(i).getDescription(), 12, width - padding);
                            if (textHeight > Util.dpToPx(context, 32)) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textHeight + Util.dpToPx(context, 16));
                                textAnswers.addView(answerElement, layoutParams);
                            } else {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 48));
                                textAnswers.addView(answerElement, layoutParams);
                            }
                        } else {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 48));
                            textAnswers.addView(answerElement, layoutParams);
                        }
                    }
                    // Same result replay as the image branch, for text rows.
                    if (question.isAnswered() & !selectOnly) {
                        triviaCallBack.onTiriviaAnswered(question.getNbTargets(), question.getTotalAnswers(), question.getToolTip());

                        showResults(question.getGeneralStatistics(), question.getUserAnswer(), false);
                    }
                }
            }
        }


    }

    /**
     * Child i is paired with statistics.get(i), so the list must hold at least as many entries as
     * there are children, in the same order. When not confidential, every child shows its
     * percentage, and only the first user answer counts as the pick. The pick gets the highlighted
     * colour (second argument true) with a correct or wrong mark. Other correct answers get green,
     * and other wrong ones get red, dimmed to 0.4 alpha only when the user picked something.
     */
    private void showResults(List<DynamicAnswer> statistics, List<UserAnswer> userAnswer, boolean animate) {
        int colorRed = getResources().getColor(R.color.red);
        int colorGreen = getResources().getColor(R.color.green);
        if (question.isImageAnswer()) {
            int count = imageAnswers.getChildCount();
            for (int i = 0; i < count; i++) {
                ImageAnswerElement answerElement = (ImageAnswerElement) imageAnswers.getChildAt(i);

                // Confidential questions reveal nothing until the user has an answer.
                if (!question.isConfidential()) {
                    answerElement.setMax(100);
                    answerElement.setProgressMultiplier(100);

                    if (userAnswer != null && !userAnswer.isEmpty()) {
                        if (userAnswer.get(0).getAnswerId().equalsIgnoreCase(String.valueOf(statistics.get(i).getAnswerId()))) {
                            if (statistics.get(i).isCorrect()) {
                                answerElement.setProgressColor(colorGreen, true);
                                answerElement.setCorrect();
                            } else {
                                answerElement.setProgressColor(colorRed, true);
                                answerElement.setWrong();
                            }
                        } else {
                            if (statistics.get(i).isCorrect()) {
                                answerElement.setProgressColor(colorGreen, false);
                                answerElement.setCorrect();
                            } else {
                                answerElement.setProgressColor(colorRed, false);
                                answerElement.setAlpha(0.4f);
                            }
                        }
                    } else {
                        if (statistics.get(i).isCorrect()) {
                            answerElement.setProgressColor(colorGreen, false);
                            answerElement.setCorrect();
                        } else {
                            answerElement.setProgressColor(colorRed, false);
                        }
                    }
                    if (animate) {
                        answerElement.setProgressAnimatedTirivia(statistics.get(i).getPercentage(), 200, 1000, question.isConfidential());
                    } else {
                        answerElement.setProgressTirivia(statistics.get(i).getPercentage(), question.isConfidential());
                    }
                } else {
                    // No user answer means this element is left without any result.
                    if (userAnswer == null || userAnswer.isEmpty()) {
                        continue;
                    }
                    boolean userSelected = false;
                    // Every user answer is checked here, unlike the non-confidential path, which
                    // looks only at the first.
                    for (int index = 0; index < userAnswer.size(); index++) {
                        if (userAnswer.get(index).getAnswerId().equalsIgnoreCase(String.valueOf(statistics.get(i).getAnswerId()))) {
                            answerElement.setMax(100);
                            if (statistics.get(i).isCorrect()) {
                                answerElement.setProgressColor(colorGreen, true);
                                answerElement.setCorrect();
                            } else {
                                answerElement.setProgressColor(colorRed, true);
                                answerElement.setWrong();
                            }

                            answerElement.setProgressMultiplier(100);
                            // In this branch an animated run fills to 100 rather than to the
                            // answer's percentage, while a non-animated run shows the percentage.
                            if (animate) {
                                answerElement.setProgressAnimatedTirivia(100, 200, 1000, question.isConfidential());
                            } else {
                                answerElement.setProgressTirivia(statistics.get(i).getPercentage(), question.isConfidential());
                            }
                            userSelected = true;
                        }
                    }
                    // Answers the user did not pick still show their result, and wrong ones are
                    // dimmed.
                    if (!userSelected) {
                        answerElement.setMax(100);
                        if (statistics.get(i).isCorrect()) {
                            answerElement.setProgressColor(colorGreen, false);
                            answerElement.setCorrect();
                        } else {
                            answerElement.setProgressColor(colorRed, false);
                            answerElement.setAlpha(0.4f);
                        }

                        answerElement.setProgressMultiplier(100);
                        if (animate) {
                            answerElement.setProgressAnimatedTirivia(100, 200, 1000, question.isConfidential());
                        } else {
                            answerElement.setProgressTirivia(statistics.get(i).getPercentage(), question.isConfidential());
                        }
                    }
                }
            }
        } else {
            // Same colouring rules as the image branch, applied to the text rows.
            int count = textAnswers.getChildCount();
            for (int i = 0; i < count; i++) {
                TextAnswerElement answerElement = (TextAnswerElement) textAnswers.getChildAt(i);

                if (!question.isConfidential()) {
                    answerElement.setMax(100);
                    answerElement.setProgressMultiplier(100);

                    if (userAnswer != null && !userAnswer.isEmpty()) {
                        if (userAnswer.get(0).getAnswerId().equalsIgnoreCase(String.valueOf(statistics.get(i).getAnswerId()))) {
                            if (statistics.get(i).isCorrect()) {
                                answerElement.setProgressColor(colorGreen, true);
                                answerElement.setCorrect();
                            } else {
                                answerElement.setProgressColor(colorRed, true);
                                answerElement.setWrong();
                            }
                        } else {
                            if (statistics.get(i).isCorrect()) {
                                answerElement.setProgressColor(colorGreen, false);
                                answerElement.setCorrect();
                            } else {
                                answerElement.setProgressColor(colorRed, false);
                                answerElement.setAlpha(0.4f);
                            }
                        }

                    } else {
                        if (statistics.get(i).isCorrect()) {
                            answerElement.setProgressColor(colorGreen, false);
                            answerElement.setCorrect();
                        } else {
                            answerElement.setProgressColor(colorRed, false);
                        }
                    }
                    if (animate) {
                        answerElement.setProgressAnimatedTirivia(statistics.get(i).getPercentage(), 200, 1000, question.isConfidential());
                    } else {
                        answerElement.setProgressTirivia(statistics.get(i).getPercentage(), question.isConfidential());
                    }
                } else {
                    if (userAnswer == null || userAnswer.isEmpty()) {
                        continue;
                    }
                    boolean userSelected = false;
                    for (int index = 0; index < userAnswer.size(); index++) {
                        if (userAnswer.get(index).getAnswerId().equalsIgnoreCase(String.valueOf(statistics.get(i).getAnswerId()))) {
                            answerElement.setMax(100);
                            if (statistics.get(i).isCorrect()) {
                                answerElement.setProgressColor(colorGreen, true);
                                answerElement.setCorrect();
                            } else {
                                answerElement.setProgressColor(colorRed, true);
                                answerElement.setWrong();
                            }

                            answerElement.setProgressMultiplier(100);
                            if (animate) {
                                answerElement.setProgressAnimatedTirivia(100, 200, 1000, question.isConfidential());
                            } else {
                                answerElement.setProgressTirivia(statistics.get(i).getPercentage(), question.isConfidential());
                            }
                            userSelected = true;
                        }
                    }
                    if (!userSelected) {
                        answerElement.setMax(100);
                        if (statistics.get(i).isCorrect()) {
                            answerElement.setProgressColor(colorGreen, false);
                            answerElement.setCorrect();
                        } else {
                            answerElement.setProgressColor(colorRed, false);
                            answerElement.setAlpha(0.4f);
                        }

                        answerElement.setProgressMultiplier(100);
                        if (animate) {
                            answerElement.setProgressAnimatedTirivia(100, 200, 1000, question.isConfidential());
                        } else {
                            answerElement.setProgressTirivia(statistics.get(i).getPercentage(), question.isConfidential());
                        }
                    }
                }
            }
        }
    }

    // Sends the chosen answer and shows the statistics on success
    public void answerQuestion(int answerId) {
        // A null question makes this a no-op.
        if (question != null) {
            // Set before the request so taps during it are ignored. onFail clears it again so the
            // user can answer once more.
            question.setIsAnswered(true);
            JsonObject data = new JsonObject();
            // Payload shape: target_id, an optional group_id, and answers as a one-item array
            // holding answer_id.
            data.addProperty("target_id", question.getTargetId());
            if (groupEnabled) {
                if (groupId > 0)
                    data.addProperty("group_id", groupId);
            }

            JsonArray answerArray = new JsonArray();
            JsonObject answer = new JsonObject();

            answer.addProperty("answer_id", answerId);
            answerArray.add(answer);

            // Kept locally and stored on the question only after a successful response, so a
            // failed submit leaves the stored user answer unchanged.
            List<UserAnswer> userAnswers = new ArrayList<>();
            UserAnswer userAnswer = new UserAnswer();
            userAnswer.setAnswerId(String.valueOf(answerId));
            userAnswers.add(userAnswer);
            data.add("answers", answerArray);
            AnswerQuestionManager.answerQuestion(context, data, progressCallback, new AnswerQuestionManager.OnAnswered() {
                @Override
                public void onFail() {
                    question.setIsAnswered(false);
                }

                @Override
                public void onSuccess(AnswerQuestionResponse response) {
                    // Not null-checked, but the tap handlers only call answerQuestion when
                    // triviaCallBack is non-null.
                    triviaCallBack.onTiriviaAnswered(response.getNbTargets(), response.getTotalAnswers(), response.getToolTip());
                    // Statistics are stored and drawn, with animation, only when the response has
                    // some. answeredListener is notified either way.
                    if (response.getGeneralStatistics() != null && !response.getGeneralStatistics().isEmpty()) {
                        question.setGeneralStatistics(response.getGeneralStatistics());
                        question.setUserAnswer(userAnswers);
                        showResults(response.getGeneralStatistics(), userAnswers, true);

                    }
                    if (answeredListener != null)
                        answeredListener.questionAnswered();
                }
            });
        }
    }

    /**
     * Builds the same payload as answerQuestion from the first selected child. It returns null
     * after a toast when the question is null, when it has no answers, or when nothing is
     * selected.
     */
    public JsonObject getSelectedAnswer() {
        JsonObject data = new JsonObject();
        if (question != null) {
            data.addProperty("target_id", question.getTargetId());
        } else {
            Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            return null;
        }

        if (groupEnabled) {
            if (groupId > 0)
                data.addProperty("group_id", groupId);
        }

        // Reaching the end without answers means nothing could have been selected, so the code
        // shows the general error instead of the select-first message.
        if (question.getAnswers() != null && !question.getAnswers().isEmpty()) {
            if (question.isImageAnswer()) {
                for (int i = 0; i < imageAnswers.getChildCount(); i++) {
                    ImageAnswerElement child = (ImageAnswerElement) imageAnswers.getChildAt(i);
                    if (child.isAnswerSelected()) {
                        JsonArray answerArray = new JsonArray();
                        JsonObject answerJson = new JsonObject();
                        answerJson.addProperty("answer_id", child.getAnswerId());
                        answerArray.add(answerJson);
                        data.add("answers", answerArray);
                        return data;
                    }
                }

                Toast.makeText(context, R.string.please_select_answer_first, Toast.LENGTH_SHORT).show();
                return null;
            } else {
                for (int i = 0; i < textAnswers.getChildCount(); i++) {
                    TextAnswerElement child = (TextAnswerElement) textAnswers.getChildAt(i);
                    if (child.isAnswerSelected()) {
                        JsonArray answerArray = new JsonArray();
                        JsonObject answerJson = new JsonObject();
                        answerJson.addProperty("answer_id", child.getAnswerId());
                        answerArray.add(answerJson);
                        data.add("answers", answerArray);
                        return data;
                    }
                }

                Toast.makeText(context, R.string.please_select_answer_first, Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * populate passes the question's nbTargets, totalAnswers and tooltip, and answerQuestion
     * passes the same three values from the response.
     */
    public interface OnTiriviaAnsweredCallBack {
        void onTiriviaAnswered(int participations, int totalAnswers, String tooltip);
    }

    /**
     * Layout-inflation constructor: it sets no question or callbacks and never calls populate, so
     * the containers stay empty. getSelectedAnswer then toasts and returns null.
     */
    public TriviaAnswerType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        RelativeLayout.inflate(getContext(), R.layout.general_answer_container, this);
        ButterKnife.bind(this);

    }
}
