package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Region breakdown: a label plus one RegionCharts entry per item in the JSON "data" array.
 */
public class RegionStat {

    @SerializedName("data")
    @Expose
    private List<RegionCharts> regionCharts;
    @SerializedName("label")
    @Expose
    private String label;

    public String getLabel() {
        return label;
    }

    public List<RegionCharts> getRegionCharts() {
        return regionCharts;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRegionCharts(List<RegionCharts> regionCharts) {
        this.regionCharts = regionCharts;
    }
}
