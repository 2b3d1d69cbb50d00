/*
 * Holds an answer id and a float that Gson fills from the "percentage" key, even though the field
 * and accessors are named value. Unlike Chart, this class implements Serializable.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Chart2 implements Serializable {

    @SerializedName("answer_id")
    @Expose
    private int answerId;
    @SerializedName("percentage")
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
