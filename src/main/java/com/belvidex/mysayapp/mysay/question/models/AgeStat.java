/*
 * Holds one labelled age statistic as Gson reads it. The "label" key fills label, and the "data"
 * array becomes the AgeCharts list, where each entry carries its own positions and charts.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgeStat {

    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("data")
    @Expose
    private List<AgeCharts> ageCharts;

    public List<AgeCharts> getAgeCharts() {
        return ageCharts;
    }

    public String getLabel() {
        return label;
    }

    public void setAgeCharts(List<AgeCharts> ageCharts) {
        this.ageCharts = ageCharts;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
