/*
 * Gson wrapper for the reply that lists questions a user has answered: a status flag and the items
 * under the JSON key "user_answers".
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnsweredQuestionsResponse
{
    @Expose
    @SerializedName("status")
    boolean status;

    /**
     * Null when the key is absent, since there is no initializer.
     */
    @Expose
    @SerializedName("user_answers")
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
