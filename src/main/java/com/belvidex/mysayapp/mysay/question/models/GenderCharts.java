/*
 * Gson model for one entry of a gender breakdown: a label, per-position answer lists and a list of
 * charts, with plain getters and setters.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenderCharts {

    /**
     * Read from the JSON key label, so getTitle returns that label; both lists stay null when
     * their keys are missing.
     */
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
