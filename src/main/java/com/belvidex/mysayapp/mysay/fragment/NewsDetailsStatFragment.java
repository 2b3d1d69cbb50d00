/*
 * Shows the voting results of one question in one of three forms, chosen by the type given to
 * createInstance: a grid of picture answers, a list of text bars, or pie charts. onCreateView
 * reads the arguments bundle, inflates the matching layout and fills it. The image and chart paths
 * wait for one-shot pre-draw listeners, so that item sizes can be taken from measured widths,
 * while the text path builds its bars at once. The text and image paths also fill a votes section
 * from the first answer's total and the target count. For charts, data_index picks the gender, age
 * or region breakdown, and animateCharts later replays the pie animation for that same breakdown.
 * An optional OnViewLayoutListener, set before the view is created, is told the laid-out height of
 * the content.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.model.Answer;
import com.belvidex.mysayapp.mysay.model.ChartValues;
import com.belvidex.mysayapp.mysay.model.GroupQuestionStatisticsResponse;
import com.belvidex.mysayapp.mysay.model.StatQuestion;
import com.belvidex.mysayapp.mysay.ui.ChartLegend;
import com.belvidex.mysayapp.mysay.ui.ImageAnswerItem;
import com.belvidex.mysayapp.mysay.ui.TextAnswerItem;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

/**
 * onCreateView sets the fields below from the arguments, and every fill and animate method reads
 * details and rootView. Those methods can therefore only run between onCreateView and
 * onDestroyView.
 */
public class NewsDetailsStatFragment extends TransitionHelper.BaseFragment {

    /**
     * onCreateView replaces this with the deserialized response, so the empty instance is only
     * what the field holds before the view exists.
     */
    GroupQuestionStatisticsResponse details = new GroupQuestionStatisticsResponse();
    /**
     * Read from the "type" argument. A bundle without it makes the switch in onCreateView throw,
     * because switching on a null enum throws NullPointerException.
     */
    private TYPE type;

    /**
     * inflatedView is the view that onCreateView returns. rootView is its child with id root:
     * every fill method searches it, and most pre-draw listeners hang on its observer.
     * onDestroyView clears both.
     */
    View inflatedView = null;
    View rootView = null;
    /**
     * When true, the votes section shows a plain vote count and hides the progress bar, instead of
     * showing votes against targets.
     */
    boolean isGroupQuestion;
    /**
     * Measured height of root, and 0 until a pre-draw pass records it. The height listener in
     * onCreateView writes it, and so does the last listener in populateChart on the chart path.
     */
    int viewHeight;
    /**
     * Read in onCreateView to decide whether the height listener is registered at all, and read
     * again when that listener fires.
     */
    private OnViewLayoutListener onViewLayoutListener;

    /**
     * Chooses both the layout and the fill method in onCreateView: picture grid, text bars, or pie
     * charts.
     */
    public enum TYPE {
        IMAGE, TEXT, CHART
    }

    /**
     * Puts every input into the arguments bundle rather than into fields, so the values survive
     * the framework recreating the fragment. The response and the type go in through
     * putSerializable. The index is read only on the chart path, where 1, 2 and 3 select genders,
     * ages and regions.
     */
    public static NewsDetailsStatFragment createInstance(TYPE type, GroupQuestionStatisticsResponse response, int index, boolean isGroupQuestion) {
        NewsDetailsStatFragment fragment = new NewsDetailsStatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        bundle.putSerializable("DETAILS", response);
        bundle.putInt("data_index", index);
        bundle.putBoolean("is_group_question", isGroupQuestion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read on every view creation, so a recreated view is rebuilt from the
        // same bundle. getArguments() has to be non-null here, which holds for instances made by
        // createInstance.
        type = (TYPE) getArguments().getSerializable("type");
        details = (GroupQuestionStatisticsResponse) getArguments().getSerializable("DETAILS");
        isGroupQuestion = getArguments().getBoolean("is_group_question");
        switch (type) {

            case TEXT:
                // Text bars take their width from MATCH_PARENT layout params rather than from a
                // measured width, so they can be built before layout.
                inflatedView = inflater.inflate(R.layout.fragment_news_details_stat_text, container, false);
                rootView = inflatedView.findViewById(R.id.root);
                showTextAnswerResults(true);
                break;
            case IMAGE:
                // The picture grid sizes its items from the grid's width, so
                // showImageAnswerResults puts off building them until a pre-draw listener runs.
                inflatedView = inflater.inflate(R.layout.fragment_news_details_stat_image, container, false);
                rootView = inflatedView.findViewById(R.id.root);
                showImageAnswerResults(true);
                break;
            case CHART:
                inflatedView = inflater.inflate(R.layout.fragment_news_details_stat_chart, container, false);
                rootView = inflatedView.findViewById(R.id.root);

                // The try covers only the registration of populateChart's pre-draw listener. The
                // charts themselves are built later, inside that listener, so exceptions thrown
                // there do not reach this catch.
                try {
                    populateChart(rootView);
                } catch (Exception e) {

                }
                break;
        }

        // The height callback is wired up only if setOnViewLayoutListener was called before this
        // point. A listener set afterwards is never told the height.
        if (onViewLayoutListener != null) {
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                // Content added by other listeners in the first pass is laid out only in the next one.
                private boolean firstPass = true;

                @Override
                public boolean onPreDraw() {
                    if (firstPass) {
                        firstPass = false;
                        return false;
                    }
                    // The listener removes itself so the resize below happens once and not on
                    // every draw. getView().findViewById(R.id.root) is the same view as rootView.
                    getView().findViewById(R.id.root).getViewTreeObserver().removeOnPreDrawListener(this);
                    // Pins the fragment view's layout height to root's current height. For
                    // example, a root 840 px tall makes the fragment view exactly 840 px, whatever
                    // height the container first gave it.
                    ViewGroup.LayoutParams params = getView().getLayoutParams();
                    params.height = getView().findViewById(R.id.root).getHeight();
                    getView().setLayoutParams(params);

                    // The measured height is read after the new params are set. The callback
                    // receives the fragment itself, so a receiver can tell which fragment
                    // reported.
                    viewHeight = getView().findViewById(R.id.root).getMeasuredHeight();
                    if (onViewLayoutListener != null) {
                        onViewLayoutListener.onViewHeightDetermined(NewsDetailsStatFragment.this, viewHeight);
                    }
                    Log.d("MySay", "performance: root onpredraw finished");
                    // Returning false cancels this draw pass, so the next pass draws with the new
                    // height.
                    return false;
                }
            });
        }

        return inflatedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inflatedView = null;
        rootView = null;
    }

    /**
     * Builds one ImageAnswerItem per answer inside a one-shot pre-draw listener, because the cell
     * size depends on the grid's width, which is 0 before layout. The votes section is filled
     * right away, outside the listener. animated picks 500 rather than 10 as the first value
     * passed to toggleAnswerAnimated.
     */
    public void showImageAnswerResults(boolean animated) {
        final GridLayout contentView = (GridLayout) rootView.findViewById(R.id.content);
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the items are added only once; a second
                // pass would add them all again.
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                StatQuestion question = details.getQuestion();

                // the missing part up to 100% is added to the top answer
                float remained = 100 - question.getTotalPercentage();
                int size = details.getQuestion().getAnswers().size();

                Answer topAnswwer = question.getTopAnswer();
                for (int x = 0; x < size; x++) {
                    Answer imageAnswer = details.getQuestion().getAnswers().get(x);
                    ImageAnswerItem item = new ImageAnswerItem(getActivity());
                    item.setAnswerText(imageAnswer.getDescription());
                    // A picture is loaded only when its URL string is non-empty, and the URL is
                    // trimmed first. An item without a URL keeps whatever its image view shows by
                    // default.
                    if (!TextUtils.isEmpty(imageAnswer.getPicture())) {
                        Util.ImageLoader.loadImage(getActivity(), imageAnswer.getPicture().trim(), item.getImageView());
                    }
                    float percent = imageAnswer.getCurrentPercentageInt();
                    // Only a positive remainder is applied, and only to the answer whose id equals
                    // the top answer's. For example, a total of 98 with the top answer at 40 gives
                    // it 42, while a total above 100 leaves every percent unchanged.
                    if (topAnswwer != null && remained > 0 && imageAnswer.getAnswerId().equals(topAnswwer.getAnswerId())) {
                        percent += remained;
                    }
                    item.setAnswerPercent(percent);
                    // The second value grows by 100 per position, so the fourth item (x = 3) gets
                    // 300. Whether the answer was chosen and whether the question is confidential
                    // are passed through unchanged.
                    item.toggleAnswerAnimated(animated ? 500 : 10, x * 100, imageAnswer.isChosenAnswer(), question.isConfidential());
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    // Each cell is a square whose side is the grid width divided by 2.2. A 1000 px
                    // grid gives 454 px cells, and two of them take about 91% of the width.
                    params.height = (int) (contentView.getWidth() / 2.2f);
                    params.width = (int) (contentView.getWidth() / 2.2f);
                    contentView.addView(item, params);
                }
                // false cancels this draw pass, so the next pass draws the newly added items.
                return false;
            }


        });
        // Runs at once, not in the listener. It reads the first answer, so it needs at least one
        // answer.
        populateTargetVotesSection(rootView);
    }

    /**
     * Builds one bar per answer right away, coloring each by its position in the colors array and
     * wrapping around when answers outnumber colors; with 6 colors, the seventh answer reuses the
     * first. Any exception is printed and swallowed, so a failure partway through leaves the bars
     * built so far and can skip the votes section.
     */
    public void showTextAnswerResults(boolean animnated) {
        try {

            int[] mMaterialColors;
            mMaterialColors = getResources().getIntArray(R.array.colors);

            LinearLayout contentView = (LinearLayout) rootView.findViewById(R.id.content);
            StatQuestion question = details.getQuestion();
            // the missing part up to 100% is added to the top answer
            float remained = 100 - question.getTotalPercentage();
            int size = details.getQuestion().getAnswers().size();

            Answer topAnswer = question.getTopAnswer();

            for (int x = 0; x < size; x++) {
                Answer textAnswer = details.getQuestion().getAnswers().get(x);
                TextAnswerItem item = new TextAnswerItem(getActivity());
                float percent = textAnswer.getCurrentPercentageInt();
                // Unlike the picture grid, any nonzero remainder is applied here, so a negative
                // one lowers the top answer. For example, a total of 102 with the top answer at 50
                // gives it 48.
                if (topAnswer != null && remained != 0 && textAnswer.getAnswerId().equals(topAnswer.getAnswerId())) {
                    percent += remained;
                }

                item.setProgressMultiplier(100);
                item.setAnswer(textAnswer.getDescription());
                // A max of 100 matches the 0–100 percent scale used for percent above.
                item.setMax(100);
                item.setProgressColor(mMaterialColors[x % mMaterialColors.length]);

                if (animnated) {
                    // The animated form passes 200 and 1000 along with the percent. The plain form
                    // sets the final value directly.
                    item.setProgressAnimated(percent, 200, 1000, question.isConfidential());
                } else {
                    item.setProgress(percent, question.isConfidential());
                }
                // Width fills the row and height is a fixed dimension, so no measured size is
                // needed before adding the bars.
                contentView.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.news_text_answer_item_height)));
            }
            populateTargetVotesSection(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the votes line. The total comes from the first answer only, so an empty answer list
     * throws IndexOutOfBoundsException. A group question shows "1 Vote" or, say, "7 Votes"; any
     * other question shows, say, "7 / 20" against the target count.
     */
    public void populateTargetVotesSection(View rootView) {
        TextView votesCount = (TextView) rootView.findViewById(R.id.votes_count);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.votes_progress);
        int totalAnswers = details.getQuestion().getAnswers().get(0).getTotalAnswers();
        int nbTargets = details.getQuestion().getNbTargets();
        if (isGroupQuestion) {
            progressBar.setVisibility(View.GONE);
            votesCount.setText(String.format(Locale.US, "%d %s", totalAnswers, totalAnswers == 1 ? "Vote" : "Votes"));
        } else {
            votesCount.setText(String.format(Locale.US, "%d / %d", totalAnswers, nbTargets));
        }
        // Set even when the bar is hidden. With 7 votes out of 20 targets, the bar is 35% full.
        progressBar.setMax(nbTargets);
        progressBar.setProgress(totalAnswers);
    }

    /**
     * Builds the legend and the pie charts in a one-shot pre-draw listener on root, because chart
     * heights come from root's measured width. Each answer gets a color by its position among 22
     * fixed colors, and the legend and every slice share it, so one color means the same answer in
     * every chart. data_index 1, 2 or 3 selects genders, ages or regions. A nonzero group id shows
     * only the first entry of that breakdown in one large chart; a zero group id shows every entry
     * in the grid. Any other index adds only the legend.
     */
    private void populateChart(final View rootView) {

        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                int rootViewWidth = rootView.getMeasuredWidth();
                final int[] colors = {ContextCompat.getColor(getActivity(), R.color.answer_color_1), ContextCompat.getColor(getActivity(), R.color.answer_color_2), ContextCompat.getColor(getActivity(), R.color.answer_color_3), ContextCompat.getColor(getActivity(), R.color.answer_color_4), ContextCompat.getColor(getActivity(), R.color.answer_color_5), ContextCompat.getColor(getActivity(), R.color.answer_color_6), ContextCompat.getColor(getActivity(), R.color.answer_color_7), ContextCompat.getColor(getActivity(), R.color.answer_color_8), ContextCompat.getColor(getActivity(), R.color.answer_color_9), ContextCompat.getColor(getActivity(), R.color.answer_color_10), ContextCompat.getColor(getActivity(), R.color.answer_color_11), ContextCompat.getColor(getActivity(), R.color.answer_color_12), ContextCompat.getColor(getActivity(), R.color.answer_color_13), ContextCompat.getColor(getActivity(), R.color.answer_color_14), ContextCompat.getColor(getActivity(), R.color.answer_color_15), ContextCompat.getColor(getActivity(), R.color.answer_color_16), ContextCompat.getColor(getActivity(), R.color.answer_color_17), ContextCompat.getColor(getActivity(), R.color.answer_color_18), ContextCompat.getColor(getActivity(), R.color.answer_color_19), ContextCompat.getColor(getActivity(), R.color.answer_color_20), ContextCompat.getColor(getActivity(), R.color.answer_color_21), ContextCompat.getColor(getActivity(), R.color.answer_color_22)};

                // Keyed by description, so two answers with the same text share the color of the
                // later one.
                final Map<String, Integer> answerToColorMap = new HashMap<String, Integer>();
                final List<Answer> answers = details.getQuestion().getAnswers();
                for (int i = 0; i < answers.size(); i++) {
                    // The modulo wraps past 22 answers, so the 23rd answer reuses the first color.
                    answerToColorMap.put(answers.get(i).getDescription(), colors[i % colors.length]);
                }
                final View singularChartView = rootView.findViewById(R.id.single_chart);
                GridLayout gridChartView = (GridLayout) rootView.findViewById(R.id.grid);
                final PieChart singlePieChart;
                final GridLayout gridLayout;
                int index = getArguments().getInt("data_index");
                // Looked up on the fragment's view rather than on rootView. getView() is already
                // set when this listener runs, because pre-draw happens after onCreateView has
                // returned.
                final FlowLayout legendsFlowLayout = (FlowLayout) getView().findViewById(R.id.legends);

                for (int i = 0; i < answers.size(); i++) {
                    ChartLegend legend = new ChartLegend(getActivity());
                    legend.setColor(colors[i % colors.length]);
                    legend.setTitle(answers.get(i).getDescription());
                    legendsFlowLayout.addView(legend, new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
                }

                switch (index) {
                    case 1:
                        if (details.getQuestion().getGroupId() != 0) {//Single
                            singularChartView.setVisibility(View.VISIBLE);
                            gridChartView.setVisibility(View.GONE);
                            final TextView titleTextView2 = (TextView) singularChartView.findViewById(R.id.title);
                            // The title is the first breakdown entry's title with three fixed
                            // phrases removed, trimmed, and then passed to Util.toCamelCase. Every
                            // other title below is built the same way.
                            final String title = Util.toCamelCase(details.getGenders().get(0).getTitle().replace("Chart by", "").replace("Chart for the city -", "").replace("age between", "").trim());
                            // The text is set on the title's next pre-draw rather than now. That
                            // listener removes itself and cancels its pass, so the following pass
                            // draws the new text.
                            titleTextView2.getViewTreeObserver().addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {

                                        @Override
                                        public boolean onPreDraw() {
                                            titleTextView2.getViewTreeObserver().removeOnPreDrawListener(this);

                                            titleTextView2.setText(title);
                                            return false;
                                        }
                                    });
                            singlePieChart = (PieChart) singularChartView.findViewById(R.id.chart);
                            // Percent mode together with PercentFormatter labels each slice with
                            // its share of the slices' total instead of its raw value.
                            singlePieChart.setUsePercentValues(true);
                            singlePieChart.setDescription("");
                            singlePieChart.setDragDecelerationEnabled(false);
                            singlePieChart.setDrawHoleEnabled(true);
                            singlePieChart.setRotationEnabled(false);

                            //set data adapter
                            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                            ArrayList<String> xVals = new ArrayList<String>();
                            List<ChartValues> chartValues = details.getGenders().get(0).getChartValuesList();
                            List<Integer> pieColors = new ArrayList<>();
                            for (int i = 0; i < chartValues.size(); i++) {
                                // Values are cast to int before the test, so anything below 1,
                                // such as 0.6, counts as zero and gets no slice. Each kept entry
                                // keeps its original index i, so x positions can have gaps. Every
                                // kept slice adds one empty label and one color, which keeps the
                                // three lists the same length.
                                if (((int) chartValues.get(i).getValue()) != 0) {
                                    yVals1.add(new Entry(chartValues.get(i).getValue(), i));
                                    xVals.add("");
                                    // The single chart finds a slice's color through the chart
                                    // value's own description.
                                    pieColors.add(answerToColorMap.get(chartValues.get(i).getDescription()));
                                }
                            }

                            // create a dataset
                            PieDataSet dataSet = new PieDataSet(yVals1, "");
                            dataSet.setValueTextSize(13.0f);
                            dataSet.setValueFormatter(new PercentFormatter());
                            dataSet.setColors(pieColors);

                            PieData data = new PieData(xVals, dataSet);
                            singlePieChart.setData(data);
                            singlePieChart.getLegend().setEnabled(false);

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) singularChartView.getLayoutParams();
                            // The chart's height is two thirds of root's width; a root 1080 px
                            // wide gives 720 px.
                            params.height = (rootViewWidth * 2) / 3;
                            singularChartView.setLayoutParams(params);

                            singlePieChart.invalidate();
                        } else {//Group
                            singularChartView.setVisibility(View.GONE);
                            gridChartView.setVisibility(View.VISIBLE);
                            gridLayout = gridChartView;
                            // One piechart_item per breakdown entry, titled and configured like
                            // the single chart.
                            for (int i = 0; i < details.getGenders().size(); i++) {
                                View innerContainer = View.inflate(getActivity(), R.layout.piechart_item, null);
                                final TextView titleTextView = (TextView) innerContainer.findViewById(R.id.title);
                                final String title = Util.toCamelCase(details.getGenders().get(i).getTitle().replace("Chart by", "").replace("Chart for the city -", "").replace("age between", "").trim());
                                titleTextView.getViewTreeObserver().addOnPreDrawListener(
                                        new ViewTreeObserver.OnPreDrawListener() {

                                            @Override
                                            public boolean onPreDraw() {
                                                titleTextView.getViewTreeObserver().removeOnPreDrawListener(this);

                                                titleTextView.setText(title);
                                                return false;
                                            }
                                        });
                                final PieChart pieChart = (PieChart) innerContainer.findViewById(R.id.chart);
                                pieChart.setUsePercentValues(true);
                                pieChart.setDescription("");
                                pieChart.setDragDecelerationEnabled(false);
                                pieChart.setDrawHoleEnabled(true);
                                pieChart.setRotationEnabled(false);

                                //set data adapter
                                ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                                ArrayList<String> xVals = new ArrayList<String>();
                                List<ChartValues> chartValues = details.getGenders().get(i).getChartValuesList();
                                List<Integer> pieColors = new ArrayList<>();
                                for (int x = 0; x < chartValues.size(); x++) {
                                    if (((int) chartValues.get(x).getValue()) == 0) {
                                        continue;
                                    }
                                    yVals1.add(new Entry(chartValues.get(x).getValue(), x));
                                    xVals.add("");
                                    // Here the color comes from the answer at the same position x,
                                    // not from the chart value's description. Chart values
                                    // therefore have to list the answers in the same order as the
                                    // answers list.
                                    pieColors.add(answerToColorMap.get(answers.get(x).getDescription()));
                                }

                                // create a dataset
                                PieDataSet dataSet = new PieDataSet(yVals1, "");
                                dataSet.setValueTextSize(13.0f);
                                dataSet.setValueFormatter(new PercentFormatter());
                                dataSet.setColors(pieColors);

                                PieData data = new PieData(xVals, dataSet);
                                pieChart.setData(data);
                                pieChart.getLegend().setEnabled(false);

                                GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
                                // Width 0 with a column weight of 1 makes the columns share the
                                // grid width equally. Height is half of root's width, so a root
                                // 1080 px wide gives 540 px per chart.
                                params1.height = (rootViewWidth) / 2;
                                params1.width = 0;
                                params1.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

                                gridLayout.addView(innerContainer, params1);
                            }
                        }
                        break;
                    // Same layout rules as for genders, driven by the age breakdown.
                    case 2:
                        if (details.getQuestion().getGroupId() != 0) {//Single
                            singularChartView.setVisibility(View.VISIBLE);
                            gridChartView.setVisibility(View.GONE);
                            final TextView titleTextView2 = (TextView) singularChartView.findViewById(R.id.title);
                            final String title = Util.toCamelCase(details.getAges().get(0).getTitle().replace("Chart by", "").replace("Chart for the city -", "").replace("age between", "").trim());
                            titleTextView2.getViewTreeObserver().addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {

                                        @Override
                                        public boolean onPreDraw() {
                                            titleTextView2.getViewTreeObserver().removeOnPreDrawListener(this);

                                            titleTextView2.setText(title);
                                            return false;
                                        }
                                    });
                            singlePieChart = (PieChart) singularChartView.findViewById(R.id.chart);
                            singlePieChart.setUsePercentValues(true);
                            singlePieChart.setDescription("");
                            singlePieChart.setDragDecelerationEnabled(false);
                            singlePieChart.setDrawHoleEnabled(true);
                            singlePieChart.setRotationEnabled(false);

                            //set data adapter
                            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                            ArrayList<String> xVals = new ArrayList<String>();
                            List<ChartValues> chartValues = details.getAges().get(0).getChartValuesList();
                            List<Integer> pieColors = new ArrayList<>();
                            for (int i = 0; i < chartValues.size(); i++) {
                                if (((int) chartValues.get(i).getValue()) != 0) {
                                    yVals1.add(new Entry(chartValues.get(i).getValue(), i));
                                    xVals.add("");
                                    pieColors.add(answerToColorMap.get(chartValues.get(i).getDescription()));
                                }
                            }

                            // create a dataset
                            PieDataSet dataSet = new PieDataSet(yVals1, "");
                            dataSet.setValueTextSize(13.0f);
                            dataSet.setValueFormatter(new PercentFormatter());
                            dataSet.setColors(pieColors);

                            PieData data = new PieData(xVals, dataSet);
                            singlePieChart.setData(data);
                            singlePieChart.getLegend().setEnabled(false);

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) singularChartView.getLayoutParams();
                            params.height = (rootViewWidth * 2) / 3;
                            singularChartView.setLayoutParams(params);

                            singlePieChart.invalidate();
                        } else {//Group
                            singularChartView.setVisibility(View.GONE);
                            gridChartView.setVisibility(View.VISIBLE);
                            gridLayout = gridChartView;
                            // One grid chart per age entry; colors are again taken from the answer
                            // at the same position.
                            for (int i = 0; i < details.getAges().size(); i++) {
                                View innerContainer = View.inflate(getActivity(), R.layout.piechart_item, null);
                                TextView titleTextView2 = (TextView) innerContainer.findViewById(R.id.title);
                                final String title = Util.toCamelCase(details.getAges().get(i).getTitle().replace("Chart by", "").replace("Chart for the city -", "").replace("age between", "").trim());
                                titleTextView2.getViewTreeObserver().addOnPreDrawListener(
                                        new ViewTreeObserver.OnPreDrawListener() {

                                            @Override
                                            public boolean onPreDraw() {
                                                titleTextView2.getViewTreeObserver().removeOnPreDrawListener(this);

                                                titleTextView2.setText(title);
                                                return false;
                                            }
                                        });
                                final PieChart pieChart = (PieChart) innerContainer.findViewById(R.id.chart);
                                pieChart.setUsePercentValues(true);
                                pieChart.setDescription("");
                                pieChart.setDragDecelerationEnabled(false);
                                pieChart.setDrawHoleEnabled(true);
                                pieChart.setRotationEnabled(false);

                                //set data adapter
                                ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                                ArrayList<String> xVals = new ArrayList<String>();
                                List<ChartValues> chartValues = details.getAges().get(i).getChartValuesList();
                                List<Integer> pieColors = new ArrayList<>();
                                for (int x = 0; x < chartValues.size(); x++) {
                                    if (((int) chartValues.get(x).getValue()) == 0) {
                                        continue;
                                    }
                                    yVals1.add(new Entry(chartValues.get(x).getValue(), x));
                                    xVals.add("");
                                    pieColors.add(answerToColorMap.get(answers.get(x).getDescription()));
                                }

                                // create a dataset
                                PieDataSet dataSet = new PieDataSet(yVals1, "");
                                dataSet.setValueTextSize(13.0f);
                                dataSet.setValueFormatter(new PercentFormatter());
                                dataSet.setColors(pieColors);

                                PieData data = new PieData(xVals, dataSet);
                                pieChart.setData(data);
                                pieChart.getLegend().setEnabled(false);

                                GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
                                params1.height = rootViewWidth / 2;
                                params1.width = 0;
                                params1.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

                                gridLayout.addView(innerContainer, params1);
                            }
                        }
                        break;
                    // Same again for the region breakdown.
                    case 3:
                        if (details.getQuestion().getGroupId() != 0) {//Single
                            singularChartView.setVisibility(View.VISIBLE);
                            gridChartView.setVisibility(View.GONE);
                            final TextView titleTextView2 = (TextView) singularChartView.findViewById(R.id.title);
                            final String title = Util.toCamelCase(details.getRegions().get(0).getTitle().replace("Chart by", "").replace("Chart for the city -", "").replace("age between", "").trim());
                            titleTextView2.getViewTreeObserver().addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {

                                        @Override
                                        public boolean onPreDraw() {
                                            titleTextView2.getViewTreeObserver().removeOnPreDrawListener(this);
                                            titleTextView2.setText(title);
                                            return false;
                                        }
                                    });
                            singlePieChart = (PieChart) singularChartView.findViewById(R.id.chart);
                            singlePieChart.setUsePercentValues(true);
                            singlePieChart.setDescription("");
                            singlePieChart.setDragDecelerationEnabled(false);
                            singlePieChart.setDrawHoleEnabled(true);
                            singlePieChart.setRotationEnabled(false);

                            //set data adapter
                            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                            ArrayList<String> xVals = new ArrayList<String>();
                            List<ChartValues> chartValues = details.getRegions().get(0).getChartValuesList();
                            List<Integer> pieColors = new ArrayList<>();
                            for (int i = 0; i < chartValues.size(); i++) {
                                if (((int) chartValues.get(i).getValue()) != 0) {
                                    yVals1.add(new Entry(chartValues.get(i).getValue(), i));
                                    xVals.add("");
                                    pieColors.add(answerToColorMap.get(chartValues.get(i).getDescription()));
                                }
                            }

                            // create a dataset
                            PieDataSet dataSet = new PieDataSet(yVals1, "");
                            dataSet.setValueTextSize(13.0f);
                            dataSet.setValueFormatter(new PercentFormatter());
                            dataSet.setColors(pieColors);

                            PieData data = new PieData(xVals, dataSet);
                            singlePieChart.setData(data);
                            singlePieChart.getLegend().setEnabled(false);

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) singularChartView.getLayoutParams();
                            params.height = (rootViewWidth * 2) / 3;
                            singularChartView.setLayoutParams(params);

                            singlePieChart.invalidate();
                        } else {//Group
                            singularChartView.setVisibility(View.GONE);
                            gridChartView.setVisibility(View.VISIBLE);
                            gridLayout = gridChartView;
                            // One grid chart per region entry, built the same way as the gender
                            // and age grids.
                            for (int i = 0; i < details.getRegions().size(); i++) {
                                View innerContainer = View.inflate(getActivity(), R.layout.piechart_item, null);
                                final TextView titleTextView = (TextView) innerContainer.findViewById(R.id.title);
                                final String title = Util.toCamelCase(details.getRegions().get(i).getTitle().replace("Chart by", "").replace("Chart for the city -", "").replace("age between", "").trim());
                                titleTextView.getViewTreeObserver().addOnPreDrawListener(
                                        new ViewTreeObserver.OnPreDrawListener() {

                                            @Override
                                            public boolean onPreDraw() {
                                                titleTextView.getViewTreeObserver().removeOnPreDrawListener(this);

                                                titleTextView.setText(title);
                                                return false;
                                            }
                                        });
                                final PieChart pieChart = (PieChart) innerContainer.findViewById(R.id.chart);
                                pieChart.setUsePercentValues(true);
                                pieChart.setDescription("");
                                pieChart.setDragDecelerationEnabled(false);
                                pieChart.setDrawHoleEnabled(true);
                                pieChart.setRotationEnabled(false);

                                //set data adapter
                                ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                                ArrayList<String> xVals = new ArrayList<String>();
                                List<ChartValues> chartValues = details.getRegions().get(i).getChartValuesList();
                                List<Integer> pieColors = new ArrayList<>();
                                for (int x = 0; x < chartValues.size(); x++) {
                                    if (((int) chartValues.get(x).getValue()) == 0) {
                                        continue;
                                    }
                                    yVals1.add(new Entry(chartValues.get(x).getValue(), x));
                                    xVals.add("");
                                    pieColors.add(answerToColorMap.get(answers.get(x).getDescription()));
                                }

                                // create a dataset
                                PieDataSet dataSet = new PieDataSet(yVals1, "");
                                dataSet.setValueTextSize(13.0f);
                                dataSet.setValueFormatter(new PercentFormatter());
                                dataSet.setColors(pieColors);

                                PieData data = new PieData(xVals, dataSet);
                                pieChart.setData(data);
                                pieChart.getLegend().setEnabled(false);

                                GridLayout.LayoutParams params2 = new GridLayout.LayoutParams();
                                params2.height = rootViewWidth / 2;
                                params2.width = 0;
                                params2.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

                                gridLayout.addView(innerContainer, params2);
                            }
                        }
                        break;
                }
                // This listener only removes itself and returns false, which cancels one draw pass
                // after the legends are added.
                legendsFlowLayout.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                legendsFlowLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                                return false;
                            }
                        });
                // Registered from inside a pre-draw dispatch, so it records root's height on a
                // following pass, after the charts and legends added above have been measured. The
                // value is what getViewHeight returns.
                rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                        viewHeight = rootView.getMeasuredHeight();
                        return false;
                    }


                });
                // false cancels this pass, so the next one lays out and draws the new charts.
                return false;
            }


        });
    }

    /**
     * Replays a 500 ms vertical pie animation for the breakdown chosen by the data_index argument.
     * It finds charts only after populateChart's listener has built them; before that, the grid
     * has no children and the group case animates nothing. rootView must still be set, so it must
     * not be called after onDestroyView.
     */
    public void animateCharts(int index) {
        int index2 = getArguments().getInt("data_index");
        switch (index2) {
            case 1:
                if (details.getQuestion().getGroupId() != 0) {
                    // The single chart is animated only when the breakdown has a first entry.
                    if (details.getGenders() != null && details.getGenders().size() > 0) {
                        PieChart pieChart = (PieChart) rootView.findViewById(R.id.single_chart).findViewById(R.id.chart);
                        pieChart.animateY(500);
                    }
                } else {
                    GridLayout gridLayout = (GridLayout) rootView.findViewById(R.id.grid);
                    // Each grid child is a piechart_item added by populateChart, so each one holds
                    // a view with id chart.
                    for (int i = 0; i < gridLayout.getChildCount(); i++) {
                        PieChart pieChart = (PieChart) gridLayout.getChildAt(i).findViewById(R.id.chart);
                        pieChart.animateY(500);
                    }
                }
                break;

            case 2:
                if (details.getQuestion().getGroupId() != 0) {
                    // As with genders, the single age chart is animated only when the age list has
                    // a first entry.
                    if (details.getAges() != null && details.getAges().size() > 0) {
                        PieChart pieChart = (PieChart) rootView.findViewById(R.id.single_chart).findViewById(R.id.chart);
                        pieChart.animateY(500);
                    }
                } else {
                    GridLayout gridLayout = (GridLayout) rootView.findViewById(R.id.grid);
                    for (int i = 0; i < gridLayout.getChildCount(); i++) {
                        PieChart pieChart = (PieChart) gridLayout.getChildAt(i).findViewById(R.id.chart);
                        pieChart.animateY(500);
                    }
                }
                break;

            case 3:
                if (details.getQuestion().getGroupId() != 0) {
                    // As with genders, the single region chart is animated only when the region
                    // list has a first entry.
                    if (details.getRegions() != null && details.getRegions().size() > 0) {
                        PieChart pieChart = (PieChart) rootView.findViewById(R.id.single_chart).findViewById(R.id.chart);
                        pieChart.animateY(500);
                    }
                } else {
                    GridLayout gridLayout = (GridLayout) rootView.findViewById(R.id.grid);
                    for (int i = 0; i < gridLayout.getChildCount(); i++) {
                        PieChart pieChart = (PieChart) gridLayout.getChildAt(i).findViewById(R.id.chart);
                        pieChart.animateY(500);
                    }
                }
                break;
        }
    }

    /**
     * Returns null instead of throwing when the fragment has no view or the scroll_view found is
     * not a ScrollView. findViewById can also return null when the layout has no such id.
     */
    public ScrollView getScrollView() {
        try {
            return (ScrollView) getView().findViewById(R.id.scroll_view);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 0 until a pre-draw pass has measured root.
     */
    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Must be set before onCreateView for the height to be reported. The reporting listener checks
     * this field again when it fires, so clearing it afterwards suppresses the callback.
     */
    public void setOnViewLayoutListener(OnViewLayoutListener onViewLayoutListener) {
        this.onViewLayoutListener = onViewLayoutListener;
    }

    /**
     * Called once, on the second pre-draw pass after onCreateView, with the fragment and root's
     * measured height.
     */
    public interface OnViewLayoutListener {
        void onViewHeightDetermined(NewsDetailsStatFragment view, int height);
    }
}
