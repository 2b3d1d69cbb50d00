/*
 * Loads one question's statistics, then lets the user draw that question again under different
 * filters. onCreate binds the views and starts the request. On success the response is kept in
 * statResponse, which every later step reads, so showOverall, the spinner listeners and showStat
 * can only run after it is set. Each spinner listener first calls initSpinners with its own
 * spinner to rebuild the rest. It then turns its chart list into an answer-id map with chartMap or
 * chart2Map and hands it to showStat, which builds the question view from a fresh copy.
 */
package com.belvidex.mysayapp.mysay.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.AskQuestionActivity;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.question.models.AgeCharts;
import com.belvidex.mysayapp.mysay.question.models.Chart;
import com.belvidex.mysayapp.mysay.question.models.Chart2;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.GenderCharts;
import com.belvidex.mysayapp.mysay.question.models.LevelOnes;
import com.belvidex.mysayapp.mysay.question.models.LevelTows;
import com.belvidex.mysayapp.mysay.question.models.LevelTwoCharts;
import com.belvidex.mysayapp.mysay.question.models.Position;
import com.belvidex.mysayapp.mysay.question.models.QuestionStatResponse;
import com.belvidex.mysayapp.mysay.question.models.RegionCharts;
import com.belvidex.mysayapp.mysay.question.models.SortableStatistic;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Statistics of one public question (extra "question_id"), shown in the question view in stat
 * mode: overall, or filtered by gender, age, region or level one then level two. As in
 * GroupQuestionStatisticsActivity, every filter rebuilds the view from a copy of the question with
 * the filter's percentages, and choosing one filter resets the others. "Ask a related question"
 * opens AskQuestionActivity; a question asked there closes this screen with RESULT_OK.
 */
public class QuestionStatisticsActivity extends BaseActivity {

    /**
     * Request code for the related-question screen; onActivityResult acts only on a result
     * carrying this code.
     */
    private static final int ASK_RELATED_QUESTION_REQUEST = 6542;

    /**
     * Bound by ButterKnife.bind in onCreate; every view field below is null until that call.
     */
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.tabs_layout)
    LinearLayout tabsLayout;
    @BindView(R.id.overall_layout)
    LinearLayout overallLayout;
    @BindView(R.id.overall_label)
    TextView overallLabel;
    @BindView(R.id.gender_layout)
    LinearLayout genderLayout;
    @BindView(R.id.gender_spinner)
    Spinner genderSpinner;
    @BindView(R.id.age_layout)
    LinearLayout ageLayout;
    @BindView(R.id.age_spinner)
    Spinner ageSpinner;
    @BindView(R.id.level_1_layout)
    LinearLayout levelOneLayout;
    @BindView(R.id.level_1_spinner)
    Spinner levelOneSpinner;
    @BindView(R.id.region_layout)
    LinearLayout regionLayout;
    @BindView(R.id.region_spinner)
    Spinner regionSpinner;
    @BindView(R.id.level_2_layout)
    LinearLayout levelTwoLayout;
    @BindView(R.id.level_2_spinner)
    Spinner levelTwoSpinner;
    @BindView(R.id.ask_related_question)
    RelativeLayout askRelatedQuestion;
    @BindView(R.id.question_layout)
    LinearLayout questionLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Full-size overlay for a question's title image: showStat's image callback fills and shows
     * it, and a tap on it hides it again.
     */
    @BindView(R.id.expanded_image_view)
    ImageView expandedImageView;

    /**
     * The response as received; views only ever get copies of its question.
     */
    private QuestionStatResponse statResponse;

    /**
     * Receives the chart index already shifted past any label entry, so it indexes the filter's
     * chart list directly.
     */
    private interface OnFilterSelected {
        void onFilterSelected(int index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_statistics);
        ButterKnife.bind(this);
        // The ask button and the filter tabs stay hidden until a successful response has filled
        // statResponse, since their handlers read it.
        askRelatedQuestion.setVisibility(View.GONE);
        tabsLayout.setVisibility(View.GONE);
        header.setCenterButton(getResources().getString(R.string.question_statistics_title));
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setStartClickListener(view -> onBackPressed());
        expandedImageView.setOnClickListener(view -> expandedImageView.setVisibility(View.GONE));

        // Without a question id no request is made and the screen shows only its header.
        if (getIntent() != null && getIntent().hasExtra("question_id")) {
            getQuestionStat(getIntent().getStringExtra("question_id"));
            Util.logKey(this, "question_statistics_button");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK on to this screen's caller only when a question was asked there; any
        // other result leaves this screen open.
        if (requestCode == ASK_RELATED_QUESTION_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void getQuestionStat(String questionId) {
        progressBar.setVisibility(View.VISIBLE);
        // The call is asynchronous; Retrofit on Android runs both callbacks on the main thread, so
        // they can touch views directly.
        MyApplication.getAPI(this).getStatisticResult(questionId).enqueue(new Callback<QuestionStatResponse>() {
            @Override
            public void onFailure(Call<QuestionStatResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(QuestionStatisticsActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<QuestionStatResponse> call, Response<QuestionStatResponse> response) {
                progressBar.setVisibility(View.GONE);
                // Both an HTTP error and a body whose status is false fall to the error toast, and
                // statResponse is left as it was.
                if (response.isSuccessful() && response.body().isStatus()) {
                    statResponse = response.body();
                    // Marked on the kept question before showOverall builds the first view from
                    // it.
                    statResponse.getQuestion().setIsAnswered(true);
                    statResponse.getQuestion().setStat(true);
                    showOverall();
                    QuestionStatResponse r = statResponse;
                    // The tabs row appears when at least one filter group is present; initSpinner
                    // hides the spinner of each absent group.
                    if (r.getGenders() != null || r.getAges() != null || r.getRegions() != null || r.getLevel1() != null) {
                        tabsLayout.setVisibility(View.VISIBLE);
                    }
                    // Attached only here, because showOverall reads statResponse and would fail
                    // before the response arrived.
                    overallLayout.setOnClickListener(view -> showOverall());
                    askRelatedQuestion.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.ask_question_text_view)).setText(R.string.ask_related_question);
                    // Started with ASK_RELATED_QUESTION_REQUEST, so a question asked there reaches
                    // onActivityResult.
                    askRelatedQuestion.setOnClickListener(view -> startActivityForResult(
                            new Intent(QuestionStatisticsActivity.this, AskQuestionActivity.class), ASK_RELATED_QUESTION_REQUEST));
                } else {
                    Toast.makeText(QuestionStatisticsActivity.this, Util.ErrorResponseParser.getStatusError(QuestionStatisticsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Marks the overall tab, rebuilds every spinner (null excludes none, so each returns to its
     * label entry and level two hides) and shows the unfiltered figures.
     */
    private void showOverall() {
        overallLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        initSpinners(null);
        showStat(null, null, null, false);
    }

    /**
     * Rebuilds every filter spinner but the one in use, back at its label entry (level one stays
     * while its level two is in use); level two is hidden until a level-one entry is chosen.
     */
    private void initSpinners(Spinner inUse) {
        QuestionStatResponse r = statResponse;
        if (inUse != genderSpinner) {
            List<GenderCharts> charts = r.getGenders() == null ? null : r.getGenders().getGenderCharts();
            List<String> titles = null;
            // titles stays null when the group or its chart list is absent; initSpinner then hides
            // the layout and attaches no listener, so the lambda below only runs with charts set.
            if (charts != null) {
                titles = new ArrayList<>();
                for (GenderCharts chart : charts) titles.add(chart.getTitle());
            }
            // Example: label "Gender" and charts titled Male and Female give the entries Gender,
            // Male, Female; picking Female (position 2) reaches the lambda as index 1.
            initSpinner(genderSpinner, genderLayout, r.getGenders() == null ? null : r.getGenders().getLabel(), titles, index -> {
                // Rebuilt before showing, with this spinner excluded, so the other filters go back
                // to their label while this one keeps its choice.
                initSpinners(genderSpinner);
                LinkedHashMap<Integer, Float> stat = chartMap(charts.get(index).getCharts());
                // The same map goes in as percentages and as range, and zeroMissing is false, so
                // answers this chart lacks keep their overall percentage.
                showStat(stat, charts.get(index).getPositions(), stat, false);
            });
        }
        if (inUse != ageSpinner) {
            List<AgeCharts> charts = r.getAges() == null ? null : r.getAges().getAgeCharts();
            List<String> titles = null;
            if (charts != null) {
                titles = new ArrayList<>();
                for (AgeCharts chart : charts) titles.add(chart.getTitle());
            }
            initSpinner(ageSpinner, ageLayout, r.getAges() == null ? null : r.getAges().getLabel(), titles, index -> {
                initSpinners(ageSpinner);
                LinkedHashMap<Integer, Float> stat = chartMap(charts.get(index).getCharts());
                showStat(stat, charts.get(index).getPositions(), stat, false);
            });
        }
        if (inUse != regionSpinner) {
            List<RegionCharts> charts = r.getRegions() == null ? null : r.getRegions().getRegionCharts();
            List<String> titles = null;
            if (charts != null) {
                titles = new ArrayList<>();
                for (RegionCharts chart : charts) titles.add(chart.getTitle());
            }
            initSpinner(regionSpinner, regionLayout, r.getRegions() == null ? null : r.getRegions().getLabel(), titles, index -> {
                initSpinners(regionSpinner);
                LinkedHashMap<Integer, Float> stat = chartMap(charts.get(index).getCharts());
                showStat(stat, charts.get(index).getPositions(), stat, false);
            });
        }
        // Skipped while either level spinner is in use, so picking a level-two entry keeps the
        // chosen level-one entry and its level-two list.
        if (inUse != levelOneSpinner && inUse != levelTwoSpinner) {
            List<LevelOnes> levelOnes = r.getLevel1() == null ? null : r.getLevel1().getLevelOnes();
            List<String> titles = null;
            if (levelOnes != null) {
                titles = new ArrayList<>();
                // Level-one entries are listed by their label, not by a title.
                for (LevelOnes levelOne : levelOnes) titles.add(levelOne.getLabel());
            }
            initSpinner(levelOneSpinner, levelOneLayout, r.getLevel1() == null ? null : r.getLevel1().getLabel(), titles, index -> {
                // Passing levelOneSpinner rebuilds gender, age and region but skips this whole
                // block, so its initLevelTwo(null) does not run and the next line fills level two
                // with this entry's charts.
                initSpinners(levelOneSpinner);
                initLevelTwo(levelOnes.get(index).getLevelTowsList());
            });
            // A fresh level-one spinner starts at its label, so level two stays hidden until an
            // entry is chosen.
            initLevelTwo(null);
        }
    }

    /**
     * Level two has no label entry: its first chart is shown as soon as the spinner is filled.
     */
    private void initLevelTwo(LevelTows levelTwo) {
        // An empty chart list counts as none, hiding level two instead of showing an empty
        // spinner.
        List<LevelTwoCharts> charts = levelTwo == null || levelTwo.getLevelTwoCharts() == null || levelTwo.getLevelTwoCharts().isEmpty() ? null : levelTwo.getLevelTwoCharts();
        List<String> titles = null;
        if (charts != null) {
            titles = new ArrayList<>();
            for (LevelTwoCharts chart : charts) titles.add(chart.getTitle());
        }
        initSpinner(levelTwoSpinner, levelTwoLayout, null, titles, index -> {
            // Excluding levelTwoSpinner also keeps level one, by the check in initSpinners, while
            // gender, age and region go back to their labels.
            initSpinners(levelTwoSpinner);
            // Level two reads Chart2 lists, with a separate ranged list for the range average, and
            // zeroMissing is true, so answers missing from this chart show 0 instead of their
            // overall figure.
            showStat(chart2Map(charts.get(index).getCharts()), charts.get(index).getPositions(), chart2Map(charts.get(index).getRangedCharts()), true);
        });
    }

    /**
     * Fills one filter spinner; without titles its layout is hidden. With a label, entry 0 is the
     * label and selects nothing, so chart index = position - 1.
     */
    private void initSpinner(Spinner spinner, View layout, String label, List<String> titles, OnFilterSelected listener) {
        // Cleared first, so a spinner hidden below keeps no listener from an earlier build.
        spinner.setOnItemSelectedListener(null);
        if (titles == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        boolean hasLabel = label != null;
        ArrayList<String> items = new ArrayList<>();
        if (hasLabel) items.add(label);
        items.addAll(titles);
        ArrayAdapter<Object> adapter = new SpinnerAdapter(this, R.layout.simple_spinner_dropdown_item, items.toArray(new String[0]), !hasLabel);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        // Setting the adapter makes the spinner report position 0 to the listener set below:
        // ignored when it is the label, shown at once for level two.
        spinner.setAdapter(adapter);
        // offset is the number of leading label entries, 1 or 0.
        int offset = hasLabel ? 1 : 0;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: with a label, position 0 is the label and is ignored; position 3
                // reaches the listener as chart index 2.
                if (position < offset) {
                    return;
                }
                // The overall tab is greyed and the spinner's shown choice, its first child, is
                // coloured as the active filter.
                overallLabel.setTextColor(getResources().getColor(R.color.black_87));
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                listener.onFilterSelected(position - offset);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows a copy of the question with the filter's figures: answer id to percentage for types 1,
     * 2, 3, 5 and 6 (answers the filter lacks keep their overall figure, or 0 with zeroMissing),
     * the positions for type 4 (answers a reported position lacks are dropped from it), and the
     * first value of range as the average for type 7. All null shows the overall figures.
     */
    private void showStat(HashMap<Integer, Float> generalStat, List<Position> positions, LinkedHashMap<Integer, Float> range, boolean zeroMissing) {
        DynamicQuestion source = statResponse.getQuestion();
        // Every filter works on a new copy, so figures from an earlier filter never carry over
        // into the next view.
        DynamicQuestion question = DynamicQuestion.cloneDynamicQuestion(source);
        // Id, tooltip and type description are set on the copy from the source, whatever the clone
        // carried.
        question.setQuestionId(source.getQuestionId());
        question.setToolTip(source.getToolTip());
        question.setQuestionTypeDescription(source.getQuestionTypeDescription());
        switch (question.getQuestionType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                // Example: filter {12: 40.0} over answers 12 at 30 and 13 at 70 gives 40 and 70,
                // or 40 and 0 with zeroMissing; a null map leaves every answer at its overall
                // figure.
                if (generalStat != null) {
                    for (DynamicAnswer answer : question.getGeneralStatistics()) {
                        if (generalStat.containsKey(answer.getAnswerId())) {
                            answer.setPercentage(generalStat.get(answer.getAnswerId()));
                        } else if (zeroMissing) {
                            answer.setPercentage(0.0f);
                        }
                    }
                }
                break;
            case 4:
                if (positions != null) {
                    for (Position position : positions) {
                        // Answer id to percentage for this one position of the filter.
                        HashMap<Integer, Float> percentages = new HashMap<>();
                        for (DynamicAnswer answer : position.getAnswers()) {
                            percentages.put(answer.getAnswerId(), answer.getPercentage());
                        }
                        for (SortableStatistic stat : question.getSortableStatistics()) {
                            // Only the sortable statistic with the same position number takes this
                            // position's figures; positions the filter omits keep their overall
                            // answers.
                            if (stat.getPosition() != position.getPosition()) {
                                continue;
                            }
                            List<DynamicAnswer> kept = new ArrayList<>();
                            for (DynamicAnswer answer : stat.getAnswers()) {
                                if (percentages.containsKey(answer.getAnswerId())) {
                                    answer.setPercentage(percentages.get(answer.getAnswerId()));
                                    kept.add(answer);
                                }
                            }
                            // The list is replaced, so answers with no figure at this position
                            // disappear from the view.
                            stat.setAnswers(kept);
                        }
                    }
                }
                break;
            case 7:
                // The range map keeps the chart list's order, so the first chart's value becomes
                // the average; a null or empty map keeps the overall average. For the gender, age
                // and region filters range is the same map as the percentages.
                if (range != null && !range.isEmpty()) {
                    question.getRangeSliderStat().setAverage(range.values().iterator().next());
                }
                break;
        }
        // The previous view is removed before a new one is added, so only one question view is
        // shown at a time.
        questionLayout.removeAllViews();
        DynamicQuestionType questionView = new DynamicQuestionType(this);
        // A tap on the title image loads its URL into the overlay and shows it.
        questionView.setTitleImageInterface((view, url) -> {
            Util.ImageLoader.loadImage(this, url, expandedImageView);
            expandedImageView.setVisibility(View.VISIBLE);
        });
        questionView.setDynamicQuestion(question);
        questionLayout.addView(questionView);
    }

    /**
     * Keeps the charts' order, which showStat relies on for the range average; a null list gives
     * an empty map, and a repeated answer id keeps its first place but takes the last value.
     */
    private static LinkedHashMap<Integer, Float> chartMap(List<Chart> charts) {
        LinkedHashMap<Integer, Float> map = new LinkedHashMap<>();
        if (charts != null) {
            for (Chart chart : charts) map.put(chart.getAnswerId(), chart.getValue());
        }
        return map;
    }

    /**
     * Same as chartMap for Chart2 items, used by level two for both its percentages and its ranged
     * charts.
     */
    private static LinkedHashMap<Integer, Float> chart2Map(List<Chart2> charts) {
        LinkedHashMap<Integer, Float> map = new LinkedHashMap<>();
        if (charts != null) {
            for (Chart2 chart : charts) map.put(chart.getAnswerId(), chart.getValue());
        }
        return map;
    }
}
