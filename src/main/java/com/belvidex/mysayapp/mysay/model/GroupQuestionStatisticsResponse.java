package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A question with its gender, age and region breakdowns. Serializable because it travels in
 * fragment arguments. Each part is null when its key is absent.
 */
public class GroupQuestionStatisticsResponse implements Serializable {
    @Expose
    @SerializedName("ages")
    List<Ages> ages;
    @Expose
    @SerializedName("genders")
    List<Genders> genders;
    @Expose
    @SerializedName("question")
    StatQuestion question;
    @Expose
    @SerializedName("regions")
    List<Regions> regions;

    public List<Ages> getAges() {
        return ages;
    }

    public List<Genders> getGenders() {
        return genders;
    }

    public StatQuestion getQuestion() {
        return question;
    }

    public List<Regions> getRegions() {
        return regions;
    }
}
