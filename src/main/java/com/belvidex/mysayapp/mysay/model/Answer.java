/*
 * Holds one answer option of a question as read by Gson, plus two fields kept only on the device.
 * Vote counts live in thisAnswer and totalAnswers. addVote and addTotalVotes each raise one of
 * them by one, and getCurrentPercentage derives this answer's share from them, apart from the
 * server's percentage string.
 */
package com.belvidex.mysayapp.mysay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.io.Serializable;

public class Answer implements Serializable
{
    @Expose
    @SerializedName("answer_id")
    String answerId;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("percentage")
    String percentage;
    @Expose
    @SerializedName("picture")
    String picture;

    @Expose
    @SerializedName("question_id")
    String questionId;

    @Expose
    @SerializedName("this_answer")
    int thisAnswer;

    @Expose
    @SerializedName("thumbnail")
    String thumbnail;

    @Expose
    @SerializedName("total_answers")
    int totalAnswers;

    String localPicturePath;

    private boolean isChosenAnswer = false;

    /**
     * Raises the total for the question by one, so 7 becomes 8. addVote raises this answer's own
     * count separately.
     */
    public void addTotalVotes () {
        int totalVotes = getTotalVoteCount();
        totalAnswers = totalVotes + 1;
    }

    public void addVote () {
        int currentVotes = getCurrentVoteCount();
        thisAnswer = currentVotes + 1;
    }

    public String getAnswerId() {
        return answerId;
    }

    /**
     * Divides this answer's count by the total as floats, multiplies by 100 and passes the result
     * to Util.round with 2: 3 votes of 8 gives 37.5. A total of zero or less returns 0 and skips
     * the division.
     */
    public float getCurrentPercentage () {
        if (getTotalVoteCount() > 0)
            return Util.round(((float) getCurrentVoteCount() / (float) getTotalVoteCount()) * 100f, 2);
        else
            return 0;
    }

    /**
     * Returns the same float as getCurrentPercentage; nothing is cut down to a whole number.
     */
    public float getCurrentPercentageInt () {
        return getCurrentPercentage();
    }

    public int getCurrentVoteCount () {
        return thisAnswer;
    }

    /**
     * Turns backslash-quote sequences into plain quotes and stores the result back in the field,
     * so later calls and serialization see the cleaned text. Null or empty text is returned as it
     * is.
     */
    public String getDescription() {
        if (! TextUtils.isEmpty(description) ) {
            description = description.replace("\\\"", "\"");
            description = description.replace("\\\\\"", "\"");
        }
        return description;
    }

    public String getLocalPicturePath() {
        return localPicturePath;
    }

    /**
     * Server-sent text that addVote and addTotalVotes leave alone; getCurrentPercentage follows
     * local votes instead.
     */
    public String getPercentage() {
        return percentage;
    }

    public String getPicture() {
        return picture;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getThisAnswer() {
        return thisAnswer;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getTotalAnswers() {
        return totalAnswers;
    }

    /**
     * Reads totalAnswers, the same value as getTotalAnswers.
     */
    public int getTotalVoteCount () {
        return totalAnswers;
    }

    public boolean isChosenAnswer () {
        return isChosenAnswer;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setChosenAnswer(boolean chosenAnswer) {
        isChosenAnswer = chosenAnswer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocalPicturePath(String localPicturePath) {
        this.localPicturePath = localPicturePath;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setThisAnswer(int thisAnswer) {
        this.thisAnswer = thisAnswer;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTotalAnswers(int totalAnswers) {
        this.totalAnswers = totalAnswers;
    }
}
