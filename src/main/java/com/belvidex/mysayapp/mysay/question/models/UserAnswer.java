/*
 * Gson model for one answer the user gave: an answer id and a value, both strings, with a list
 * copy helper.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserAnswer {

    @SerializedName("answer_id")
    @Expose
    private String answerId;
    @SerializedName("value")
    @Expose
    private String value;

    /**
     * Returns a new ArrayList even for null or empty input; each entry is a new UserAnswer with
     * the same id and value, so changing a copy's fields leaves the originals untouched.
     */
    public static List<UserAnswer> cloneUserAnswers(List<UserAnswer> userAnswers){
        List<UserAnswer> newUserAnswer = new ArrayList<>();
        if (userAnswers != null && !userAnswers.isEmpty()){
            for (int i = 0; i <userAnswers.size(); i++){
                UserAnswer userAnswer = new UserAnswer();
                userAnswer.setValue(userAnswers.get(i).getValue());
                userAnswer.setAnswerId(userAnswers.get(i).getAnswerId());
                newUserAnswer.add(userAnswer);
            }
        }
        return newUserAnswer;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getValue() {
        return value;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
