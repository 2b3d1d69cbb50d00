/*
 * One labelled entry of the level_1 statistics, linking the LevelOne list to the LevelTows object
 * below it.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LevelOnes implements Serializable {

    @SerializedName("label")
    @Expose
    private String label;
    /**
     * The level_2 key holds a single LevelTows object, not a list, despite the field name.
     */
    @SerializedName("level_2")
    @Expose
    private LevelTows levelTowsList;

    public String getLabel() {
        return label;
    }

    public LevelTows getLevelTowsList() {
        return levelTowsList;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevelTowsList(LevelTows levelTowsList) {
        this.levelTowsList = levelTowsList;
    }
}
