/*
 * Receives the server's reply to a submitted answer as Gson parses it: a success flag, a message
 * and points, plus the updated answer target, the answer count and up to three kinds of results.
 * Results arrive as general_statistics (per-answer DynamicAnswer rows), sortable_statistics, or a
 * single range_slider_statistics object. DynamicQuestion reads the same keys into fields of the
 * same types. The accessors only get and set, with no derivation.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerQuestionResponse {

    /**
     * status, message and points have package-private access, so classes in this package can read
     * them directly as well as through the getters.
     */
    @SerializedName("status")
    @Expose
    boolean status;

    @SerializedName("message")
    @Expose
    String message;

    @SerializedName("points")
    @Expose
    int points;

    @SerializedName("tool_tip")
    @Expose
    private String toolTip;
    /**
     * Both ints stay 0 when their keys are missing, so 0 cannot be told apart from an absent
     * value.
     */
    @SerializedName("answer_target")
    @Expose
    private int nbTargets;
    @SerializedName("number_of_answers")
    @Expose
    private int totalAnswers;
    /**
     * The three statistics fields stay null when their key is missing from the reply, so each one
     * needs a null check before use.
     */
    @SerializedName("sortable_statistics")
    @Expose
    private List<SortableStatistic> sortableStatistics = null;

    @SerializedName("general_statistics")
    @Expose
    private List<DynamicAnswer> generalStatistics = null;

    @SerializedName("range_slider_statistics")
    @Expose
    private RangeSliderStat rangeSliderStat = null;

    public List<DynamicAnswer> getGeneralStatistics() {
        return generalStatistics;
    }

    public String getMessage() {
        return message;
    }

    public int getNbTargets() {
        return nbTargets;
    }

    public int getPoints() {
        return points;
    }

    public RangeSliderStat getRangeSliderStat() {
        return rangeSliderStat;
    }

    public List<SortableStatistic> getSortableStatistics() {
        return sortableStatistics;
    }

    public String getToolTip() {
        return toolTip;
    }

    public int getTotalAnswers() {
        return totalAnswers;
    }

    public boolean isStatus() {
        return status;
    }

    public void setGeneralStatistics(List<DynamicAnswer> generalStatistics) {
        this.generalStatistics = generalStatistics;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNbTargets(int nbTargets) {
        this.nbTargets = nbTargets;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRangeSliderStat(RangeSliderStat rangeSliderStat) {
        this.rangeSliderStat = rangeSliderStat;
    }

    public void setSortableStatistics(List<SortableStatistic> sortableStatistics) {
        this.sortableStatistics = sortableStatistics;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public void setTotalAnswers(int totalAnswers) {
        this.totalAnswers = totalAnswers;
    }
}
