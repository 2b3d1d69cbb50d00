/*
 * Leaf of the level_1 statistics tree: a title, per-position answer lists, and two Chart2 lists,
 * one from general statistics and one from ranged slider statistics.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LevelTwoCharts implements Serializable {

    /**
     * The two Chart2 lists come from different keys, general_statistics here and
     * ranged_slider_statistics below, and either stays null when its key is missing.
     */
    @SerializedName("general_statistics")
    @Expose
    private List<Chart2> charts;
    /**
     * The title is read from the label key.
     */
    @SerializedName("label")
    @Expose
    private String title;
    @SerializedName("positions")
    @Expose
    private List<Position> positions = null;
    @SerializedName("ranged_slider_statistics")
    @Expose
    private List<Chart2> rangedCharts;

    public List<Chart2> getCharts() {
        return charts;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public List<Chart2> getRangedCharts() {
        return rangedCharts;
    }

    public String getTitle() {
        return title;
    }

    public void setCharts(List<Chart2> charts) {
        this.charts = charts;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    public void setRangedCharts(List<Chart2> rangedCharts) {
        this.rangedCharts = rangedCharts;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
