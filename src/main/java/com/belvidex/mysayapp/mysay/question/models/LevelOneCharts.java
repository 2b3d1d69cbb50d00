/*
 * Gson model holding a title, per-position answer lists and a chart list, shaped like GenderCharts
 * and RegionCharts.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelOneCharts {

    /**
     * Unlike GenderCharts and RegionCharts, whose title comes from the label key, this one is read
     * from the title key.
     */
    @SerializedName("title")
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
