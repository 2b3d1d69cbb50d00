/*
 * Pairs an answer id with a float read from the JSON "value" key. Chart2 has the same shape but
 * reads "percentage", so the two are not interchangeable for parsing.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chart {

    @SerializedName("answer_id")
    @Expose
    private int answerId;
    @SerializedName("value")
    @Expose
    private float value;

    public int getAnswerId() {
        return answerId;
    }

    public float getValue() {
        return value;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
