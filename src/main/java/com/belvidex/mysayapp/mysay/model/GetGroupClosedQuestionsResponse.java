/*
 * Holds a group's closed questions, each a StatQuestion from the "closed_questions" key, plus a
 * status flag; the list stays null when the key is absent, since nothing replaces it.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetGroupClosedQuestionsResponse {
    @Expose
    @SerializedName("closed_questions")
    List<StatQuestion> questions;

    @Expose
    @SerializedName("status")
    boolean status;

    public List<StatQuestion> getQuestions() {
        return questions;
    }

    public boolean isStatus() {
        return status;
    }

    public void setQuestions(List<StatQuestion> questions) {
        this.questions = questions;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
