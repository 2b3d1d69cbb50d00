/*
 * Gson model pairing a position number with its list of answers, the same shape as
 * SortableStatistic but without a copy helper.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Position implements Serializable {

    @SerializedName("position")
    @Expose
    private int position;
    /**
     * Null until set or parsed from the answers key.
     */
    @SerializedName("answers")
    @Expose
    private List<DynamicAnswer> answers = null;

    public List<DynamicAnswer> getAnswers() {
        return answers;
    }

    public int getPosition() {
        return position;
    }

    public void setAnswers(List<DynamicAnswer> answers) {
        this.answers = answers;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
