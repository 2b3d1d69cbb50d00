/*
 * Shows one survey question as a stepped slider with one position per answer. After answering, it
 * swaps the slider for a results bar chart, or for confidential questions a pin layout. The full
 * constructor stores the question and callbacks, inflates and binds the views, then calls
 * populate. populate builds the slider, and builds its ticks and labels after layout.
 * answerQuestion sends the chosen answer through AnswerQuestionManager and draws the returned
 * statistics with showStat. getSelectedAnswer builds the same body without sending it. The
 * listeners and both submit paths all read and write the question's canAnswer, selectPosition and
 * isAnswered values.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.slider.Slider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.AnswerQuestionManager;
import com.belvidex.mysayapp.mysay.question.AveragePinLayout;
import com.belvidex.mysayapp.mysay.question.BarChartLabels;
import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;
import com.belvidex.mysayapp.mysay.question.QuestionAnsweredInterface;
import com.belvidex.mysayapp.mysay.question.StringValueFormatter;
import com.belvidex.mysayapp.mysay.question.VerticalTextView;
import com.belvidex.mysayapp.mysay.question.models.AnswerQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.UserAnswer;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A view whose state lives in the given question and callbacks. Without a question, populate does
 * nothing, answerQuestion does nothing and getSelectedAnswer returns null.
 */
public class SliderAnswerType extends RelativeLayout {
    /**
     * group_id is only added to a request when hasGroup is true and groupId is above zero, so the
     * default -1 is never sent.
     */
    boolean hasGroup = false;
    int groupId = -1;
    Context context;
    DynamicQuestion question;
    AlreadyAnsweredSliderQuestion alreadyAnsweredCallback;
    DynamicQuestionType.ShowHideProgress progressCallback;
    QuestionAnsweredInterface answeredCallback;
    /**
     * When true, populate keeps the answers list and skips the results view, and instead
     * preselects the user's stored answer.
     */
    boolean readOnly;
    @BindView(R.id.slider)
    Slider slider;
    @BindView(R.id.stat_bar_chart)
    BarChart barChart;
    @BindView(R.id.labels_linear_layout)
    LinearLayout labelsLinearLayout;
    @BindView(R.id.labels_vertical_linear_layout)
    LinearLayout labelsVerticalLinearLayout;
    @BindView(R.id.description_text_view)
    TextView descriptionTextView;
    @BindView(R.id.slider_stat)
    RelativeLayout rangeSliderStatLayout;
    @BindView(R.id.avergae_layout)
    LinearLayout avergaeLayout;
    @BindView(R.id.labels_layout)
    LinearLayout labelsLayout;
    @BindView(R.id.ticks_layout)
    RelativeLayout ticksLayout;
    /**
     * The slider's own thumb radius, saved in populate before the thumb may be hidden with radius
     * 0. It is restored on the first touch or when a read-only answer is preselected.
     */
    private int thumbRadius;

    /**
     * Used when built from layout XML: it only inflates and binds, leaving question and callbacks
     * null, so populate is not called.
     */
    public SliderAnswerType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.slider_answer_container, this);
        ButterKnife.bind(this);
    }

    public SliderAnswerType(Context context, boolean hasGroup, int groupId, DynamicQuestion question, AlreadyAnsweredSliderQuestion alreadyAnsweredCallback, DynamicQuestionType.ShowHideProgress progressCallback, QuestionAnsweredInterface answeredCallback, boolean readOnly) {
        super(context);
        this.context = context;
        this.hasGroup = hasGroup;
        this.groupId = groupId;
        this.question = question;
        this.alreadyAnsweredCallback = alreadyAnsweredCallback;
        this.progressCallback = progressCallback;
        this.answeredCallback = answeredCallback;
        this.readOnly = readOnly;
        // Inflating must come before binding, and binding before populate, because populate reads
        // the bound views.
        inflate(getContext(), R.layout.slider_answer_container, this);
        ButterKnife.bind(this);
        try {
            populate();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the position of the first statistic whose answer id matches userAnswerId ignoring
     * case, or -1 for a null or empty list or no match; e.g. ids 7, 9, 12 searched for "9" give 1.
     */
    private int getIndexFromList(List<DynamicAnswer> generalStatistics, String userAnswerId) {
        int index = -1;
        if (generalStatistics == null || generalStatistics.isEmpty()) {
            return index;
        }
        for (int position = 0; position < generalStatistics.size(); position++) {
            if (userAnswerId.equalsIgnoreCase(String.valueOf(generalStatistics.get(position).getAnswerId()))) {
                index = position;
                break;
            }
        }
        return index;
    }

    private void populate() {
        if (question != null) {

            // For an answered question outside read-only mode, the statistics list replaces the
            // answers, so every position and description below comes from the statistics.
            if (question.isAnswered() && !readOnly)
                question.setAnswers(question.getGeneralStatistics());
            // With no answers nothing is set up: no slider range, listeners, ticks or chart
            // settings.
            if (question.getAnswers() == null || question.getAnswers().isEmpty())
                return;

            thumbRadius = slider.getThumbRadius();
            // A zero radius hides the thumb until the user first touches the slider, showing that
            // no answer has been picked yet.
            if (!question.isCanAnswer()) {
                slider.setThumbRadius(0);
            }
            // Ends as the answer count minus one, the slider's top value; four answers give
            // positions 0 to 3.
            int maxValue = -1;
            for (int i = 0; i < question.getAnswers().size(); i++) {
                maxValue++;
            }
            // Ticks and labels need the slider's measured width, which exists only after layout.
            // The listener removes itself first, so later layouts do not add the views again.
            slider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    slider.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (question.getAnswers() != null && !question.getAnswers().isEmpty()) {
                        // Track width is the slider width less 30dp, split into one gap fewer than
                        // there are answers; e.g. a 330px slider with 30dp as 60px gives 270px,
                        // and four answers give a segment of 90px.
                        int sliderWidth = slider.getWidth() - Util.dpToPx(context, 30);
                        int segment = sliderWidth / (question.getAnswers().size() - 1);

                        for (int i = 0; i < question.getAnswers().size(); i++) {
                            View view = new View(context);
                            view.setBackgroundColor(context.getResources().getColor(R.color.poller_seperator_color));
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dpToPx(context, 1), Util.dpToPx(context, 10));
                            // The first tick is pushed 2dp in and the last is pulled 2dp back from
                            // segment times i. Inner ticks move back by half the 1dp tick width in
                            // integer pixels (e.g. 3px / 2 = 1), so they sit on their step.
                            if (i == 0)
                                layoutParams.setMarginStart(Util.dpToPx(context, 2));
                            else if (i == question.getAnswers().size() - 1)
                                layoutParams.setMarginStart(segment * i - Util.dpToPx(context, 2));
                            else
                                layoutParams.setMarginStart(segment * i - Util.dpToPx(context, 1) / 2);
                            ticksLayout.addView(view, layoutParams);
                            TextView textView = new TextView(context);
                            textView.setPadding(20, 0, 20, 0);
                            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            textView.setMaxLines(2);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setTextSize(11);
                            textView.setText(question.getAnswers().get(i).getDescription());
                            LinearLayout.LayoutParams params = null;
                            // End labels get a fixed 70dp width when half a segment exceeds 35dp,
                            // else the segment plus 2dp. Inner labels share the remaining width
                            // equally by weight 1.
                            if (i == 0 || i == question.getAnswers().size() - 1) {
                                if (segment / 2 > Util.dpToPx(context, 35))
                                    params = new LinearLayout.LayoutParams(Util.dpToPx(context, 70), ViewGroup.LayoutParams.WRAP_CONTENT);
                                else
                                    params = new LinearLayout.LayoutParams(segment + Util.dpToPx(context, 2), ViewGroup.LayoutParams.WRAP_CONTENT);

                            } else
                                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            labelsLayout.addView(textView, params);
                        }

                    }
                }
            });

            // Preselects the answer whose id matches the first stored user answer, ignoring case,
            // and shows the thumb again. The loop does not stop at a match, so if several ids
            // match, the last one wins.
            if (readOnly && question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) { //check target readOnly question
                for (int i = 0; i < question.getAnswers().size(); i++) {
                    if ((question.getUserAnswer().get(0).getAnswerId()).equalsIgnoreCase(String.valueOf(question.getAnswers().get(i).getAnswerId()))) {
                        question.setSelectPosition(i);
                        question.setCanAnswer(true);
                        slider.setThumbRadius(thumbRadius);
                    }
                }
            }
            // Shows the first answer's text once answering is enabled, else a prompt to tap; the
            // change listener replaces it as the value moves.
            if (question.isCanAnswer()) {
                descriptionTextView.setText(question.getAnswers().get(0).getDescription());
            } else {
                descriptionTextView.setText(context.getResources().getString(R.string.please_tap_on_the_slider_to_choose_your_answer));
            }
            // Step 1 over 0 to maxValue keeps the slider value equal to an index into the answers
            // list, which the listeners and both submit paths use directly.
            slider.setStepSize(1);
            slider.setValueTo(maxValue);
            slider.setValueFrom(0);
            // Fires for user drags and for the setValue call below, so selectPosition and the
            // description follow the slider.
            slider.addOnChangeListener((slider, value, fromUser) -> {
                question.setSelectPosition((int) value);
                descriptionTextView.setText(question.getAnswers().get((int) value).getDescription());
            });

            slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
                @Override
                public void onStartTrackingTouch(@NonNull Slider slider) {
                    // Touching is what enables answering, because answerQuestion and
                    // getSelectedAnswer both check canAnswer.
                    question.setCanAnswer(true);
                    slider.setThumbRadius(thumbRadius);
                }

                @Override
                public void onStopTrackingTouch(@NonNull Slider slider) {

                }
            });

            // Restores a saved selection (-1 means none). It runs after the change listener is
            // added, so the description updates too.
            if (question.getSelectPosition() > -1)
                this.slider.setValue(question.getSelectPosition());

            // Chart styling is set here, but data arrives only in showStat. The left axis runs
            // from zero to 100 because the bars are percentages.
            barChart.animateY(1000);
            barChart.getAxisLeft().setDrawGridLines(false);
            barChart.getXAxis().setDrawGridLines(false);
            barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            barChart.getAxisRight().setDrawGridLines(false);
            barChart.getAxisLeft().setStartAtZero(true);
            barChart.getAxisLeft().setAxisMaxValue(100);
            barChart.getAxisRight().setEnabled(false);
            barChart.getLegend().setEnabled(false);
            barChart.getAxisLeft().setEnabled(false);
            barChart.getXAxis().setLabelsToSkip(0);
            barChart.setScaleEnabled(false);

            // Already answered outside read-only mode: the callback gets the target count, answer
            // count and tool tip, and the results are drawn at once.
            if (question.isAnswered() && !readOnly) {
                if (alreadyAnsweredCallback != null)
                    alreadyAnsweredCallback.alreadyAnsweredSliderQuestion(question.getNbTargets(), question.getTotalAnswers(), question.getToolTip());
                showStat(question.getGeneralStatistics(), question.getUserAnswer());
            }
        }
    }

    /**
     * Hides the answering views and fills the chart and its labels with one bar per answer.
     * generalStatistics is read by answer position, so it must have at least as many items as
     * question.getAnswers().
     */
    private void showStat(List<DynamicAnswer> generalStatistics, List<UserAnswer> userAnswer) {
        if (question.getAnswers() == null || question.getAnswers().isEmpty())
            return;
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        int[] colors = getResources().getIntArray(R.array.colors);
        int[] barColor;
        barColor = new int[generalStatistics.size()];

        slider.setVisibility(GONE);

        labelsLayout.setVisibility(GONE);
        descriptionTextView.setVisibility(GONE);
        ticksLayout.setVisibility(GONE);
        // Finds the answer with the longest description; among equal lengths the first one wins.
        int longestStringPosition = -1;
        {
            int length = 0;
            for (int i = 0; i < question.getAnswers().size(); i++) {
                if (question.getAnswers().get(i).getDescription().length() > length) {
                    length = question.getAnswers().get(i).getDescription().length();
                    longestStringPosition = i;
                }
            }
        }
        String longestAnswer = question.getAnswers().get(longestStringPosition).getDescription();

        TextView textView = new TextView(context);
        textView.setPadding(0, 20, 0, 20);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setMaxLines(12);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setRotation(-90);
        textView.setTextSize(11);
        // Estimated label width: the measured width of the longest answer at text size 11, divided
        // by 1.7.
        float longestStringLength = (float) (textView.getPaint().measureText(longestAnswer) / 1.7);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width per bar: the screen width less 120dp, divided by the answer count; e.g. 1080px
        // less 360px over 4 answers gives 180px.
        int segment = (displayMetrics.widthPixels - Util.dpToPx(context, 120)) / question.getAnswers().size();
        boolean normalString = false;
        // If the longest label fits in one bar's width, labels go in the horizontal row. Otherwise
        // vertical labels are used, and their row is made as tall as the estimated width plus one
        // pixel.
        if (segment >= longestStringLength) {
            normalString = true;
            labelsLinearLayout.setVisibility(VISIBLE);
            labelsVerticalLinearLayout.setVisibility(GONE);
        } else {
            labelsLinearLayout.setVisibility(GONE);
            labelsVerticalLinearLayout.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = labelsVerticalLinearLayout.getLayoutParams();
            layoutParams.height = (int) (longestStringLength + 1);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            labelsVerticalLinearLayout.setLayoutParams(layoutParams);
        }

        for (int i = 0; i < question.getAnswers().size(); i++) {
            if (!question.isConfidential()) {
                // With no user answer, each bar takes the palette color at its index, so the
                // colors array needs an entry per answer. With a user answer, the matching bar
                // gets the selected color and the others the separator color.
                if (userAnswer == null || userAnswer.isEmpty()) {

                    barColor[i] = colors[i];
                    barEntries.add(new BarEntry(generalStatistics.get(i).getPercentage(), i));


                } else {
                    if ((userAnswer.get(0).getAnswerId()).equalsIgnoreCase(String.valueOf(generalStatistics.get(i).getAnswerId()))) {
                        barColor[i] = getResources().getColor(R.color.select_answer_color);
                        barEntries.add(new BarEntry(generalStatistics.get(i).getPercentage(), i));

                    } else {
                        barColor[i] = getResources().getColor(R.color.poller_seperator_color);
                        barEntries.add(new BarEntry(generalStatistics.get(i).getPercentage(), i));
                    }
                }
            } else {
                // Confidential questions get no bars. On the first pass only, a pin is added at
                // the user's position as a fraction of the statistics span; e.g. position 2 of 5
                // statistics gives 0.5.
                if (userAnswer != null && !userAnswer.isEmpty()) {
                    if (userAnswer != null && !userAnswer.isEmpty()) {
                        int position = getIndexFromList(question.getGeneralStatistics(), userAnswer.get(0).getAnswerId());
                        if (position >= 0 && i == 0) {
                            AveragePinLayout averagePinLayout = new AveragePinLayout(context, ((float) position) / ((float) (generalStatistics.size() - 1)), userAnswer.get(0).getValue());
                            avergaeLayout.addView(averagePinLayout);
                        }
                    }
                }
            }
            // Empty axis labels keep one slot per bar while the label views below draw the text.
            labels.add("");
            // Horizontal labels share the row by weight, and the user's choice is passed in as
            // selected.
            if (normalString) {
                boolean selected = false;
                if (userAnswer != null && !userAnswer.isEmpty())
                    if ((userAnswer.get(0).getAnswerId()).equalsIgnoreCase(String.valueOf(generalStatistics.get(i).getAnswerId()))) {
                        selected = true;
                    }
                BarChartLabels labels1 = new BarChartLabels(context, generalStatistics.get(i).getDescription(), selected);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                labels1.setLayoutParams(layoutParams);
                labelsLinearLayout.addView(labels1);
            } else {
                // Each vertical label is centered in its own weighted container; the user's choice
                // is drawn in slider_orange.
                RelativeLayout textContainer = new RelativeLayout(context);
                textContainer.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView file = new VerticalTextView(context);
                file.setPadding(0, 20, 0, 20);
                file.setLayoutParams(layoutParams);
                if (userAnswer != null && !userAnswer.isEmpty())
                    if ((userAnswer.get(0).getAnswerId()).equalsIgnoreCase(String.valueOf(generalStatistics.get(i).getAnswerId()))) {
                        file.setTextColor(context.getResources().getColor(R.color.slider_orange));
                    }
                file.setGravity(Gravity.END);
                file.setMaxLines(3);
                file.setEllipsize(TextUtils.TruncateAt.END);
                file.setTextSize(11);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                file.setLayoutParams(layoutParams1);
                textContainer.addView(file);
                labelsVerticalLinearLayout.addView(textContainer);
                file.setText(generalStatistics.get(i).getDescription());
            }
        }
        // Values use StringValueFormatter, bars do not highlight on tap, and barColor supplies the
        // colors by entry index.
        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setValueFormatter(new StringValueFormatter());
        barDataSet.setHighlightEnabled(false);
        barDataSet.setColors(barColor);
        ChartData<IBarDataSet> data = new BarData(labels, barDataSet);
        barChart.setDescription(null);
        barChart.setData(data);
        data.setValueTextSize(11);
        // Non-confidential results show the chart and the horizontal row, plus the vertical row
        // when labels did not fit. Confidential results show only rangeSliderStatLayout.
        if (!question.isConfidential()) {
            barChart.setVisibility(VISIBLE);
            labelsLinearLayout.setVisibility(VISIBLE);
            if (!normalString)
                labelsVerticalLinearLayout.setVisibility(VISIBLE);
            else
                labelsVerticalLinearLayout.setVisibility(GONE);
            rangeSliderStatLayout.setVisibility(GONE);
        } else {
            rangeSliderStatLayout.setVisibility(VISIBLE);
            barChart.setVisibility(GONE);
            labelsLinearLayout.setVisibility(GONE);
            labelsVerticalLinearLayout.setVisibility(GONE);
        }
    }

    /**
     * Does nothing without a question, and shows a toast until the slider has been touched. The
     * question is marked answered before sending, and onFail clears that flag so the user can send
     * again.
     */
    public void answerQuestion() {
        if (question != null) {
            if (question.isCanAnswer()) {
                question.setIsAnswered(true);
                JsonObject root = new JsonObject();
                // Body shape: target_id, optional group_id, and an answers array holding one
                // answer_id for the slider's current value.
                root.addProperty("target_id", question.getTargetId());
                if (hasGroup)
                    if (groupId > 0)
                        root.addProperty("group_id", groupId);

                JsonArray answerArrayJ = new JsonArray();
                // Keeps a local copy of the sent answer so showStat can highlight it without
                // reloading the question.
                List<UserAnswer> userAnswers = new ArrayList<>();
                int selectedPosition = (int) slider.getValue();

                JsonObject item = new JsonObject();
                item.addProperty("answer_id", question.getAnswers().get(selectedPosition).getAnswerId());
                answerArrayJ.add(item);

                UserAnswer userAnswer = new UserAnswer();
                userAnswer.setAnswerId(String.valueOf(question.getAnswers().get(selectedPosition).getAnswerId()));
                userAnswer.setValue(question.getAnswers().get(selectedPosition).getDescription());
                userAnswers.add(userAnswer);

                root.add("answers", answerArrayJ);
                AnswerQuestionManager.answerQuestion(context, root, progressCallback, new AnswerQuestionManager.OnAnswered() {
                    @Override
                    public void onSuccess(AnswerQuestionResponse response) {
                        alreadyAnsweredCallback.alreadyAnsweredSliderQuestion(response.getNbTargets(), response.getTotalAnswers(), response.getToolTip());
                        // Statistics and the local answer are stored and drawn only when the
                        // response carries statistics; answeredCallback fires either way.
                        if (response.getGeneralStatistics() != null && !response.getGeneralStatistics().isEmpty()) {
                            question.setGeneralStatistics(response.getGeneralStatistics());
                            question.setUserAnswer(userAnswers);
                            showStat(response.getGeneralStatistics(), userAnswers);
                        }
                        if (answeredCallback != null)
                            answeredCallback.questionAnswered();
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
     * Builds the same body as answerQuestion without sending it, and also marks the question
     * answered. It returns null with an error toast when there is no question or the slider was
     * never touched.
     */
    public JsonObject getSelectedAnswer() {
        if (question != null && question.isCanAnswer()) {
            question.setIsAnswered(true);
            JsonObject root = new JsonObject();
            root.addProperty("target_id", question.getTargetId());
            if (hasGroup)
                if (groupId > 0)
                    root.addProperty("group_id", groupId);

            JsonArray answerArrayJ = new JsonArray();
            int selectedPosition = (int) slider.getValue();

            JsonObject item = new JsonObject();
            item.addProperty("answer_id", question.getAnswers().get(selectedPosition).getAnswerId());
            answerArrayJ.add(item);
            root.add("answers", answerArrayJ);
            return root;
        }
        Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Receives the target count, answer count and tool tip, taken from the question in populate or
     * from the server response after answering.
     */
    public interface AlreadyAnsweredSliderQuestion {
        void alreadyAnsweredSliderQuestion(int numberOfTargets, int numberOfAnswers, String toolTip);
    }

}
