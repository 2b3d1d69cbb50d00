/*
 * Gson model pairing a position with its answers, with two copy helpers that rebuild the answer
 * lists through DynamicAnswer.cloneListAnswer instead of sharing them.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SortableStatistic {

    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("answers")
    @Expose
    private List<DynamicAnswer> answers = null;

    /**
     * Always returns a new object; a null argument yields position 0 with answers left null, not
     * an empty list.
     */
    public static SortableStatistic cloneSortableStat(SortableStatistic sortableStatistic) {
        SortableStatistic stat = new SortableStatistic();
        if (sortableStatistic != null) {
            stat.setAnswers(DynamicAnswer.cloneListAnswer(sortableStatistic.getAnswers()));
            stat.setPosition(sortableStatistic.getPosition());
        }
        return stat;
    }

    public List<DynamicAnswer> getAnswers() {
        return answers;
    }

    public int getPosition() {
        return position;
    }

    public void setAnswers(List<DynamicAnswer> answers) {
        this.answers = answers;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Overload for lists: null or empty input gives a new empty list, never null; otherwise each
     * element is rebuilt as in the single-item version, in the same order.
     */
    public static List<SortableStatistic> cloneSortableStat(List<SortableStatistic> sortableStatistics){
        List<SortableStatistic> sortableStatistics1 = new ArrayList<>();
        if (sortableStatistics != null && !sortableStatistics.isEmpty()){
            for (int i = 0; i < sortableStatistics.size(); i++){
                SortableStatistic newStat = new SortableStatistic();
                newStat.setAnswers(DynamicAnswer.cloneListAnswer(sortableStatistics.get(i).getAnswers()));
                newStat.setPosition(sortableStatistics.get(i).getPosition());
                sortableStatistics1.add(newStat);

            }
        }
        return sortableStatistics1;
    }
}
