/*
 * Gson wrapper for the reply that lists questions the user asked. Each entry is an
 * AnsweredQuestionItem read from the JSON key "asked_questions".
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AskedQuestionsResponse
{
    @Expose
    @SerializedName("status")
    boolean status;

    /**
     * Uses the same item type as the answered list; null when the key is absent.
     */
    @Expose
    @SerializedName("asked_questions")
    List<AnsweredQuestionItem> answeredQuestionItems;

    public List<AnsweredQuestionItem> getAnsweredQuestionItems() {
        return answeredQuestionItems;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAnsweredQuestionItems(List<AnsweredQuestionItem> answeredQuestionItems) {
        this.answeredQuestionItems = answeredQuestionItems;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
