/*
 * Gson model for one answer's statistics on a question: ids, description, percentage, answer
 * counts, an optional picture, a correctness flag and a type code. The two integer codes are read
 * back as booleans by isCorrect and isOpenEnded.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneralStatistic {

    @SerializedName("answer_id")
    @Expose
    private int answerId;

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Stored as an int; isCorrect() is true only for 1, so 0 or any other value reads false, and
     * setIsCorrect writes back 1 or 0.
     */
    @SerializedName("is_correct")
    @Expose
    private int isCorrect;
    @SerializedName("percentage")
    @Expose
    private float percentage;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds, such as a String, a
     * number, a map or null.
     */
    @SerializedName("picture")
    @Expose
    private Object picture;
    @SerializedName("question_id")
    @Expose
    private int questionId;
    @SerializedName("this_answer")
    @Expose
    private int thisAnswer;
    @SerializedName("total_answers")
    @Expose
    private int totalAnswers;

    /**
     * Only the value 2 is interpreted here, as open-ended by isOpenEnded; getType returns the raw
     * code.
     */
    @SerializedName("type")
    @Expose
    int type;

    public int getAnswerId() {
        return answerId;
    }

    public String getDescription() {
        return description;
    }

    public float getPercentage() {
        return percentage;
    }

    public Object getPicture() {
        return picture;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getThisAnswer() {
        return thisAnswer;
    }

    public int getTotalAnswers() {
        return totalAnswers;
    }

    public int getType() { return type; }

    public boolean isCorrect() {
        return isCorrect == 1;
    }

    public boolean isOpenEnded(){
        return type == 2;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setIsCorrect(boolean isCorrect) { this.isCorrect = isCorrect ?  1 : 0; }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setPicture(Object picture) {
        this.picture = picture;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setThisAnswer(int thisAnswer) {
        this.thisAnswer = thisAnswer;
    }

    public void setTotalAnswers(int totalAnswers) {
        this.totalAnswers = totalAnswers;
    }

    public void setType(int type) { this.type = type; }
}
