/*
 * Shows a single-choice drop-down question and, once it is answered, a list of per-answer
 * percentage bars in place of the drop-down. The constructor inflates the layout, binds the views
 * and calls populate, which chooses between the statistics view and a SpinnerAnswerElement built
 * from the question's answers. answerQuestion checks the spinner choice, builds the request JSON,
 * posts it through AnswerQuestionManager and, on success, calls showStat. showStat builds one
 * TextAnswerElement per answer and hands them to showResults for colouring and progress.
 * getSelectedAnswer runs the same checks and builds the same JSON without sending anything or
 * changing the question's state.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.belvidex.mysayapp.mysay.question.answers.SpinnerAnswerElement;
import com.belvidex.mysayapp.mysay.question.answers.TextAnswerElement;
import com.belvidex.mysayapp.mysay.question.models.AnswerQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.UserAnswer;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class DropDownAnswerType extends RelativeLayout {

    /**
     * Kept apart from getContext() because showStat casts it to Activity when a description is
     * long, so this view needs an Activity context whenever such answers can appear.
     */
    Context context;

    @BindView(R.id.answers_layout)
    LinearLayout answersLayout;

    @BindView(R.id.stat_view)
    RelativeLayout statView;

    @BindView(R.id.legend_stat_layout)
    LinearLayout legendStatLayout;

    /**
     * Made visible only when at least one answer lands past the preview count; its click handler
     * expands legendTwoStatLayout.
     */
    @BindView(R.id.see_more)
    RelativeLayout seeMoreTextView;
    @BindView(R.id.see_less)
    RelativeLayout seeLessTextView;
    @BindView(R.id.legend_two_stat_layout)
    LinearLayout legendTwoStatLayout;

    @BindView(R.id.confidential_text_view)
    TextView confidentialTextView;

    /**
     * Changed by answerQuestion. Its answered flag is set before sending and reset on each
     * rejection or failure path. On success it receives the statistics and the user answer, so a
     * later rebuild of this view opens straight on the statistics.
     */
    DynamicQuestion question;
    AlreadyAnsweredSpinnerQuestion alreadyAnsweredListener;
    DynamicQuestionType.ShowHideProgress progressListener;
    QuestionAnsweredInterface answeredListener;
    DynamicQuestionType.SmoothScrollRecyclerView scrollListener;
    /**
     * When true, populate keeps the drop-down even for an answered question and passes the flag to
     * SpinnerAnswerElement along with the stored user answer.
     */
    boolean readOnly;
    boolean groupEnabled = false;
    /**
     * group_id is added to the request only when groupEnabled is true and this value is above
     * zero, so the default of -1 never reaches the JSON.
     */
    int groupId = -1;

    /**
     * Receives the target count, total answer count and tooltip, both when an already answered
     * question is shown and after a successful answer.
     */
    public interface AlreadyAnsweredSpinnerQuestion {
        void alreadyAnsweredSpinnerQuestion(int nbTargets, int totalAnswers, String toolTip);
    }

    /**
     * All arguments are stored before inflating because populate reads them at once. Inflating
     * into this view and binding must both come before populate, which writes into the bound
     * layouts.
     */
    public DropDownAnswerType(Context context, boolean isGroup, int groupId, DynamicQuestion object, AlreadyAnsweredSpinnerQuestion listener, DynamicQuestionType.ShowHideProgress progressListener, QuestionAnsweredInterface answeredListener, DynamicQuestionType.SmoothScrollRecyclerView scrollListener, boolean readOnly) {
        super(context);
        this.context = context;
        this.groupEnabled = isGroup;
        this.groupId = groupId;
        this.question = object;
        this.alreadyAnsweredListener = listener;
        this.progressListener = progressListener;
        this.answeredListener = answeredListener;
        this.scrollListener = scrollListener;
        this.readOnly = readOnly;

        RelativeLayout.inflate(getContext(), R.layout.drop_down_answer_container, this);
        ButterKnife.bind(this);
        populate();

    }

    /**
     * A null question leaves the inflated layout empty. An answered question that is not read-only
     * goes straight to the statistics, without animation. Otherwise a spinner is added only when
     * the answer list is non-empty, so answersLayout can stay childless.
     */
    private void populate() {
        if (question != null) {
            if (question.isAnswered() && !readOnly) {
                if (alreadyAnsweredListener != null) {
                    alreadyAnsweredListener.alreadyAnsweredSpinnerQuestion(question.getNbTargets(), question.getTotalAnswers(), question.getToolTip());
                }
                showStat(question.getGeneralStatistics(), question.getUserAnswer(), false);
            } else {
                if (question.getAnswers() != null && !question.getAnswers().isEmpty()) {
                    SpinnerAnswerElement view = new SpinnerAnswerElement(context, readOnly);
                    view.setDynamicQuestion(question);
                    view.setSpinnerValues(question.getAnswers(), question.isConfidential(), question.getUserAnswer());
                    view.setTag(question.getAnswers());
                    answersLayout.addView(view);
                }
            }
        }
    }

    /**
     * Relies on showStat having already added one TextAnswerElement per answer, in the same order
     * and with the same preview split. With a preview of 3 and five answers, indexes 0–2 come from
     * legendStatLayout and indexes 3–4 from legendTwoStatLayout at children 0 and 1.
     */
    private void showResults(List<DynamicAnswer> answers, List<UserAnswer> userAnswerList, boolean isAnimated) {
        TextAnswerElement layout;
        // Colours cycle by index: with a seven-entry array, answer 8 gets colors[1].
        int[] colors = getResources().getIntArray(R.array.colors);
        for (int i = 0; i < answers.size(); i++) {
            if (question.getPreview() > 0) {
                if (i <= question.getPreview() - 1) {
                    layout = (TextAnswerElement) legendStatLayout.getChildAt(i);
                } else {
                    layout = (TextAnswerElement) legendTwoStatLayout.getChildAt(i - question.getPreview());
                }
            } else {
                layout = (TextAnswerElement) legendStatLayout.getChildAt(i);
            }
            layout.openEndedEditText.setEnabled(false);
            layout.openEndedEditText.setFocusable(false);

            layout.setMax(100);
            layout.setProgressMultiplier(100);
            // Only the first user answer is compared. The matching row is drawn highlighted and
            // every other row is faded to 40% opacity. With no user answer, no row is faded.
            if (userAnswerList != null && !userAnswerList.isEmpty()) {
                if (userAnswerList.get(0).getAnswerId().equalsIgnoreCase(String.valueOf(answers.get(i).getAnswerId()))) {
                    layout.setProgressColor(colors[i % colors.length], true);
                } else {
                    layout.setProgressColor(colors[i % colors.length], false);
                    layout.setAlpha(0.4f);
                }
            } else {
                layout.setProgressColor(colors[i % colors.length], false);
            }
            // The animated path is taken after a fresh answer, when onSuccess calls showStat with
            // true; rebuilding an answered question draws the bars at once.
            if (isAnimated) {
                layout.setProgressAnimated(answers.get(i).getPercentage(), 200, 1000, question.isConfidential());
            } else {
                layout.setProgress(answers.get(i).getPercentage(), question.isConfidential());
            }
        }
    }

    /**
     * Hides the drop-down and shows the statistics area. A confidential question shows only the
     * user's own answer text and builds no bars.
     */
    private void showStat(List<DynamicAnswer> answers, List<UserAnswer> userAnswerList, boolean isAnimated) {
        answersLayout.setVisibility(GONE);
        statView.setVisibility(VISIBLE);
        if (question.isConfidential()) {
            confidentialTextView.setVisibility(VISIBLE);
            if (userAnswerList != null && !userAnswerList.isEmpty()) {
                confidentialTextView.setText(userAnswerList.get(0).getValue());
            }
        } else {
            legendStatLayout.setVisibility(VISIBLE);
            if (answers != null) {
                for (int i = 0; i < answers.size(); i++) {
                    TextAnswerElement textAnswerElement = new TextAnswerElement(context);
                    textAnswerElement.setType(question.getQuestionType());
                    textAnswerElement.setAnswer(answers.get(i).getDescription());
                    textAnswerElement.setAnswerId(answers.get(i).getAnswerId());
                    textAnswerElement.setTag(answers.get(i));
                    textAnswerElement.setOpenEnded(answers.get(i).isOpenEnded());
                    // For open-ended questions the description goes into the text field as its
                    // text once the question is answered, or as a hint otherwise.
                    if (question.isOpenEnded()) {
                        if (question.isAnswered()) {
                            if (userAnswerList != null && !userAnswerList.isEmpty() && userAnswerList.get(0).getAnswerId().equalsIgnoreCase(String.valueOf(answers.get(i).getAnswerId()))) {
                                textAnswerElement.openEndedEditText.setText(answers.get(i).getDescription());
                            } else {
                                textAnswerElement.openEndedEditText.setText(answers.get(i).getDescription());
                            }
                        } else {
                            textAnswerElement.openEndedEditText.setHint(answers.get(i).getDescription());
                        }
                    }
                    LinearLayout.LayoutParams params;
                    // Descriptions of up to 100 characters get a fixed 48dp row. Longer ones go to
                    // Util.getHeight with size 12 and the screen width minus 50dp. If the result
                    // exceeds 32dp, the row is that height plus 16dp, otherwise 48dp; a result of
                    // 60dp gives a 76dp row.
                    if (answers.get(i).getDescription().length() > 100) {
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int screenWidth = displaymetrics.widthPixels - Util.dpToPx(context, 50);
                        int sizeOfText = Util.getHeight(context, answers.get(i).getDescription(), 12, screenWidth);

                        if (sizeOfText > Util.dpToPx(context, 32)) {
                            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeOfText + Util.dpToPx(context, 16));
                        } else {
                            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 48));
                        }
                    } else {
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 48));
                    }

                    // The first getPreview() answers go to the visible legend and the rest to the
                    // collapsed second legend, and any overflow reveals the see-more control. A
                    // preview of zero or less puts every answer in the first legend.
                    if (question.getPreview() > 0) {
                        if (i <= question.getPreview() - 1) {
                            legendStatLayout.addView(textAnswerElement, params);
                        } else {
                            legendTwoStatLayout.addView(textAnswerElement, params);
                            seeMoreTextView.setVisibility(VISIBLE);
                        }
                    } else {
                        legendStatLayout.addView(textAnswerElement, params);
                    }
                }
            }
            if (legendTwoStatLayout.getChildCount() > 0) {
                seeMoreTextView.setOnClickListener(v -> {
                    seeMoreTextView.setVisibility(View.GONE);
                    seeLessTextView.setVisibility(View.VISIBLE);
                    legendTwoStatLayout.setVisibility(View.VISIBLE);
                });
            }
            // Collapsing hides the second legend again and asks the scroll listener to scroll to
            // this question's target id.
            seeLessTextView.setOnClickListener(v -> {
                seeMoreTextView.setVisibility(View.VISIBLE);
                legendTwoStatLayout.setVisibility(View.GONE);
                seeLessTextView.setVisibility(View.GONE);
                if (scrollListener != null) {
                    scrollListener.scrollToMe(question.getTargetId());
                }
            });
            // Bars are coloured and filled only for answered questions; otherwise the rows stay as
            // plain labels.
            if (question.isAnswered() && answers != null) {
                showResults(answers, userAnswerList, isAnimated);
            }
        }
    }

    /**
     * Marks the question answered before checking the choice, and disables the text field so it
     * cannot change while the request runs; each rejection path below undoes both. The spinner is
     * read as the first child of answersLayout, where populate puts it.
     */
    public void answerQuestion() {
        if (question != null) {
            question.setIsAnswered(true);
            SpinnerAnswerElement answerFirstChild = (SpinnerAnswerElement) answersLayout.getChildAt(0);
            int position = answerFirstChild.getSelectedItemPosition();
            answerFirstChild.openEditText.setEnabled(false);
            answerFirstChild.openEditText.setFocusable(false);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("target_id", question.getTargetId());
            if (groupEnabled && groupId > 0) {
                jsonObject.addProperty("group_id", groupId);
            }
            JsonArray answers = new JsonArray();
            List<UserAnswer> userAnswerList = new ArrayList<>();

            // Position 0 is the spinner's placeholder, so a real choice at position p maps to
            // getAnswers().get(p - 1); choosing position 2 sends the second answer.
            if (position == 0) {
                Toast.makeText(context, R.string.please_select_answer_first, Toast.LENGTH_SHORT).show();
                question.setIsAnswered(false);
                answerFirstChild.openEditText.setEnabled(true);
                answerFirstChild.openEditText.setFocusable(true);
                answerFirstChild.openEditText.setFocusableInTouchMode(true);
            } else {
                // An open-ended choice needs non-empty typed text; any other choice passes
                // straight through.
                if ((question.getAnswers().get(position - 1).isOpenEnded() && !TextUtils.isEmpty(answerFirstChild.openEditText.getText().toString())) || !question.getAnswers().get(position - 1).isOpenEnded()) {
                    JsonObject param = new JsonObject();
                    param.addProperty("answer_id", question.getAnswers().get(position - 1).getAnswerId());
                    if (question.getAnswers().get(position - 1).isOpenEnded()) {
                        param.addProperty("value", answerFirstChild.openEditText.getText().toString());
                    }

                    // The local UserAnswer holds the typed text for open-ended answers and the
                    // description otherwise. showStat later matches it against answer ids and
                    // shows its value for confidential questions.
                    UserAnswer answer = new UserAnswer();
                    answer.setAnswerId(String.valueOf(question.getAnswers().get(position - 1).getAnswerId()));
                    if (question.getAnswers().get(position - 1).isOpenEnded()) {
                        answer.setValue(answerFirstChild.openEditText.getText().toString());
                    } else {
                        answer.setValue(String.valueOf(question.getAnswers().get(position - 1).getDescription()));
                    }
                    userAnswerList.add(answer);

                    answers.add(param);
                    // The request body holds target_id, an optional group_id, and an answers array
                    // with one object containing answer_id, plus value for open-ended choices.
                    jsonObject.add("answers", answers);
                    AnswerQuestionManager.answerQuestion(context, jsonObject, progressListener, new AnswerQuestionManager.OnAnswered() {
                        @Override
                        public void onSuccess(AnswerQuestionResponse response) {
                            alreadyAnsweredListener.alreadyAnsweredSpinnerQuestion(response.getNbTargets(), response.getTotalAnswers(), response.getToolTip());
                            // Statistics are stored and shown only when the response carries a
                            // non-empty list. Otherwise the spinner stays visible, while the
                            // question stays marked answered.
                            if (response.getGeneralStatistics() != null && !response.getGeneralStatistics().isEmpty()) {
                                question.setGeneralStatistics(response.getGeneralStatistics());
                                question.setUserAnswer(userAnswerList);
                                showStat(response.getGeneralStatistics(), userAnswerList, true);
                            }
                            if (answeredListener != null) {
                                answeredListener.questionAnswered();
                            }
                        }

                        @Override
                        public void onFail() {
                            question.setIsAnswered(false);
                            answerFirstChild.openEditText.setEnabled(true);
                            answerFirstChild.openEditText.setFocusable(true);
                            answerFirstChild.openEditText.setFocusableInTouchMode(true);
                        }
                    });
                } else {
                    question.setIsAnswered(false);
                    answerFirstChild.openEditText.setEnabled(true);
                    answerFirstChild.openEditText.setFocusableInTouchMode(true);
                    answerFirstChild.openEditText.setFocusable(true);
                    Toast.makeText(context, R.string.please_fill_answer_first, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the same request body as answerQuestion without sending it or touching the question's
     * answered flag. After a toast, it returns null when there is no question or spinner, when
     * nothing is selected, or when an open-ended choice has no text.
     */
    public JsonObject getSelectedAnswer() {
        if (question != null && answersLayout.getChildCount() > 0) {
            SpinnerAnswerElement answerFirstChild = (SpinnerAnswerElement) answersLayout.getChildAt(0);
            int position = answerFirstChild.getSelectedItemPosition();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("target_id", question.getTargetId());
            if (groupEnabled && groupId > 0) {
                jsonObject.addProperty("group_id", groupId);
            }
            JsonArray answers = new JsonArray();
            if (position == 0) {
                Toast.makeText(context, R.string.please_select_answer_first, Toast.LENGTH_SHORT).show();
                return null;
            } else {
                if ((question.getAnswers().get(position - 1).isOpenEnded() && !TextUtils.isEmpty(answerFirstChild.openEditText.getText().toString())) || !question.getAnswers().get(position - 1).isOpenEnded()) {
                    JsonObject object = new JsonObject();
                    object.addProperty("answer_id", question.getAnswers().get(position - 1).getAnswerId());
                    if (question.getAnswers().get(position - 1).isOpenEnded()) {
                        object.addProperty("value", answerFirstChild.openEditText.getText().toString());
                    }

                    answers.add(object);
                    jsonObject.add("answers", answers);
                } else {
                    Toast.makeText(context, R.string.please_fill_answer_first, Toast.LENGTH_SHORT).show();
                    return null;
                }
            }
            return jsonObject;
        } else {
            Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Android uses the (Context, AttributeSet) form when inflating from XML. No question or
     * listeners are set here and populate is not called, so answerQuestion does nothing and
     * getSelectedAnswer returns null while question stays null.
     */
    public DropDownAnswerType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        RelativeLayout.inflate(getContext(), R.layout.drop_down_answer_container, this);
        ButterKnife.bind(this);
    }
}
