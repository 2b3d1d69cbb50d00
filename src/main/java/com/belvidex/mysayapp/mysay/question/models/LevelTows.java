/*
 * Second tier of the level_1 statistics tree: a label and the list of LevelTwoCharts parsed from
 * the data key.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LevelTows implements Serializable {

    @SerializedName("label")
    @Expose
    private String label;
    /**
     * Stays null when data is missing; each LevelTwoCharts then holds the actual Chart2 lists.
     */
    @SerializedName("data")
    @Expose
    private List<LevelTwoCharts> levelTwoCharts;

    public String getLabel() {
        return label;
    }

    public List<LevelTwoCharts> getLevelTwoCharts() {
        return levelTwoCharts;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevelTwoCharts(List<LevelTwoCharts> levelTwoCharts) {
        this.levelTwoCharts = levelTwoCharts;
    }
}
