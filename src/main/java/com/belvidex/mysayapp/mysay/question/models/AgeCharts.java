/*
 * Gson fills this holder from one JSON object: the "label" key goes into title, and the
 * "positions" and "charts" arrays become lists of Position and Chart. The getters and setters only
 * read and write fields.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgeCharts {

    @SerializedName("label")
    @Expose
    private String title;
    /**
     * This field stays null, not empty, when the JSON has no "positions" key, so check it before
     * iterating; charts below behaves the same way.
     */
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
