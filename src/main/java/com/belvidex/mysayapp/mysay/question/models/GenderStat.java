/*
 * Gson model for the gender section of a question's statistics: a label and the list of
 * GenderCharts parsed from the data key.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenderStat {

    /**
     * Null when the response has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<GenderCharts> genderCharts;
    @SerializedName("label")
    @Expose
    private String label;

    public List<GenderCharts> getGenderCharts() {
        return genderCharts;
    }

    public String getLabel() {
        return label;
    }

    public void setGenderCharts(List<GenderCharts> genderCharts) {
        this.genderCharts = genderCharts;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
