/*
 * Holds a group's open questions as DynamicQuestion items along with a message and a status flag;
 * it is Serializable, so a whole reply can be written out, which needs each DynamicQuestion to be
 * serializable as well.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;

import java.io.Serializable;
import java.util.List;

public class GetGroupOpenedQuestionsResponse implements Serializable {

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("questions")
    List<DynamicQuestion> questions;


    @Expose
    @SerializedName("status")
    boolean status;

    public List<DynamicQuestion> getQuestions() {
        return questions;
    }

    public boolean isStatus() {
        return status;
    }

    public void setQuestions(List<DynamicQuestion> questions) {
        this.questions = questions;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
