/*
 * Holds a decoded news-details reply: Gson fills a question, a chart list from the "chart" key and
 * a grouping list from the "buttons" key. getGroupings puts an empty list in place of a missing
 * one, so callers can loop without a null check, while getChartData and getQuestion return null
 * when their keys were absent.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailsResponse implements Serializable {

    @SerializedName("question")
    @Expose
    Question question;

    @SerializedName("chart")
    @Expose
    List<GroupDataItem> chartData;

    /**
     * The wire key is "buttons", not "groupings", so renaming the JSON key on either side breaks
     * the mapping silently.
     */
    @SerializedName("buttons")
    @Expose
    List<Grouping> groupings;

    public List<GroupDataItem> getChartData() {
        return chartData;
    }

    /**
     * Stores the new empty list in the field, so later calls return the same instance and items a
     * caller adds stay in this object.
     */
    public List<Grouping> getGroupings() {

        if(groupings==null){
            groupings = new ArrayList<>();
        }

        return groupings;
    }

    public Question getQuestion() {
        return question;
    }

    public void setChartData(List<GroupDataItem> chartData) {
        this.chartData = chartData;
    }

    public void setGroupings(List<Grouping> groupings) {
        this.groupings = groupings;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }
}
