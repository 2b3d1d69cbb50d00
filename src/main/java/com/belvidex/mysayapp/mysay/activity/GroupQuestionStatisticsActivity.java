/*
 * Loads the statistics of one group question, shows them in a DynamicQuestionType view and lets
 * the user narrow them by gender, age, region or a two-step level filter. onCreate reads the
 * intent extras and calls getQuestionStat. On success, the callback saves a baseline copy of the
 * statistics for the question's type and hands the response to initLayout, which draws the overall
 * view and builds every spinner. Choosing a spinner entry writes that chart's numbers onto a clone
 * of the question and redraws it, then rebuilds the other spinners so they fall back to their
 * label entry. Admin-only close and publish calls, the ask-related-question screen and an image
 * zoom animation hang off the same screen state.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.CloseGroupQuestionResponse;
import com.belvidex.mysayapp.mysay.model.PublishGroupQuestionResponse;
import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;
import com.belvidex.mysayapp.mysay.question.SpinnerAdapter;
import com.belvidex.mysayapp.mysay.question.models.AgeCharts;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.GenderCharts;
import com.belvidex.mysayapp.mysay.question.models.LevelOneCharts;
import com.belvidex.mysayapp.mysay.question.models.LevelTows;
import com.belvidex.mysayapp.mysay.question.models.LevelTwoCharts;
import com.belvidex.mysayapp.mysay.question.models.QuestionStatResponse;
import com.belvidex.mysayapp.mysay.question.models.RegionCharts;
import com.belvidex.mysayapp.mysay.question.models.SortableStatistic;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One screen per question: every field below describes the question whose id arrived in the
 * "question_id" extra. The fields are filled either by the intent in onCreate or by the statistics
 * callback.
 */
public class GroupQuestionStatisticsActivity extends BaseActivity {
    /**
     * Request code for CreateGroupQuestionActivity. onActivityResult matches it to tell that a
     * related question was created from this screen.
     */
    private static final int CREATE_QUESTION_FROM_STAT_REQUEST = 6541;
    /**
     * Copy of the question's published flag, taken when the statistics arrive. The publish
     * callback updates question instead of this field.
     */
    boolean published;
    @BindView(R.id.age_layout)
    LinearLayout ageLayout;
    @BindView(R.id.age_spinner)
    Spinner ageSpinner;
    @BindView(R.id.ask_question_text_view)
    TextView askQuestionTextView;
    @BindView(R.id.ask_related_question)
    RelativeLayout askRelatedQuestion;
    /**
     * The view currently inside questionLayout. Each render builds a new instance and drops the
     * old one with removeAllViews, so no state carries over between filters.
     */
    DynamicQuestionType questionView;
    @BindView(R.id.expanded_image_view)
    ImageView expandedImageView;
    @BindView(R.id.gender_layout)
    LinearLayout genderLayout;
    @BindView(R.id.gender_spinner)
    Spinner genderSpinner;
    /**
     * Baseline answer statistics for question types 1, 2, 3, 5 and 6, captured once when loading
     * succeeds. initLayout clones it back into the question so the overall tab shows the
     * unfiltered numbers after a filter has been applied.
     */
    private List<DynamicAnswer> generalStatistic;
    @BindView(R.id.header)
    MySayHeader header;
    /**
     * Baseline range-slider average for type 7 questions. initLayout writes it back when the
     * overall tab is shown again.
     */
    private float initialAverage;
    /**
     * Baseline per-position statistics for type 4 questions. initLayout restores them from a fresh
     * clone each time.
     */
    private List<SortableStatistic> initialSortableStat;
    /**
     * Read from the "is_active" extra. Together with isAdmin it decides whether the header offers
     * the close action.
     */
    private boolean isActive;
    /**
     * Read from the "is_group_admin" extra. It gates both the close button (with isActive) and the
     * publish button (with an unpublished question).
     */
    private boolean isAdmin;
    @BindView(R.id.level_1_layout)
    LinearLayout levelOneLayout;
    @BindView(R.id.level_1_spinner)
    Spinner levelOneSpinner;
    @BindView(R.id.level_2_layout)
    LinearLayout levelTwoLayout;
    @BindView(R.id.level_2_spinner)
    Spinner levelTwoSpinner;
    /**
     * The zoom animation that is running now, or null when idle. A new zoom-in or zoom-out cancels
     * it first, so two animations never drive expandedImageView at once.
     */
    Animator mCurrentAnimator;
    /**
     * Created at the end of onCreate and made non-cancelable. It blocks the screen while the close
     * and publish calls run.
     */
    ProgressUtil mProgressUtil;
    /**
     * Set from the platform's short animation time on every zoom. Both the zoom-in and the
     * zoom-out use it.
     */
    private int mShortAnimationDuration;
    @BindView(R.id.overall_label)
    TextView overallLabel;
    @BindView(R.id.overall_layout)
    LinearLayout overallLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.publish_relative_layout)
    RelativeLayout publishRelativeLayout;
    /**
     * The loaded question as returned in the response. After a successful publish its published
     * flag is set to true so later reads see the new state.
     */
    DynamicQuestion question;
    @BindView(R.id.question_layout)
    LinearLayout questionLayout;
    @BindView(R.id.region_layout)
    LinearLayout regionLayout;
    @BindView(R.id.region_spinner)
    Spinner regionSpinner;
    @BindView(R.id.tabs_layout)
    LinearLayout tabsLayout;
    /**
     * Sent to the close call and compared with nothing else. It stays "-1" if the intent has no
     * "question_id" extra.
     */
    private String questionID;
    /**
     * Used by the close and publish calls and passed on to CreateGroupQuestionActivity. It stays
     * "-1" if the extra is absent.
     */
    private String groupID;
    /**
     * From the "can_ask" extra. setAskRelatedQuestionButtonClickListener shows the ask button only
     * when this is true.
     */
    private boolean canAsk;

    /**
     * Defaults for when the intent lacks the matching extras. onCreate overwrites each one only if
     * its extra is present.
     */
    public GroupQuestionStatisticsActivity() {
        this.questionID = "-1";
        this.groupID = "-1";
        this.canAsk = false;
    }

    /**
     * Sends the close request for this question. On success it sets the activity result and clears
     * the header's end button text. On a transport failure it shows a generic toast. In every case
     * the progress dialog opened here is hidden again.
     */
    private void callCloseAPI(String questionId, String groupId) {
        this.mProgressUtil.showProgress();
        // Retrofit on Android runs these callbacks on the main thread, so they can touch views and
        // show toasts directly.
        MyApplication.getAPI(this).closeGroupQuestion(questionId, groupId).enqueue(new Callback<CloseGroupQuestionResponse>() {
            public void onFailure(Call<CloseGroupQuestionResponse> call, Throwable e) {
                Toast.makeText(GroupQuestionStatisticsActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
                GroupQuestionStatisticsActivity.this.mProgressUtil.hideProgress();
            }

            public void onResponse(Call<CloseGroupQuestionResponse> call, Response<CloseGroupQuestionResponse> response) {
                GroupQuestionStatisticsActivity.this.mProgressUtil.hideProgress();
                // The isSuccessful test runs first, so body() is only read on a 2xx response. A
                // 2xx with a false status falls through to the error-message toast.
                if (response.isSuccessful() && response.body().isStatus()) {
                    // create_question=false tells the caller the question was
                    // closed rather than a new one created.
                    GroupQuestionStatisticsActivity.this.setResult(RESULT_OK, new Intent().putExtra("create_question", false));
                    GroupQuestionStatisticsActivity.this.header.setEndButton("");
                    Toast.makeText(GroupQuestionStatisticsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The message shown comes from Util.ErrorResponseParser reading the error body.
                Toast.makeText(GroupQuestionStatisticsActivity.this, Util.ErrorResponseParser.getStatusError(GroupQuestionStatisticsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the numbers for one age group. It copies the chosen chart's values onto a clone of the
     * loaded question according to the question type, then replaces the view. Types 1, 2, 3, 5 and
     * 6 take per-answer percentages, type 4 takes per-position percentages and type 7 takes one
     * average. Any other type is shown with the values the clone already holds.
     */
    private void displayAgeStat(AgeCharts ageChart, QuestionStatResponse response) {
        // Edits below go to the object cloneDynamicQuestion returns, not to
        // response.getQuestion(). The switch still reads the type from the response.
        DynamicQuestion question = DynamicQuestion.cloneDynamicQuestion(response.getQuestion());
        int i;
        switch (response.getQuestion().getQuestionType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                // Maps answer id to the chart value. If the chart lists an id twice, the later
                // entry wins.
                HashMap<Integer, Float> generalStat = new HashMap<>();
                for (i = 0; i < ageChart.getCharts().size(); i++) {
                    generalStat.put(ageChart.getCharts().get(i).getAnswerId(), ageChart.getCharts().get(i).getValue());
                }
                // Looks up each answer's id but writes into generalStatistics at the same index,
                // so the two lists must be in the same order and generalStatistics at least as
                // long as answers. Example: chart {7: 40.0, 9: 60.0} with answers [7, 8, 9] sets
                // entries 0 and 2 to 40.0 and 60.0 and leaves entry 1 as it was.
                for (i = 0; i < question.getAnswers().size(); i++) {
                    if (generalStat.containsKey(question.getAnswers().get(i).getAnswerId())) {
                        question.getGeneralStatistics().get(i).setPercentage(generalStat.get(question.getAnswers().get(i).getAnswerId()));
                    }
                }
                break;
            case 4:
                // Builds position → (answer id → percentage) from the chart, so each ranking
                // position of a type 4 question can be matched by number.
                HashMap<Integer, HashMap<Integer, Float>> sortedStat = new HashMap<>();
                for (i = 0; i < ageChart.getPositions().size(); i++) {
                    HashMap<Integer, Float> answerMap = new HashMap();
                    for (int j = 0; j < ageChart.getPositions().get(i).getAnswers().size(); j++) {
                        answerMap.put(ageChart.getPositions().get(i).getAnswers().get(j).getAnswerId(), ageChart.getPositions().get(i).getAnswers().get(j).getPercentage());
                    }
                    sortedStat.put(ageChart.getPositions().get(i).getPosition(), answerMap);
                }
                // First pass: for every position the chart knows, drop the answers the chart does
                // not list at that position. Positions missing from the chart keep all their
                // answers and values. Example: the chart has position 1 with answers {3, 5}, and
                // the question's position 1 has [3, 4, 5]; answer 4 is removed.
                List<DynamicAnswer> answersToRemove = new ArrayList<>();
                HashMap answers;
                int k;
                // Answers are gathered into answersToRemove and removed after the inner loop, so
                // the list is not shrunk while k indexes into it. removeAll matches through
                // DynamicAnswer's equals.
                for (i = 0; i < question.getSortableStatistics().size(); i++) {
                    if (sortedStat.containsKey(question.getSortableStatistics().get(i).getPosition())) {
                        answers = sortedStat.get(question.getSortableStatistics().get(i).getPosition());
                        for (k = 0; k < question.getSortableStatistics().get(i).getAnswers().size(); k++) {
                            if (!answers.containsKey(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId())) {
                                answersToRemove.add(question.getSortableStatistics().get(i).getAnswers().get(k));
                            }
                        }
                        if (answersToRemove.size() > 0) {
                            question.getSortableStatistics().get(i).getAnswers().removeAll(answersToRemove);
                            answersToRemove.clear();
                        }
                    }
                }
                // Second pass: after the first pass, every answer left at a matched position has a
                // key in the map, so each one gets the chart's percentage.
                for (i = 0; i < question.getSortableStatistics().size(); i++) {
                    if (sortedStat.containsKey(question.getSortableStatistics().get(i).getPosition())) {
                        answers = sortedStat.get(question.getSortableStatistics().get(i).getPosition());
                        for (k = 0; k < question.getSortableStatistics().get(i).getAnswers().size(); k++) {
                            if (answers.containsKey(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId())) {
                                // The raw HashMap returns Object, so the value is cast back to
                                // Float.
                                question.getSortableStatistics().get(i).getAnswers().get(k).setPercentage((Float) answers.get(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId()));
                            }
                        }
                    }
                }
                break;
            case 7:
                // Only the first chart entry is read. An empty charts list makes get(0) throw
                // IndexOutOfBoundsException.
                question.getRangeSliderStat().setAverage(ageChart.getCharts().get(0).getValue());
                break;
        }
        // The view is rebuilt rather than updated. Unlike initLayout, no title-image listener is
        // set on this view.
        this.questionLayout.removeAllViews();
        this.questionView = new DynamicQuestionType(this);
        this.questionView.setDynamicQuestion(question);
        this.questionLayout.addView(this.questionView);
    }

    /**
     * Same flow as displayAgeStat, fed by one gender chart: per-answer values for types 1, 2, 3, 5
     * and 6, per-position values for type 4 and the first chart value for type 7, all written onto
     * a clone of the loaded question.
     */
    private void displayGenderStat(GenderCharts genderChart, QuestionStatResponse response) {
        DynamicQuestion question = DynamicQuestion.cloneDynamicQuestion(response.getQuestion());
        int i;
        switch (response.getQuestion().getQuestionType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                // Answer id → value for the chosen gender. Values are later written by index into
                // generalStatistics, paired with answers at the same position.
                HashMap<Integer, Float> generalStat = new HashMap<>();
                for (i = 0; i < genderChart.getCharts().size(); i++) {
                    generalStat.put(genderChart.getCharts().get(i).getAnswerId(), genderChart.getCharts().get(i).getValue());
                }
                for (i = 0; i < question.getAnswers().size(); i++) {
                    if (generalStat.containsKey(question.getAnswers().get(i).getAnswerId())) {
                        question.getGeneralStatistics().get(i).setPercentage(generalStat.get(question.getAnswers().get(i).getAnswerId()));
                    }
                }
                break;
            case 4:
                // Position → (answer id → percentage) for ranking questions. It drives the pruning
                // pass and then the value pass below.
                HashMap<Integer, HashMap<Integer, Float>> sortedStat = new HashMap<>();
                for (i = 0; i < genderChart.getPositions().size(); i++) {
                    HashMap<Integer, Float> answerMap = new HashMap();
                    for (int j = 0; j < genderChart.getPositions().get(i).getAnswers().size(); j++) {
                        answerMap.put(genderChart.getPositions().get(i).getAnswers().get(j).getAnswerId(), genderChart.getPositions().get(i).getAnswers().get(j).getPercentage());
                    }
                    sortedStat.put(genderChart.getPositions().get(i).getPosition(), answerMap);
                }
                List<DynamicAnswer> answersToRemove = new ArrayList<>();
                HashMap answers;
                int k;
                // Removes answers the gender chart does not list at a position it does list, so
                // the view shows only ranked answers for that group.
                for (i = 0; i < question.getSortableStatistics().size(); i++) {
                    if (sortedStat.containsKey(question.getSortableStatistics().get(i).getPosition())) {
                        answers = sortedStat.get(question.getSortableStatistics().get(i).getPosition());
                        for (k = 0; k < question.getSortableStatistics().get(i).getAnswers().size(); k++) {
                            if (!answers.containsKey(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId())) {
                                answersToRemove.add(question.getSortableStatistics().get(i).getAnswers().get(k));
                            }
                        }
                        if (answersToRemove.size() > 0) {
                            question.getSortableStatistics().get(i).getAnswers().removeAll(answersToRemove);
                            answersToRemove.clear();
                        }
                    }
                }
                // Writes the gender chart's percentage onto every answer left at a matched
                // position.
                for (i = 0; i < question.getSortableStatistics().size(); i++) {
                    if (sortedStat.containsKey(question.getSortableStatistics().get(i).getPosition())) {
                        answers = sortedStat.get(question.getSortableStatistics().get(i).getPosition());
                        for (k = 0; k < question.getSortableStatistics().get(i).getAnswers().size(); k++) {
                            if (answers.containsKey(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId())) {
                                question.getSortableStatistics().get(i).getAnswers().get(k).setPercentage((Float) answers.get(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId()));
                            }
                        }
                    }
                }
                break;
            case 7:
                // An empty charts list throws here. Only index 0 is used as the average.
                question.getRangeSliderStat().setAverage(genderChart.getCharts().get(0).getValue());
                break;
        }
        this.questionLayout.removeAllViews();
        this.questionView = new DynamicQuestionType(this);
        this.questionView.setDynamicQuestion(question);
        this.questionLayout.addView(this.questionView);
    }

    /**
     * Same flow as the age and gender versions, fed by one level-one chart. Answers map by index
     * for types 1, 2, 3, 5 and 6, positions by number for type 4, and the first chart value
     * becomes the type 7 average.
     */
    private void displayLevelOneStat(LevelOneCharts levelOne, QuestionStatResponse response) {
        DynamicQuestion question = DynamicQuestion.cloneDynamicQuestion(response.getQuestion());
        int i;
        switch (response.getQuestion().getQuestionType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                // Answer id → value for this level-one entry. Duplicate ids keep the last value.
                HashMap<Integer, Float> generalStat = new HashMap<>();
                for (i = 0; i < levelOne.getCharts().size(); i++) {
                    generalStat.put(levelOne.getCharts().get(i).getAnswerId(), levelOne.getCharts().get(i).getValue());
                }
                for (i = 0; i < question.getAnswers().size(); i++) {
                    if (generalStat.containsKey(question.getAnswers().get(i).getAnswerId())) {
                        question.getGeneralStatistics().get(i).setPercentage(generalStat.get(question.getAnswers().get(i).getAnswerId()));
                    }
                }
                break;
            case 4:
                // Position → (answer id → percentage), keyed by the ranking position the chart
                // reports.
                HashMap<Integer, HashMap<Integer, Float>> sortedStat = new HashMap<>();
                for (i = 0; i < levelOne.getPositions().size(); i++) {
                    HashMap<Integer, Float> answerMap = new HashMap();
                    for (int j = 0; j < levelOne.getPositions().get(i).getAnswers().size(); j++) {
                        answerMap.put(levelOne.getPositions().get(i).getAnswers().get(j).getAnswerId(), levelOne.getPositions().get(i).getAnswers().get(j).getPercentage());
                    }
                    sortedStat.put(levelOne.getPositions().get(i).getPosition(), answerMap);
                }
                List<DynamicAnswer> answersToRemove = new ArrayList<>();
                HashMap answers;
                int k;
                // Prunes answers absent from the chart at each position the chart covers.
                // Uncovered positions stay untouched.
                for (i = 0; i < question.getSortableStatistics().size(); i++) {
                    if (sortedStat.containsKey(question.getSortableStatistics().get(i).getPosition())) {
                        answers = sortedStat.get(question.getSortableStatistics().get(i).getPosition());
                        for (k = 0; k < question.getSortableStatistics().get(i).getAnswers().size(); k++) {
                            if (!answers.containsKey(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId())) {
                                answersToRemove.add(question.getSortableStatistics().get(i).getAnswers().get(k));
                            }
                        }
                        if (answersToRemove.size() > 0) {
                            question.getSortableStatistics().get(i).getAnswers().removeAll(answersToRemove);
                            answersToRemove.clear();
                        }
                    }
                }
                // Copies each remaining answer's percentage from the chart.
                for (i = 0; i < question.getSortableStatistics().size(); i++) {
                    if (sortedStat.containsKey(question.getSortableStatistics().get(i).getPosition())) {
                        answers = sortedStat.get(question.getSortableStatistics().get(i).getPosition());
                        for (k = 0; k < question.getSortableStatistics().get(i).getAnswers().size(); k++) {
                            if (answers.containsKey(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId())) {
                                question.getSortableStatistics().get(i).getAnswers().get(k).setPercentage((Float) answers.get(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId()));
                            }
                        }
                    }
                }
                break;
            case 7:
                question.getRangeSliderStat().setAverage(levelOne.getCharts().get(0).getValue());
                break;
        }
        this.questionLayout.removeAllViews();
        this.questionView = new DynamicQuestionType(this);
        this.questionView.setDynamicQuestion(question);
        this.questionLayout.addView(this.questionView);
    }

    /**
     * Shows one level-two chart. Unlike the other display methods, types 1, 2, 3, 5 and 6 match
     * statistics by their own answer id instead of by index into answers, and type 7 reads
     * getRangedCharts instead of getCharts.
     */
    private void displayLevelTwoStat(LevelTwoCharts levelTwo, QuestionStatResponse response) {
        DynamicQuestion question = DynamicQuestion.cloneDynamicQuestion(response.getQuestion());
        int i;
        switch (response.getQuestion().getQuestionType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                // Answer id → value for the chosen level-two entry.
                HashMap<Integer, Float> generalStat = new HashMap<>();
                for (i = 0; i < levelTwo.getCharts().size(); i++) {
                    generalStat.put(levelTwo.getCharts().get(i).getAnswerId(), levelTwo.getCharts().get(i).getValue());
                }
                // First zeroes every statistic the chart does not mention, so it shows 0.0 rather
                // than a stale value. Example: stats for answers [7, 8, 9] with chart {7: 30.0, 9:
                // 70.0} end as 30.0, 0.0, 70.0.
                for (i = 0; i < question.getGeneralStatistics().size(); i++) {
                    if (!generalStat.containsKey(question.getGeneralStatistics().get(i).getAnswerId())) {
                        question.getGeneralStatistics().get(i).setPercentage(0.0f);
                    }
                }
                // Then fills the mentioned ones, matched by answer id, so the order of
                // generalStatistics does not matter here.
                for (i = 0; i < question.getGeneralStatistics().size(); i++) {
                    if (generalStat.containsKey(question.getGeneralStatistics().get(i).getAnswerId())) {
                        question.getGeneralStatistics().get(i).setPercentage(generalStat.get(question.getGeneralStatistics().get(i).getAnswerId()));
                    }
                }
                break;
            case 4:
                // Position → (answer id → percentage) for ranking questions at this level.
                HashMap<Integer, HashMap<Integer, Float>> sortedStat = new HashMap<>();
                for (i = 0; i < levelTwo.getPositions().size(); i++) {
                    HashMap<Integer, Float> answerMap = new HashMap();
                    for (int j = 0; j < levelTwo.getPositions().get(i).getAnswers().size(); j++) {
                        answerMap.put(levelTwo.getPositions().get(i).getAnswers().get(j).getAnswerId(), levelTwo.getPositions().get(i).getAnswers().get(j).getPercentage());
                    }
                    sortedStat.put(levelTwo.getPositions().get(i).getPosition(), answerMap);
                }
                List<DynamicAnswer> answersToRemove = new ArrayList<>();
                HashMap answers;
                int k;
                // Drops answers the chart does not list at each position it does list.
                for (i = 0; i < question.getSortableStatistics().size(); i++) {
                    if (sortedStat.containsKey(question.getSortableStatistics().get(i).getPosition())) {
                        answers = sortedStat.get(question.getSortableStatistics().get(i).getPosition());
                        for (k = 0; k < question.getSortableStatistics().get(i).getAnswers().size(); k++) {
                            if (!answers.containsKey(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId())) {
                                answersToRemove.add(question.getSortableStatistics().get(i).getAnswers().get(k));
                            }
                        }
                        if (answersToRemove.size() > 0) {
                            question.getSortableStatistics().get(i).getAnswers().removeAll(answersToRemove);
                            answersToRemove.clear();
                        }
                    }
                }
                // Sets the chart's percentage on each surviving answer.
                for (i = 0; i < question.getSortableStatistics().size(); i++) {
                    if (sortedStat.containsKey(question.getSortableStatistics().get(i).getPosition())) {
                        answers = sortedStat.get(question.getSortableStatistics().get(i).getPosition());
                        for (k = 0; k < question.getSortableStatistics().get(i).getAnswers().size(); k++) {
                            if (answers.containsKey(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId())) {
                                question.getSortableStatistics().get(i).getAnswers().get(k).setPercentage((Float) answers.get(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId()));
                            }
                        }
                    }
                }
                break;
            case 7:
                // Level two supplies the range average through getRangedCharts. An empty list
                // throws here.
                question.getRangeSliderStat().setAverage(levelTwo.getRangedCharts().get(0).getValue());
                break;
        }
        this.questionLayout.removeAllViews();
        this.questionView = new DynamicQuestionType(this);
        this.questionView.setDynamicQuestion(question);
        this.questionLayout.addView(this.questionView);
    }

    /**
     * Same flow as the age and gender versions, fed by one region chart and drawn onto a fresh
     * clone of the loaded question.
     */
    private void displayRegionStat(RegionCharts regionChart, QuestionStatResponse response) {
        DynamicQuestion question = DynamicQuestion.cloneDynamicQuestion(response.getQuestion());
        int i;
        switch (response.getQuestion().getQuestionType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                // Answer id → value for the chosen region. It is paired with answers and
                // generalStatistics by index below.
                HashMap<Integer, Float> generalStat = new HashMap<>();
                for (i = 0; i < regionChart.getCharts().size(); i++) {
                    generalStat.put(regionChart.getCharts().get(i).getAnswerId(), regionChart.getCharts().get(i).getValue());
                }
                for (i = 0; i < question.getAnswers().size(); i++) {
                    if (generalStat.containsKey(question.getAnswers().get(i).getAnswerId())) {
                        question.getGeneralStatistics().get(i).setPercentage(generalStat.get(question.getAnswers().get(i).getAnswerId()));
                    }
                }
                break;
            case 4:
                // Position → (answer id → percentage) for the chosen region.
                HashMap<Integer, HashMap<Integer, Float>> sortedStat = new HashMap<>();
                for (i = 0; i < regionChart.getPositions().size(); i++) {
                    HashMap<Integer, Float> answerMap = new HashMap();
                    for (int j = 0; j < regionChart.getPositions().get(i).getAnswers().size(); j++) {
                        answerMap.put(regionChart.getPositions().get(i).getAnswers().get(j).getAnswerId(), regionChart.getPositions().get(i).getAnswers().get(j).getPercentage());
                    }
                    sortedStat.put(regionChart.getPositions().get(i).getPosition(), answerMap);
                }
                List<DynamicAnswer> answersToRemove = new ArrayList();
                HashMap answers;
                int k;
                // Removes answers the region chart leaves out at the positions it covers.
                for (i = 0; i < question.getSortableStatistics().size(); i++) {
                    if (sortedStat.containsKey(question.getSortableStatistics().get(i).getPosition())) {
                        answers = sortedStat.get(question.getSortableStatistics().get(i).getPosition());
                        for (k = 0; k < question.getSortableStatistics().get(i).getAnswers().size(); k++) {
                            if (!answers.containsKey(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId())) {
                                answersToRemove.add(question.getSortableStatistics().get(i).getAnswers().get(k));
                            }
                        }
                        if (answersToRemove.size() > 0) {
                            question.getSortableStatistics().get(i).getAnswers().removeAll(answersToRemove);
                            answersToRemove.clear();
                        }
                    }
                }
                // Copies the region percentages onto the remaining answers.
                for (i = 0; i < question.getSortableStatistics().size(); i++) {
                    if (sortedStat.containsKey(question.getSortableStatistics().get(i).getPosition())) {
                        answers = sortedStat.get(question.getSortableStatistics().get(i).getPosition());
                        for (k = 0; k < question.getSortableStatistics().get(i).getAnswers().size(); k++) {
                            if (answers.containsKey(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId())) {
                                question.getSortableStatistics().get(i).getAnswers().get(k).setPercentage((Float) answers.get(question.getSortableStatistics().get(i).getAnswers().get(k).getAnswerId()));
                            }
                        }
                    }
                }
                break;
            case 7:
                // The first region chart value becomes the average. An empty list throws.
                question.getRangeSliderStat().setAverage(regionChart.getCharts().get(0).getValue());
                break;
        }
        this.questionLayout.removeAllViews();
        this.questionView = new DynamicQuestionType(this);
        this.questionView.setDynamicQuestion(question);
        this.questionLayout.addView(this.questionView);
    }

    /**
     * Fetches the statistics with the spinner bar showing. On success it marks the question for
     * display, sets up the header and publish button, saves the baseline for the question type and
     * calls initLayout. On failure it shows a toast, or the server's message when one can be read.
     */
    private void getQuestionStat(String questionId) {
        this.progressBar.setVisibility(View.VISIBLE);
        MyApplication.getAPI(this).getGroupStatisticResult(questionId).enqueue(new Callback<QuestionStatResponse>() {
            public void onFailure(Call<QuestionStatResponse> call, Throwable e) {
                GroupQuestionStatisticsActivity.this.progressBar.setVisibility(View.GONE);
                Toast.makeText(GroupQuestionStatisticsActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }

            public void onResponse(Call<QuestionStatResponse> call, Response<QuestionStatResponse> response) {
                GroupQuestionStatisticsActivity.this.progressBar.setVisibility(View.GONE);
                // body() is read only after isSuccessful, so a non-2xx response never dereferences
                // a null body here.
                if (response.isSuccessful() && response.body().isStatus()) {
                    // The three flags go onto the response's question before any view is built
                    // from it, so the first render and every later clone carry them.
                    response.body().getQuestion().setIsAnswered(true);
                    response.body().getQuestion().setStat(true);
                    response.body().getQuestion().setHideShare(true);
                    // Passes isActive && isAdmin, so an admin of an inactive question gets no
                    // close button.
                    GroupQuestionStatisticsActivity.this.setHeader(GroupQuestionStatisticsActivity.this.isActive && GroupQuestionStatisticsActivity.this.isAdmin);
                    GroupQuestionStatisticsActivity.this.published = response.body().getQuestion().getIsPublished();
                    GroupQuestionStatisticsActivity.this.question = response.body().getQuestion();
                    // Only admins see the publish button, and only while the loaded question is
                    // unpublished. Tapping it sends groupID and the id this fetch used.
                    if (GroupQuestionStatisticsActivity.this.isAdmin && !response.body().getQuestion().getIsPublished()) {
                        GroupQuestionStatisticsActivity.this.publishRelativeLayout.setVisibility(View.VISIBLE);
                        GroupQuestionStatisticsActivity.this.publishRelativeLayout.setOnClickListener(v -> {
                             GroupQuestionStatisticsActivity.this.mProgressUtil.showProgress();
                            Util.logKey(GroupQuestionStatisticsActivity.this, "group_question_statistics_publish_button");
                            MyApplication.getAPI(GroupQuestionStatisticsActivity.this).publishGroupQuestion(GroupQuestionStatisticsActivity.this.groupID, questionId).enqueue(new Callback<PublishGroupQuestionResponse>() {
                                public void onFailure(Call<PublishGroupQuestionResponse> call, Throwable e) {
                                    GroupQuestionStatisticsActivity.this.mProgressUtil.hideProgress();
                                    Toast.makeText(GroupQuestionStatisticsActivity.this, GroupQuestionStatisticsActivity.this.getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                                }

                                public void onResponse(Call<PublishGroupQuestionResponse> call, Response<PublishGroupQuestionResponse> response) {
                                     GroupQuestionStatisticsActivity.this.mProgressUtil.hideProgress();
                                     if (response.isSuccessful() && response.body().isStatus()) {
                                         GroupQuestionStatisticsActivity.this.publishRelativeLayout.setVisibility(View.GONE);
                                         // Keeps the in-memory question in step with the server
                                         // after publishing. The button is hidden, so it cannot be
                                         // tapped twice.
                                         GroupQuestionStatisticsActivity.this.question.setIsPublished(true);
                                         Toast.makeText(GroupQuestionStatisticsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                     } else {
                                         // Non-success publish responses show the message
                                         // Util.ErrorResponseParser extracts from the error body.
                                         Toast.makeText(GroupQuestionStatisticsActivity.this, Util.ErrorResponseParser.getStatusError(GroupQuestionStatisticsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        });
                    }
                    // Saves a cloned baseline of just the statistics the type uses. initLayout
                    // restores from these, so a type outside 1–7 gets no baseline and keeps
                    // whatever the response carried.
                    switch (response.body().getQuestion().getQuestionType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                            GroupQuestionStatisticsActivity.this.generalStatistic = DynamicAnswer.cloneListAnswer(response.body().getQuestion().getGeneralStatistics());
                            break;
                        case 4:
                            GroupQuestionStatisticsActivity.this.initialSortableStat = SortableStatistic.cloneSortableStat(response.body().getQuestion().getSortableStatistics());
                            break;
                        case 7:
                            GroupQuestionStatisticsActivity.this.initialAverage = response.body().getQuestion().getRangeSliderStat().getAverage();
                            break;
                    }
                    // Called last, after the baseline fields are set, because initLayout reads
                    // them.
                    GroupQuestionStatisticsActivity.this.initLayout(response.body());
                    return;
                }
                // Error path: shows the "message" field of the JSON error body. An unreadable
                // body, invalid JSON or a missing field is caught and only printed, so no toast
                // appears.
                try {
                    Toast.makeText(GroupQuestionStatisticsActivity.this, new JSONObject(response.errorBody().string()).getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException | IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Draws the unfiltered view. It restores the baseline saved by getQuestionStat into the
     * response's question, rebuilds the view with image zoom enabled, highlights the overall tab
     * and rebuilds every spinner. Tapping the overall tab runs it again on the same response,
     * which clears any active filter.
     */
    private void initLayout(QuestionStatResponse response) {
        switch (response.getQuestion().getQuestionType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                // A fresh clone is restored each time, so any edits made to the question the view
                // shows cannot reach the saved baseline.
                response.getQuestion().setGeneralStatistics(DynamicAnswer.cloneListAnswer(this.generalStatistic));
                break;
            case 4:
                response.getQuestion().setSortableStatistics(SortableStatistic.cloneSortableStat(this.initialSortableStat));
                break;
            case 7:
                response.getQuestion().getRangeSliderStat().setAverage(this.initialAverage);
                break;
        }
        this.questionLayout.removeAllViews();
        this.questionView = new DynamicQuestionType(this);
        this.questionView.setDynamicQuestion(response.getQuestion());
        // Tapping a title image in the question view starts zoomImageFromThumb with that view and
        // URL.
        this.questionView.setTitleImageInterface((v, url) ->  zoomImageFromThumb(v, url));
        this.questionLayout.addView(this.questionView);
        // Tab 1 is the overall tab. It is highlighted because the unfiltered numbers are on
        // screen.
        selectTab(1);
        // Re-entering initLayout replaces this listener and the spinners' adapters, which puts
        // every spinner back on its label entry.
        this.overallLayout.setOnClickListener(v -> {
             selectTab(1);
             initLayout(response);
        });
        // Spinners are built after the view, so the view reflects the baseline when the first
        // selection callbacks arrive.
        initSpinners(response);
        setAskRelatedQuestionButtonClickListener();
    }

    /**
     * Builds all five filters from the response. Level two starts hidden because no level-one
     * entry is chosen yet. The tabs row is revealed only if at least one of gender, age, region or
     * level one is present.
     */
    private void initSpinners(QuestionStatResponse response) {
        initGenderSpinner(response);
        initAgeSpinner(response);
        initRegionSpinner(response);
        initLevelOne(response);
        initLevelTwo(null, response);
        if (response.getGenders() != null || response.getAges() != null || response.getRegions() != null || response.getLevel1() != null) {
            this.tabsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the ask button only when canAsk is true. Its click opens CreateGroupQuestionActivity
     * for this group and waits for a result under CREATE_QUESTION_FROM_STAT_REQUEST.
     */
    private void setAskRelatedQuestionButtonClickListener() {
        if (this.canAsk) {
            this.askRelatedQuestion.setVisibility(View.VISIBLE);
            this.askQuestionTextView.setText(getResources().getString(R.string.ask_agroup_related_questions));
            this.askRelatedQuestion.setOnClickListener(v -> {
                 Intent intent = new Intent(GroupQuestionStatisticsActivity.this, CreateGroupQuestionActivity.class);
                // The group id travels under the same extra key this activity reads in onCreate.
                intent.putExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", GroupQuestionStatisticsActivity.this.groupID);
                GroupQuestionStatisticsActivity.this.startActivityForResult(intent, CREATE_QUESTION_FROM_STAT_REQUEST);
            });
            return;
        }
        this.askRelatedQuestion.setVisibility(View.GONE);
    }

    /**
     * Adds the close action to the header when the argument is true. With false it leaves the
     * header unchanged. The caller passes isActive && isAdmin, not just the admin flag.
     */
    private void setHeader(boolean isAdmin) {
        if (isAdmin) {
            this.header.setEndButton(getResources().getString(R.string.close));
            // The close action asks for confirmation first, using the ids as they stand when
            // tapped.
            this.header.setEndClickListener(view -> buildCloseQuestionConfirmationDialog(GroupQuestionStatisticsActivity.this.questionID, GroupQuestionStatisticsActivity.this.groupID));
        }
    }

    /**
     * Enlarges a tapped title image into expandedImageView with an animation, and shrinks it back
     * on tap. Both directions animate X, Y and scale together, measured in the container's
     * coordinates. Any exception is caught and printed, and no zoom happens.
     */
    private void zoomImageFromThumb(View thumbView, String imageUrl) {
        try {
            this.mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            // A zoom already in progress is stopped so this one starts from a clean state.
            if (this.mCurrentAnimator != null) {
                this.mCurrentAnimator.cancel();
            }
            Util.ImageLoader.loadImage(this, imageUrl, this.expandedImageView);
            Rect startBounds = new Rect();
            Rect finalBounds = new Rect();
            Point globalOffset = new Point();
            // Both rectangles are taken in screen coordinates. Shifting them by the container's
            // global offset makes them relative to the container's top-left corner.
            thumbView.getGlobalVisibleRect(startBounds);
            findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
            startBounds.offset(-globalOffset.x, -globalOffset.y);
            finalBounds.offset(-globalOffset.x, -globalOffset.y);
            // Widen the start bounds so they keep the aspect ratio of the final bounds
            float startScale;
            // Example for the else branch: a final box of 1000×2000 (ratio 0.5) and a start box of
            // 200×200 (ratio 1). 0.5 > 1 is false, so startScale = 200/1000 = 0.2 and the scaled
            // height is 0.2 × 2000 = 400. deltaHeight = (400 − 200)/2 = 100, so top moves up 100
            // and bottom down 100, giving a 200×400 start box with ratio 0.5.
            if (((float) finalBounds.width()) / finalBounds.height() > ((float) startBounds.width()) / startBounds.height()) {
                // The if branch matches heights instead. With a final box of 1000×500 and a start
                // box of 200×200: startScale = 200/500 = 0.4, startWidth = 400, and each side
                // widens by 100.
                startScale = ((float) startBounds.height()) / finalBounds.height();
                float startWidth = startScale * finalBounds.width();
                float deltaWidth = (startWidth - startBounds.width()) / 2.0f;
                startBounds.left = (int) (startBounds.left - deltaWidth);
                startBounds.right = (int) (startBounds.right + deltaWidth);
            } else {
                startScale = ((float) startBounds.width()) / finalBounds.width();
                float deltaHeight = ((startScale * finalBounds.height()) - startBounds.height()) / 2.0f;
                startBounds.top = (int) (startBounds.top - deltaHeight);
                startBounds.bottom = (int) (startBounds.bottom + deltaHeight);
            }
            // The thumbnail is hidden while the enlarged copy is on screen, and restored when the
            // zoom-out ends or is cancelled.
            thumbView.setAlpha(0.0f);
            this.expandedImageView.setVisibility(View.VISIBLE);
            // Pivot (0,0) makes scaling grow from the top-left corner, the same point View.X and
            // View.Y place. Scaling and moving then line up with startBounds and finalBounds.
            this.expandedImageView.setPivotX(0.0f);
            this.expandedImageView.setPivotY(0.0f);
            AnimatorSet set = new AnimatorSet();
            // The four animators start together, from the thumbnail's box and scale up to full
            // size in the container.
            set.play(ObjectAnimator.ofFloat(this.expandedImageView, View.X, new float[]{startBounds.left, finalBounds.left})).with(ObjectAnimator.ofFloat(this.expandedImageView, View.Y, new float[]{startBounds.top, finalBounds.top})).with(ObjectAnimator.ofFloat(this.expandedImageView, View.SCALE_X, new float[]{startScale, 1.0f})).with(ObjectAnimator.ofFloat(this.expandedImageView, View.SCALE_Y, new float[]{startScale, 1.0f}));
            set.setDuration(this.mShortAnimationDuration);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator animation) {
                    GroupQuestionStatisticsActivity.this.mCurrentAnimator = null;
                }

                // The translucent background is set only after a completed zoom-in. A cancelled
                // one just clears mCurrentAnimator.
                public void onAnimationEnd(Animator animation) {
                    GroupQuestionStatisticsActivity.this.expandedImageView.setBackgroundColor(GroupQuestionStatisticsActivity.this.getResources().getColor(R.color.grey_transparent));
                    GroupQuestionStatisticsActivity.this.mCurrentAnimator = null;
                }
            });
            set.start();
            // Stored after start so a tap or another zoom can cancel it.
            this.mCurrentAnimator = set;
            // An effectively final copy of startScale, so the click listener below can capture it.
            float finalStartScale = startScale;
            this.expandedImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                     // The background is cleared first so the shrink shows no tinted backdrop.
                     GroupQuestionStatisticsActivity.this.expandedImageView.setBackgroundColor(0);
                     if (GroupQuestionStatisticsActivity.this.mCurrentAnimator != null) {
                         GroupQuestionStatisticsActivity.this.mCurrentAnimator.cancel();
                     }
                     AnimatorSet set = new AnimatorSet();
                    // Single-value ofFloat animates from each property's current value, so tapping
                    // mid-zoom reverses smoothly from wherever the image is.
                    set.play(ObjectAnimator.ofFloat(GroupQuestionStatisticsActivity.this.expandedImageView, View.X, new float[]{startBounds.left})).with(ObjectAnimator.ofFloat(GroupQuestionStatisticsActivity.this.expandedImageView, View.Y, new float[]{startBounds.top})).with(ObjectAnimator.ofFloat(GroupQuestionStatisticsActivity.this.expandedImageView, View.SCALE_X, new float[]{finalStartScale})).with(ObjectAnimator.ofFloat(GroupQuestionStatisticsActivity.this.expandedImageView, View.SCALE_Y, new float[]{finalStartScale}));
                    set.setDuration(GroupQuestionStatisticsActivity.this.mShortAnimationDuration);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.addListener(new AnimatorListenerAdapter() {
                        // Cancel and end do the same cleanup, so the thumbnail comes back and the
                        // enlarged view is hidden even if the shrink is interrupted.
                        public void onAnimationCancel(Animator animation) {
                            thumbView.setAlpha(1.0f);
                            GroupQuestionStatisticsActivity.this.expandedImageView.setVisibility(View.GONE);
                            GroupQuestionStatisticsActivity.this.mCurrentAnimator = null;
                        }

                        public void onAnimationEnd(Animator animation) {
                            thumbView.setAlpha(1.0f);
                            GroupQuestionStatisticsActivity.this.expandedImageView.setVisibility(View.GONE);
                            GroupQuestionStatisticsActivity.this.mCurrentAnimator = null;
                        }
                    });
                    set.start();
                    GroupQuestionStatisticsActivity.this.mCurrentAnimator = set;
                }
            });
            return;
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before closing. The isFinishing check skips showing a dialog on an
     * activity that is going away. The dialog cannot be dismissed by back or outside taps, so only
     * its two buttons close it. Close calls callCloseAPI with the given ids, and cancel only
     * dismisses.
     */
    public void buildCloseQuestionConfirmationDialog(final String questionId, final String groupId) {
        if (!isFinishing()) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(getResources().getString(R.string.close_question_confirmation_message));
            builder1.setCancelable(false);
            builder1.setPositiveButton(R.string.close, (dialog, id) -> callCloseAPI(questionId, groupId));
            builder1.setNegativeButton(R.string.cancel, (dialog, id) -> {}
            );
            AlertDialog alert11 = builder1.create();
            alert11.show();
            // getButton returns the buttons only after show(), so the colours are set afterwards.
            alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
            alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Copies the list into a String array of the same size and order. An empty list gives an empty
     * array.
     */
    public String[] fromListToArray(ArrayList<String> newArrayList) {
        String[] n = new String[newArrayList.size()];
        for (int i = 0; i < newArrayList.size(); i++) {
            n[i] = newArrayList.get(i);
        }
        return n;
    }

    /**
     * Builds the age filter. Entry 0 is the section label and the rest are the chart titles that
     * are not empty. The listener is removed before the adapter changes so no old callback fires
     * on the new data. With no age data the whole age section is hidden.
     */
    public void initAgeSpinner(QuestionStatResponse response) {
        this.ageSpinner.setOnItemSelectedListener(null);
        if (response.getAges() != null) {
            ArrayList<String> ageTitles = new ArrayList();
            ageTitles.add(response.getAges().getLabel());
            for (int i = 0; i < response.getAges().getAgeCharts().size(); i++) {
                if (!TextUtils.isEmpty(response.getAges().getAgeCharts().get(i).getTitle())) {
                    ageTitles.add(response.getAges().getAgeCharts().get(i).getTitle());
                }
            }
            ArrayAdapter<Object> ageAdapter = new SpinnerAdapter(this, R.layout.simple_spinner_dropdown_item, fromListToArray(ageTitles), false);
            ageAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            this.ageSpinner.setAdapter(ageAdapter);
            this.ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Position 0, the label entry, shows nothing. Position p shows age chart p −
                    // 1.
                    if (position > 0) {
                         GroupQuestionStatisticsActivity.this.selectTab(3);
                         // Choosing an age redraws the view with that group's numbers and colours
                         // the shown entry.
                         GroupQuestionStatisticsActivity.this.displayAgeStat(response.getAges().getAgeCharts().get(position - 1), response);
                         ((TextView) arg0.getChildAt(0)).setTextColor(GroupQuestionStatisticsActivity.this.getResources().getColor(R.color.colorPrimaryDark));
                         // Rebuilding the other filters resets them to their labels and hides
                         // level two, so only one filter applies at a time. This spinner is not
                         // rebuilt and keeps its choice.
                         GroupQuestionStatisticsActivity.this.initGenderSpinner(response);
                         GroupQuestionStatisticsActivity.this.initRegionSpinner(response);
                         GroupQuestionStatisticsActivity.this.initLevelOne(response);
                         GroupQuestionStatisticsActivity.this.initLevelTwo(null, response);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            return;
        }
        this.ageLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the gender filter the same way as the age filter: the label first, then the chart
     * titles that are not empty, with its section hidden when the response has no gender data.
     */
    public void initGenderSpinner(QuestionStatResponse response) {
        this.genderSpinner.setOnItemSelectedListener(null);
        if (response.getGenders() != null) {
            ArrayList<String> genderTitles = new ArrayList();
            genderTitles.add(response.getGenders().getLabel());
            for (int i = 0; i < response.getGenders().getGenderCharts().size(); i++) {
                if (!TextUtils.isEmpty(response.getGenders().getGenderCharts().get(i).getTitle())) {
                    genderTitles.add(response.getGenders().getGenderCharts().get(i).getTitle());
                }
            }
            ArrayAdapter<Object> genderAdapter = new SpinnerAdapter(this, R.layout.simple_spinner_dropdown_item, fromListToArray(genderTitles), false);
            genderAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            this.genderSpinner.setAdapter(genderAdapter);
            this.genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Position 0 is the label. Position p shows gender chart p − 1 and marks tab
                    // 2.
                    if (position > 0) {
                         GroupQuestionStatisticsActivity.this.selectTab(2);
                         GroupQuestionStatisticsActivity.this.displayGenderStat(response.getGenders().getGenderCharts().get(position - 1), response);
                         ((TextView) arg0.getChildAt(0)).setTextColor(GroupQuestionStatisticsActivity.this.getResources().getColor(R.color.colorPrimaryDark));
                         // Resets age, region and both level filters, so the gender choice is the
                         // only active one.
                         GroupQuestionStatisticsActivity.this.initAgeSpinner(response);
                         GroupQuestionStatisticsActivity.this.initRegionSpinner(response);
                         GroupQuestionStatisticsActivity.this.initLevelOne(response);
                         GroupQuestionStatisticsActivity.this.initLevelTwo(null, response);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            return;
        }
        this.genderLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the level-one filter. Choosing an entry does not redraw the statistics. It fills the
     * level-two spinner with that entry's LevelTows and resets gender, age and region. The numbers
     * change only once a level-two entry is picked.
     */
    public void initLevelOne(QuestionStatResponse response) {
        this.levelOneSpinner.setOnItemSelectedListener(null);
        if (response.getLevel1() != null) {
            ArrayList<String> levelOneTitles = new ArrayList();
            levelOneTitles.add(response.getLevel1().getLabel());
            for (int i = 0; i < response.getLevel1().getLevelOnes().size(); i++) {
                if (!TextUtils.isEmpty(response.getLevel1().getLevelOnes().get(i).getLabel())) {
                    levelOneTitles.add(response.getLevel1().getLevelOnes().get(i).getLabel());
                }
            }
            ArrayAdapter<Object> adapter = new SpinnerAdapter(this, R.layout.simple_spinner_dropdown_item, fromListToArray(levelOneTitles), false);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            this.levelOneSpinner.setAdapter(adapter);
            this.levelOneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The label at position 0 is ignored. Position p selects level-one entry p −
                    // 1.
                    if (position > 0) {
                         GroupQuestionStatisticsActivity.this.selectTab(5);
                         // Hands the chosen entry's sub-list to initLevelTwo, which shows or hides
                         // level two depending on whether that list has charts.
                         GroupQuestionStatisticsActivity.this.initLevelTwo(response.getLevel1().getLevelOnes().get(position - 1).getLevelTowsList(), response);
                         ((TextView) arg0.getChildAt(0)).setTextColor(GroupQuestionStatisticsActivity.this.getResources().getColor(R.color.colorPrimaryDark));
                         GroupQuestionStatisticsActivity.this.initGenderSpinner(response);
                         GroupQuestionStatisticsActivity.this.initAgeSpinner(response);
                         GroupQuestionStatisticsActivity.this.initRegionSpinner(response);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            return;
        }
        this.levelOneLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the level-two filter from one level-one entry's charts. A null entry, a null list or
     * an empty list hides the section, and initSpinners and the other filters use that case to
     * clear it. No label entry is added, so position 0 is already a real chart.
     */
    public void initLevelTwo(LevelTows level2, QuestionStatResponse response) {
        this.levelTwoSpinner.setOnItemSelectedListener(null);
        if (level2 == null || level2.getLevelTwoCharts() == null || level2.getLevelTwoCharts().isEmpty()) {
            this.levelTwoLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> levelTwoTitles = new ArrayList();
        for (int i = 0; i < level2.getLevelTwoCharts().size(); i++) {
            if (!TextUtils.isEmpty(level2.getLevelTwoCharts().get(i).getTitle())) {
                levelTwoTitles.add(level2.getLevelTwoCharts().get(i).getTitle());
            }
        }
        ArrayAdapter<Object> adapter = new SpinnerAdapter(this, R.layout.simple_spinner_dropdown_item, fromListToArray(levelTwoTitles), true);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        this.levelTwoSpinner.setAdapter(adapter);
        this.levelTwoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // No position > 0 check here: every position maps straight to chart p, including the
            // first one.
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                 GroupQuestionStatisticsActivity.this.selectTab(5);
                 GroupQuestionStatisticsActivity.this.displayLevelTwoStat(level2.getLevelTwoCharts().get(position), response);
                 ((TextView) arg0.getChildAt(0)).setTextColor(GroupQuestionStatisticsActivity.this.getResources().getColor(R.color.colorPrimaryDark));
                 // Resets gender, age and region but not level one, so the level-one choice that
                 // fed this list stays visible.
                 GroupQuestionStatisticsActivity.this.initGenderSpinner(response);
                 GroupQuestionStatisticsActivity.this.initAgeSpinner(response);
                 GroupQuestionStatisticsActivity.this.initRegionSpinner(response);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.levelTwoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the region filter: the label first, then the chart titles that are not empty. With no
     * region data the section is hidden.
     */
    public void initRegionSpinner(QuestionStatResponse response) {
        this.regionSpinner.setOnItemSelectedListener(null);
        if (response.getRegions() != null) {
            ArrayList<String> regionTitles = new ArrayList();
            regionTitles.add(response.getRegions().getLabel());
            for (int i = 0; i < response.getRegions().getRegionCharts().size(); i++) {
                if (!TextUtils.isEmpty(response.getRegions().getRegionCharts().get(i).getTitle())) {
                    regionTitles.add(response.getRegions().getRegionCharts().get(i).getTitle());
                }
            }
            ArrayAdapter<Object> adapter = new SpinnerAdapter(this, R.layout.simple_spinner_dropdown_item, fromListToArray(regionTitles), false);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            this.regionSpinner.setAdapter(adapter);
            this.regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Position 0 is the label. Position p shows region chart p − 1 and marks tab
                    // 4.
                    if (position > 0) {
                         GroupQuestionStatisticsActivity.this.selectTab(4);
                         GroupQuestionStatisticsActivity.this.displayRegionStat(response.getRegions().getRegionCharts().get(position - 1), response);
                         ((TextView) arg0.getChildAt(0)).setTextColor(GroupQuestionStatisticsActivity.this.getResources().getColor(R.color.colorPrimaryDark));
                         // Resets gender, level one, age and level two, so the region filter
                         // stands alone.
                         GroupQuestionStatisticsActivity.this.initGenderSpinner(response);
                         GroupQuestionStatisticsActivity.this.initLevelOne(response);
                         GroupQuestionStatisticsActivity.this.initAgeSpinner(response);
                         GroupQuestionStatisticsActivity.this.initLevelTwo(null, response);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            return;
        }
        this.regionLayout.setVisibility(View.GONE);
    }

    /**
     * A question created from here is passed back as create_question=true, and this screen closes.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled creation, leaves this screen open with no result
        // set here.
        if (requestCode == CREATE_QUESTION_FROM_STAT_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("create_question", true));
            finish();
        }
    }

    /**
     * Sets up the screen and starts loading. Views must be bound before any of them is touched.
     * The ask button and the tabs row start hidden, and only the loaded data can reveal them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_statistics);
        ButterKnife.bind(this);
        this.askRelatedQuestion.setVisibility(View.GONE);
        this.tabsLayout.setVisibility(View.GONE);

        if (getIntent() != null) {
            // Each value is read only when its extra exists, so a missing one keeps the
            // constructor's default.
            if (getIntent().hasExtra("is_group_admin")) {
                this.isAdmin = getIntent().getBooleanExtra("is_group_admin", false);
            }
            if (getIntent().hasExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID")) {
                this.groupID = getIntent().getStringExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID");
            }
            if (getIntent().hasExtra("is_active")) {
                this.isActive = getIntent().getBooleanExtra("is_active", false);
            }
            if (getIntent().hasExtra("can_ask")) {
                this.canAsk = getIntent().getBooleanExtra("can_ask", false);
            }
            // With no "question_id" extra nothing is fetched, and the screen shows only its
            // header.
            if (getIntent().hasExtra("question_id")) {
                // The load is started before questionID is assigned. The callback receives the id
                // as a parameter, so the order does not affect the request.
                getQuestionStat(getIntent().getStringExtra("question_id"));
                this.questionID = getIntent().getStringExtra("question_id");
                Util.logKey(this, "group_question_statistics_button");
            }
        }
        // Sets the title and back button. The close action is added later by the statistics
        // callback.
        setHeader();
        // Created after the fetch is started, but it is only used by close and publish, which need
        // loaded data first.
        this.mProgressUtil = ProgressUtil.newInstance(this);
        this.mProgressUtil.setCancelable(false);
    }

    /**
     * Only the overall label's colour is handled: tab 1 highlights it, and tabs 2 to 5 dim it.
     * Other numbers do nothing.
     */
    public void selectTab(int position) {
        switch (position) {
            case 1:
                this.overallLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                return;
            case 2:
            case 3:
            case 4:
            case 5:
                this.overallLabel.setTextColor(getResources().getColor(R.color.black_87));
                return;
            default:
                return;
        }
    }

    /**
     * Title and back button shown for every user. The back button runs the normal back handling,
     * which ends the screen with whatever result was set earlier.
     */
    private void setHeader() {
        this.header.setCenterButton(getResources().getString(R.string.group_statistic_title));
        this.header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        this.header.setStartClickListener(view -> onBackPressed());
    }
}
