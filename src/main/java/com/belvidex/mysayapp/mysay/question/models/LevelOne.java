/*
 * Top of the level_1 statistics tree: a label and a list of LevelOnes, each holding one LevelTows
 * with its LevelTwoCharts.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LevelOne implements Serializable {

    /**
     * Parsed from the data key; null when it is missing.
     */
    @SerializedName("data")
    @Expose
    private List<LevelOnes> levelOnes;
    @SerializedName("label")
    @Expose
    private String label;

    public String getLabel() {
        return label;
    }

    public List<LevelOnes> getLevelOnes() {
        return levelOnes;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevelOnes(List<LevelOnes> levelOnes) {
        this.levelOnes = levelOnes;
    }
}
