/*
 * Shows one ranking question as a custom view that moves through up to three states in the same
 * container: a tap-to-order list, an up/down reorder list and a statistics panel. The constructor
 * runs populate. For an answered question, unless useUserAnswers is set, populate picks the
 * statistics panel. It picks the reorder list when stored user answers cover every answer, and the
 * tap list otherwise. Finishing the tap list calls buildSecondAnswerLayout. answerQuestion and
 * getSelectedAnswer read the rank order from the positions of the reorder rows, so the question's
 * answer list and answersLayout's children must stay in the same order. A successful submission
 * ends in showStat, which draws one bar per position and a clickable legend.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.belvidex.mysayapp.mysay.question.answers.ConfidentialOrderableAnswerelement;
import com.belvidex.mysayapp.mysay.question.answers.LegendStatView;
import com.belvidex.mysayapp.mysay.question.answers.LinearPercentageSplitOrderable;
import com.belvidex.mysayapp.mysay.question.answers.PreOrderingElement;
import com.belvidex.mysayapp.mysay.question.answers.TextOrderableAnswerElement;
import com.belvidex.mysayapp.mysay.question.models.AnswerQuestionResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.SortableStatistic;
import com.belvidex.mysayapp.mysay.question.models.UserAnswer;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Context must be an Activity whenever an answer text is longer than 100 characters, because
 * row heights are then measured against the display width through a cast to Activity.
 */
public class OrderableAnswerType extends RelativeLayout {

    @BindView(R.id.answers_layout)
    LinearLayout answersLayout;

    @BindView(R.id.initial_answers_layout)
    LinearLayout initialAnswersLayout;

    @BindView(R.id.stat_view)
    RelativeLayout statView;

    @BindView(R.id.legend_stat_layout)
    LinearLayout legendStatLayout;

    @BindView(R.id.positions_percentages_layout)
    LinearLayout positionsPercentagesLayout;

    @BindView(R.id.text_clear_selection)
    TextView clearSelectionTextView;

    /**
     * group_id goes into a payload only when useGroup is true and groupId is above zero, so the
     * default -1 is never sent.
     */
    boolean useGroup = false;
    int groupId = -1;
    Context context;
    DynamicQuestion question;
    AlreadyAnsweredOrderableQuestion alreadyAnsweredListener;
    DynamicQuestionType.ShowHideProgress progressListener;
    QuestionAnsweredInterface questionAnsweredListener;
    /**
     * When true, populate rebuilds the order from the question's stored user answers instead of
     * showing statistics for an answered question.
     */
    boolean useUserAnswers;
    /**
     * Set to true once the reorder list has been built. populate uses it to skip the tap list, and
     * getSelectedAnswer returns null until it is set.
     */
    private boolean selectOnlyAlreadyAnswered=false;
    /**
     * Receives the target count, the total answer count and the tooltip, both when an already
     * answered question opens and after a successful submission.
     */
    public interface AlreadyAnsweredOrderableQuestion {
        void alreadyAnsweredOrderableQuestion(int nbTargets, int totalAnswers, String toolTip);
    }

    public OrderableAnswerType(Context context, boolean useGroup, int groupId, DynamicQuestion question, AlreadyAnsweredOrderableQuestion listener,DynamicQuestionType.ShowHideProgress progressListener, QuestionAnsweredInterface questionAnsweredListener,boolean useUserAnswers) {
        super(context);
        this.context = context;
        this.useGroup = useGroup;
        this.groupId = groupId;
        this.question = question;
        this.alreadyAnsweredListener= listener;
        this.progressListener=progressListener;
        this.questionAnsweredListener=questionAnsweredListener;
        this.useUserAnswers = useUserAnswers;

        // Inflating and binding must come before populate, because populate writes into the bound
        // layouts.
        inflate(getContext(), R.layout.orderable_answer_container, this);
        ButterKnife.bind(this);
        populate();
    }

    /**
     * Used for inflation from XML. No question is set here and populate is not run, so
     * answerQuestion does nothing and getSelectedAnswer shows a toast and returns null.
     */
    public OrderableAnswerType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.orderable_answer_container, this);
        ButterKnife.bind(this);
    }


    /**
     * A null question, or a null or empty answer list, leaves every layout as inflated and adds no
     * rows.
     */
    private void populate() {
        if (question != null) {
            // Stored statistics are shown with the user's own answers, which the confidential
            // branch of showStat lists.
            if (question.isAnswered()&&!useUserAnswers) {
                if(alreadyAnsweredListener!=null)
                    alreadyAnsweredListener.alreadyAnsweredOrderableQuestion(question.getNbTargets(),question.getTotalAnswers(),question.getToolTip());
                showStat(question.getSortableStatistics(), question.getUserAnswer());
            }
            else {
                if(question.getAnswers()!=null)
            {
                if(question.getAnswers()!=null&&!question.getAnswers().isEmpty())
                {
                    // Prefill applies only when there is one stored user answer per answer; for
                    // example, 4 answers with 3 stored ranks fall through to the tap list.
                    if(useUserAnswers&&question.getUserAnswer()!=null&&question.getUserAnswer().size()==question.getAnswers().size())
                    {
                        List<DynamicAnswer> reorderedAnswers=new ArrayList<>();
                       // Answers are keyed by String.valueOf of their id, so they can be matched
                       // with the user answers' ids whatever type each side uses. The new list
                       // follows the stored order; for example, stored ids 7, 3, 5 give answers 7,
                       // 3, 5.
                       Map<String,DynamicAnswer> dynamicAnswerHashMap=new HashMap<>();
                        for (int i=0;i<question.getAnswers().size();i++)
                        {
                            dynamicAnswerHashMap.put(String.valueOf(question.getAnswers().get(i).getAnswerId()), question.getAnswers().get(i));
                        }
                        for (int i=0;i<question.getUserAnswer().size();i++)
                        {
                            reorderedAnswers.add(dynamicAnswerHashMap.get(String.valueOf(question.getUserAnswer().get(i).getAnswerId())));
                        }
                        question.setAnswers(reorderedAnswers);
                        // Setting the flag here sends control to buildSecondAnswerLayout below
                        // instead of the tap list.
                        selectOnlyAlreadyAnswered=true;
                    }
                    if(!selectOnlyAlreadyAnswered)
                    {
                        // Holds the answers in the order they were tapped. Its size gives each
                        // newly tapped row its rank, and the click handlers of all rows share this
                        // one list.
                        List<DynamicAnswer> chosenAnswers=new ArrayList<>();
                        for (int i = 0; i < question.getAnswers().size(); i++) {
                            PreOrderingElement preOrderingElement=new PreOrderingElement(context, question.getAnswers().get(i));


                            preOrderingElement.setAnswer(question.getAnswers().get(i).getDescription());
                            preOrderingElement.setAnswerId(question.getAnswers().get(i).getAnswerId());
                            preOrderingElement.setTag(question.getAnswers().get(i));
                            // Each tap toggles the row. Selecting appends the answer to
                            // chosenAnswers and deselecting removes it.
                            preOrderingElement.setOnClickListener((v, selected) -> {
                                if(preOrderingElement.getSelected())
                                {
                                    preOrderingElement.select(false);
                                    chosenAnswers.remove(preOrderingElement.getDynamicAnswer());
                                    // After a removal, the remaining chosen rows are renumbered
                                    // from 1 by their place in chosenAnswers; for example, with
                                    // A=1, B=2 and C=3, untapping B leaves A=1 and C=2.
                                    for (int j=0;j<initialAnswersLayout.getChildCount();j++)
                                    {
                                        PreOrderingElement textOrderableAnswerElementTmp = (PreOrderingElement) initialAnswersLayout.getChildAt(j);
                                        for (int k=0;k<chosenAnswers.size();k++)
                                            if(textOrderableAnswerElementTmp.getAnswerId()==chosenAnswers.get(k).getAnswerId())
                                            {
                                                textOrderableAnswerElementTmp.setIndex(k + 1);
                                            }
                                    }

                                }
                                else {
                                    preOrderingElement.select(true);
                                    chosenAnswers.add(preOrderingElement.getDynamicAnswer());
                                    // Ranks in the tap list start at 1, while the reorder list
                                    // numbers its rows from 0.
                                    preOrderingElement.setIndex(chosenAnswers.size());

                                    // Once every answer has been tapped, the tap order replaces
                                    // the question's answer list and becomes the starting order of
                                    // the reorder list.
                                    if(chosenAnswers.size()==question.getAnswers().size())
                                    {
                                        question.setAnswers(chosenAnswers);
                                        buildSecondAnswerLayout();


                                    }
                                }
                            });
                            // Long texts get a row tall enough for the measured text. If
                            // Util.getHeight returns 70px where 32dp is 64px, the row is 70 + 32 =
                            // 102px; a result of 50px keeps the default 48dp (96px).
                            if (question.getAnswers().get(i).getDescription().length() > 100) {
                                DisplayMetrics displaymetrics = new DisplayMetrics();
                                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                                int availableWidth = displaymetrics.widthPixels - Util.dpToPx(context, 50);

                                int height = Util.getHeight(context, question.getAnswers().get(i).getDescription(), 12, availableWidth);
                                if (height > Util.dpToPx(context, 32)) {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height + Util.dpToPx(context, 16));
                                    initialAnswersLayout.addView(preOrderingElement, layoutParams);
                                } else {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 48));
                                    initialAnswersLayout.addView(preOrderingElement, layoutParams);
                                }
                            } else {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 48));
                                initialAnswersLayout.addView(preOrderingElement, layoutParams);
                            }
                        }
                        // The tap list is shown and the reorder list hidden until every answer is
                        // chosen.
                        answersLayout.setVisibility(GONE);
                        initialAnswersLayout.setVisibility(VISIBLE);
                    }
                    else {
                        // Prefilled answers skip the tap list and start in the reorder list in the
                        // stored order.
                        buildSecondAnswerLayout();
                    }

                }
            }
            }
        }
    }

    /**
     * Hides the clear-selection link and removes the callouts from every position bar. A caller
     * that wants the link visible must set it after this call.
     */
    private void removeAllCallOuts() {
        clearSelectionTextView.setVisibility(GONE);
        if(positionsPercentagesLayout!=null&&positionsPercentagesLayout.getChildCount()>0)
        {
            for (int i=0;i<positionsPercentagesLayout.getChildCount();i++)
            {
                LinearPercentageSplitOrderable linearPercentageSplitOrderable=(LinearPercentageSplitOrderable)positionsPercentagesLayout.getChildAt(i);
                linearPercentageSplitOrderable.removeCallOuts();
            }
        }

    }

    /**
     * Highlights only the legend whose answer id matches. Passing -1 clears the selection by
     * deselecting every legend whose answer id is not -1.
     */
    private void selectLegend(int answerId) {

        if(legendStatLayout!=null&&legendStatLayout.getChildCount()>0)
        {
            for (int i = 0; i < legendStatLayout.getChildCount(); i++) {
                LegendStatView legendStatView=(LegendStatView)legendStatLayout.getChildAt(i);
                if(legendStatView.dynamicAnswer.getAnswerId()==answerId)
                    legendStatView.select(true);
                else legendStatView.select(false);

            }
        }
    }

    public void answerQuestion() {
        if (question != null) {
                // Submission is refused with a toast while the tap list is showing, or while the
                // reorder list is hidden or does not hold exactly one row per answer.
                if (initialAnswersLayout.getVisibility()==VISIBLE || !(answersLayout.getVisibility() == VISIBLE && answersLayout.getChildCount() == question.getAnswers().size())) {
                    Toast.makeText(context, R.string.please_choose_the_order_first, Toast.LENGTH_SHORT).show();
                } else {

                    // The question is marked answered before the request, and onFail resets the
                    // mark.
                    question.setIsAnswered(true);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("target_id",question.getTargetId());
                    if (useGroup&&groupId>0) {
                        jsonObject.addProperty("group_id", groupId);
                    }
                    JsonArray answerRanks=new JsonArray();
                    List<UserAnswer> userAnswerList=new ArrayList<>();
                    // Each rank value is the row's 0-based position in answersLayout, read from
                    // the answer tagged on that row; rows B, A, C give B=0, A=1, C=2.
                    for (int i = 0; i < question.getAnswers().size(); i++) {
                        DynamicAnswer taggedAnswer = (DynamicAnswer) ((TextOrderableAnswerElement) answersLayout.getChildAt(i)).getTag();
                        JsonObject answerRank=new JsonObject();
                        answerRank.addProperty("answer_id",taggedAnswer.getAnswerId());
                        answerRank.addProperty("value",String.valueOf(i));
                        answerRanks.add(answerRank);
                        // userAnswerList repeats the payload, so showStat can list the user's own
                        // order when the question is confidential.
                        UserAnswer userAnswer=new UserAnswer();
                        userAnswer.setAnswerId(String.valueOf(taggedAnswer.getAnswerId()));
                        userAnswer.setValue(String.valueOf(i));
                        userAnswerList.add(userAnswer);
                    }
                    jsonObject.add("answers",answerRanks);
                    // With no answers in the payload, no request is sent.
                    if(answerRanks.size()>0)
                    {
                        AnswerQuestionManager.answerQuestion(context, jsonObject, progressListener, new AnswerQuestionManager.OnAnswered() {
                            @Override
                            public void onFail() {
                                question.setIsAnswered(false);

                            }

                            @Override
                            public void onSuccess(AnswerQuestionResponse response) {
                                alreadyAnsweredListener.alreadyAnsweredOrderableQuestion(response.getNbTargets(),response.getTotalAnswers(),response.getToolTip());
                                // Statistics are drawn only when the response carries some. The
                                // question keeps them, so a later populate can show them again.
                                if(response.getSortableStatistics()!=null&&!response.getSortableStatistics().isEmpty()) {
                                    question.setSortableStatistics(response.getSortableStatistics());
                                    showStat(response.getSortableStatistics(),userAnswerList);
                                }
                                // The question-answered listener is told after the statistics are
                                // drawn, and only if one was given.
                                if(questionAnsweredListener!=null)
                                    questionAnsweredListener.questionAnswered();
                            }
                        });
                    }


            }
        }
    }

    /**
     * Adds one reorder row per answer in the question's current order, numbering the rows from 0.
     * It then shows the reorder list in place of the tap list. It is reached from populate or from
     * the last tap in the tap list.
     */
    public void buildSecondAnswerLayout()
    {
        // Marks the reorder list as built, which getSelectedAnswer requires.
        selectOnlyAlreadyAnswered=true;
        for (int i = 0; i < question.getAnswers().size(); i++) {
                    TextOrderableAnswerElement textOrderableAnswerElement=new TextOrderableAnswerElement(context);
                    textOrderableAnswerElement.setAnswer(question.getAnswers().get(i).getDescription());
                    textOrderableAnswerElement.setAnswerId(question.getAnswers().get(i).getAnswerId());
                    textOrderableAnswerElement.setTag(question.getAnswers().get(i));
                    textOrderableAnswerElement.setIndex(i);
                    textOrderableAnswerElement.setOnUpDownPressed(new TextOrderableAnswerElement.onUpDownPressed() {
                        @Override
                        public void onDownPressed(int id, int index) {
                            // The last row cannot move down. For rows A, B, C, pressing down on A
                            // (index 0) makes the list B, A, C and moves A's view to position 1.
                            if(index<question.getAnswers().size()-1)
                            {
                                DynamicAnswer dynamicAnswer=(DynamicAnswer) textOrderableAnswerElement.getTag();
                                // The answer list and the layout receive the same move, so
                                // position i in one always matches position i in the other.
                                question.getAnswers().remove(dynamicAnswer);
                            question.getAnswers().add(index+1,dynamicAnswer);
                                answersLayout.removeView(textOrderableAnswerElement);
                                answersLayout.addView(textOrderableAnswerElement,index+1);
                                textOrderableAnswerElement.setIndex(index+1);
                                // Renumbers every row and resets the arrows, so each row's index
                                // equals its position, which the next press relies on. Only the
                                // first row lacks an up arrow and only the last lacks a down
                                // arrow.
                                for (int i=0;i<answersLayout.getChildCount();i++)
                                {
                                   TextOrderableAnswerElement textOrderableAnswerElementTmp= (TextOrderableAnswerElement) answersLayout.getChildAt(i);
                                    textOrderableAnswerElementTmp.setIndex(i);
                                    if(i==0)
                                        textOrderableAnswerElementTmp.disableUpArrows();
                                    else
                                        textOrderableAnswerElementTmp.enableUpArrows();

                                    if(i==question.getAnswers().size()-1)
                                        textOrderableAnswerElementTmp.disableDownArrows();
                                    else textOrderableAnswerElementTmp.enableDownArrows();
                                }
                            }
                        }

                        @Override
                        public void onUpPressed(int id, int index) {
                            // The first row cannot move up. Pressing up on C in A, B, C (index 2)
                            // gives A, C, B.
                            if(index>0)
                            {

                                DynamicAnswer dynamicAnswer=(DynamicAnswer) textOrderableAnswerElement.getTag();
                                // The tagged answer is removed by equality and reinserted one
                                // place earlier, so the answer list must allow changes.
                                question.getAnswers().remove(dynamicAnswer);
                                question.getAnswers().add(index-1,dynamicAnswer);
                                answersLayout.removeView(textOrderableAnswerElement);
                                answersLayout.addView(textOrderableAnswerElement,index-1);
                                textOrderableAnswerElement.setIndex(index-1);
                                for (int i=0;i<answersLayout.getChildCount();i++)
                                {
                                    TextOrderableAnswerElement textOrderableAnswerElementTmp= (TextOrderableAnswerElement) answersLayout.getChildAt(i);
                                    textOrderableAnswerElementTmp.setIndex(i);
                                    if(i==0)
                                        textOrderableAnswerElementTmp.disableUpArrows();
                                    else textOrderableAnswerElementTmp.enableUpArrows();
                                    if(i==question.getAnswers().size()-1)
                                        textOrderableAnswerElementTmp.disableDownArrows();
                                    else textOrderableAnswerElementTmp.enableDownArrows();
                                }
                            }
                        }

                        });

            // Initial arrows: the first row loses its up arrow and the last row loses its down
            // arrow.
            if(i==0)
                textOrderableAnswerElement.disableUpArrows();
            else if(i==question.getAnswers().size()-1)
                textOrderableAnswerElement.disableDownArrows();
                    // Row heights use the same rule as the tap list: texts over 100 characters are
                    // measured, and short texts get 48dp.
                    if (question.getAnswers().get(i).getDescription().length() > 100) {
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int availableWidth = displaymetrics.widthPixels - Util.dpToPx(context, 50);

                        int height = Util.getHeight(context, question.getAnswers().get(i).getDescription(), 12, availableWidth);
                        if (height > Util.dpToPx(context, 32)) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height + Util.dpToPx(context, 16));
                            answersLayout.addView(textOrderableAnswerElement, layoutParams);
                        } else {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 48));
                            answersLayout.addView(textOrderableAnswerElement, layoutParams);
                        }
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 48));
                        answersLayout.addView(textOrderableAnswerElement, layoutParams);
                    }
                }

            // The reorder list replaces the tap list, which answerQuestion's visibility check
            // depends on.
            answersLayout.setVisibility(VISIBLE);
            initialAnswersLayout.setVisibility(GONE);
    }

    /**
     * Builds the same payload as answerQuestion without sending it or changing the question. It
     * shows a toast and returns null when there is no question or no reorder row, or when the
     * reorder list was never built.
     */
    public JsonObject getSelectedAnswer() {
        if (question != null && answersLayout.getChildCount()>0 && selectOnlyAlreadyAnswered) {
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("target_id",question.getTargetId());
            if(useGroup&&groupId>0)
                jsonObject.addProperty("group_id",groupId);
            JsonArray answerRanks=new JsonArray();
            for (int i = 0; i < question.getAnswers().size(); i++) {
                DynamicAnswer taggedAnswer = (DynamicAnswer) ((TextOrderableAnswerElement) answersLayout.getChildAt(i)).getTag();
                JsonObject answerRank=new JsonObject();
                answerRank.addProperty("answer_id",taggedAnswer.getAnswerId());
                answerRank.addProperty("value",String.valueOf(i));
                answerRanks.add(answerRank);
            }
            jsonObject.add("answers",answerRanks);
            return jsonObject;
        }

        Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Hides both answer lists and fills the statistics panel. Non-confidential questions get one
     * bar per position plus a legend; confidential ones get only the user's own ranking.
     */
    public void showStat(List<SortableStatistic> sortableStatistics,List<UserAnswer> userAnswerList) {
        // Colors come from the R.array.colors resource and are indexed with a modulo, so any
        // number of answers gets a color.
        int[] color = getResources().getIntArray(R.array.colors);
        HashMap<Integer, Integer> otherAnswers = new HashMap<>();

        answersLayout.setVisibility(GONE);
        initialAnswersLayout.setVisibility(GONE);
        statView.setVisibility(VISIBLE);

        if (sortableStatistics != null && !sortableStatistics.isEmpty()) {
            if(!question.isConfidential())
            {
                // Each distinct answer id gets a color in order of first appearance, starting at
                // color[1]. With 5 colors, the fifth distinct answer gets color[0] and the sixth
                // gets color[1].
                int counter=1;
                for (int i=0;i<sortableStatistics.size();i++)
                {
                    for (int j=0;j<sortableStatistics.get(i).getAnswers().size();j++)
                    {
                        if(!otherAnswers.containsKey(sortableStatistics.get(i).getAnswers().get(j).getAnswerId())) {
                            otherAnswers.put(sortableStatistics.get(i).getAnswers().get(j).getAnswerId(),color[counter%color.length]);
                            counter++;
                        }
                    }
                }
                // A copy is used so legend entries can be removed from it without changing the
                // colors that the bars still read from otherwise.
                HashMap<Integer,Integer> copyOfOtherAnswers=(HashMap<Integer,Integer>)otherAnswers.clone();
                for (int i=0;i<sortableStatistics.size();i++)
                {
                    // Bars are labelled with position + 1, so stored position 0 shows as 1.
                    LinearPercentageSplitOrderable linearPercentageSplitOrderable=new LinearPercentageSplitOrderable(context,sortableStatistics.get(i).getAnswers(),color,false,String.valueOf(sortableStatistics.get(i).getPosition()+1), otherAnswers, R.color.others);
                    positionsPercentagesLayout.addView(linearPercentageSplitOrderable);
                }
                for (int i=0;i<sortableStatistics.size();i++)
                {
                    for (int j=0;j<sortableStatistics.get(i).getAnswers().size();j++)
                    {
                        // Removing each id after its legend is added means an answer found in
                        // several positions gets only one legend entry.
                        if(copyOfOtherAnswers.containsKey(sortableStatistics.get(i).getAnswers().get(j).getAnswerId())) {
                            LegendStatView legendStatView=new LegendStatView(context,sortableStatistics.get(i).getAnswers().get(j),true,copyOfOtherAnswers.get(sortableStatistics.get(i).getAnswers().get(j).getAnswerId()));
                            // The loop indices are copied into final locals so the click handler
                            // can read this answer's id later.
                            final int finalI=i;
                            final int finalJ=j;
                            legendStatView.setOnClickListener(view -> {
                                if(positionsPercentagesLayout!=null&&positionsPercentagesLayout.getChildCount()>0) {
                                    selectLegend(legendStatView.dynamicAnswer.getAnswerId());
                                    // removeAllCallOuts hides the clear-selection link, so the
                                    // link has to be made visible after that call.
                                    removeAllCallOuts();
                                    clearSelectionTextView.setVisibility(VISIBLE);
                                    clearSelectionTextView.setOnClickListener(view1 -> {

                                        selectLegend(-1);
                                        removeAllCallOuts();
                                    });

                                    // The callout for the tapped answer is shown on every position
                                    // bar.
                                    for (int j1=0;j1<positionsPercentagesLayout.getChildCount();j1++)
                                    {
                                        LinearPercentageSplitOrderable linearPercentageSplitOrderable=(LinearPercentageSplitOrderable) positionsPercentagesLayout.getChildAt(j1);
                                        linearPercentageSplitOrderable.showCallOut(sortableStatistics.get(finalI).getAnswers().get(finalJ).getAnswerId());

                                    }

                                }

                            });
                            legendStatLayout.addView(legendStatView);
                            copyOfOtherAnswers.remove(sortableStatistics.get(i).getAnswers().get(j).getAnswerId());
                        }
                    }
                }
            }
            else {
                // Confidential questions list only the user's own ranking, one row per user
                // answer, and show no colors or legend.
                if(userAnswerList!=null&&!userAnswerList.isEmpty())
                {
                    for (int j = 0; j < userAnswerList.size(); j++) {
                        ConfidentialOrderableAnswerelement confidentialOrderableAnswerelement = new ConfidentialOrderableAnswerelement(context, userAnswerList.get(j));
                        positionsPercentagesLayout.addView(confidentialOrderableAnswerelement);
                    }
                }
            }

        }


    }
}
