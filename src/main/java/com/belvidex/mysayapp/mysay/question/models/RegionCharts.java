package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Same shape as GenderCharts: the JSON "label" key fills title, and positions and charts stay null
 * when their keys are missing.
 */
public class RegionCharts {

    @SerializedName("label")
    @Expose
    private String title;
    @SerializedName("positions")
    @Expose
    private List<Position> positions = null;
    @SerializedName("charts")
    @Expose
    private List<Chart> charts = null;

    public List<Chart> getCharts() {
        return charts;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public String getTitle() {
        return title;
    }

    public void setCharts(List<Chart> charts) {
        this.charts = charts;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
