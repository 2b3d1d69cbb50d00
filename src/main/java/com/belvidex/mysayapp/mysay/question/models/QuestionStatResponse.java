/*
 * Gson model for a question's statistics response: the question itself, a status flag, and
 * optional breakdowns by gender, region, age and the level_1 tree, each parsed into its own model.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionStatResponse {

    @SerializedName("question")
    @Expose
    private DynamicQuestion question;
    /**
     * Each breakdown is null when its key is missing, so callers need to check before reading one.
     */
    @SerializedName("genders")
    @Expose
    private GenderStat genders = null;
    @SerializedName("regions")
    @Expose
    private RegionStat regions = null;
    @SerializedName("ages")
    @Expose
    private AgeStat ages = null;
    @SerializedName("level_1")
    @Expose
    private LevelOne level1 = null;
    /**
     * False when the status key is missing, as for any unset boolean.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    public AgeStat getAges() {
        return ages;
    }

    public GenderStat getGenders() {
        return genders;
    }

    public LevelOne getLevel1() {
        return level1;
    }

    public DynamicQuestion getQuestion() {
        return question;
    }

    public RegionStat getRegions() {
        return regions;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAges(AgeStat ages) {
        this.ages = ages;
    }

    public void setGenders(GenderStat genders) {
        this.genders = genders;
    }

    public void setLevel1(LevelOne level1) {
        this.level1 = level1;
    }

    public void setQuestion(DynamicQuestion question) {
        this.question = question;
    }

    public void setRegions(RegionStat regions) {
        this.regions = regions;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
