/*
 * Models a poll question that Gson decodes and that can be passed on as Serializable. The integer
 * flags for answered, hidden votes, confidential and expired become booleans in their getters,
 * true only at 1. getTopAnswer and getTotalPercentage both aggregate the answer list through each
 * Answer's getCurrentPercentageInt, and getAnswers substitutes an empty list so callers can loop
 * safely. getTitle unescapes quotes in the stored title, and blink is local state changed through
 * its setter.
 */
package com.belvidex.mysayapp.mysay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question  implements Serializable {

    @SerializedName("question_id")
    @Expose
    private String questionId;

    /**
     * Has no wire annotations, so it is meant to be set through setBlink rather than read from
     * JSON.
     */
    private boolean blink;

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("audience")
    @Expose
    private String audience;

    @SerializedName("nb_targets")
    @Expose
    private String nbTargets;

    @SerializedName("picture")
    @Expose
    private String picture;

    @SerializedName("poller_name")
    @Expose
    private String pollerName;

    @SerializedName("poller_icon")
    @Expose
    private String pollerIcon;

    @SerializedName("answers")
    @Expose
    private List<Answer> answers;

    /**
     * Gson builds the object through the implicit no-arg constructor, so these initial 0 values
     * stay when a key is missing.
     */
    @SerializedName("isAnswered")
    @Expose
    private int isAnswered = 0;

    @SerializedName("hide_votes")
    @Expose
    private int hideVotes = 0;

    @SerializedName("number_of_comments")
    @Expose
    private int commentCount;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("miles_per_question")
    @Expose
    private String milesPerQuestion;

    @SerializedName("confidential")
    @Expose
    private int confidential = 0;

    @SerializedName("expired")
    @Expose
    private int expired;

    @SerializedName("group")
    @Expose
    private Group group;

    @SerializedName("userAnswer")
    @Expose
    private int userAnswer = 0;

    /**
     * Stores the new empty list in the field, so items a caller adds are kept and later calls
     * return the same instance.
     */
    public List<Answer> getAnswers() {

        if(answers==null){
            answers = new ArrayList<>();
        }

        return answers;
    }

    public String getAudience() {
        return audience;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Stored as an int but read as a boolean; only 1 counts as expired.
     */
    public boolean getExpired() {
        return expired==1;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Only exactly 1 hides votes; setHideVotes accepts any int, but any other value reads back as
     * false.
     */
    public boolean getHideVotes() {
        if(hideVotes==1){
            return true;
        } else {
            return false;
        }
    }

    public String getLink() {
        return link;
    }

    public String getMilesPerQuestion() {
        return milesPerQuestion;
    }

    /**
     * Returns the string "0" for a null or empty count, so callers can show or parse it without a
     * null check; any other text, numeric or not, is returned as is.
     */
    public String getNbTargets() {

        if(TextUtils.isEmpty(nbTargets)){
            return "0";
        }

        return nbTargets;
    }

    public String getPicture() {
        return picture;
    }

    public String getPollerIcon() {
        return pollerIcon;
    }

    public String getPollerName() {
        return pollerName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Turns each backslash-quote pair into a plain quote and stores the result, so later calls see
     * the cleaned text; a null or empty title is returned unchanged.
     */
    public String getTitle() {
        if(!TextUtils.isEmpty(title)){
            title = title.replace("\\\"","\"");
        }
        return title;
    }

    /**
     * Keeps the first answer with the strictly highest percentage, so ties go to the earlier one;
     * for example, 20, 50, 50 returns the second answer. Because the bar starts at 0, the result
     * is null when the list is null or empty, or when no answer is above 0.
     */
    public Answer getTopAnswer(){

        Answer topAnswer = null;
        float topPercentage = 0;

        if(answers!=null){
            for(Answer item : answers){
                if(topPercentage < item.getCurrentPercentageInt()){
                    topAnswer = item;
                    topPercentage = item.getCurrentPercentageInt();
                }
            }
        }

        return topAnswer;
    }

    /**
     * Adds getCurrentPercentageInt over all answers as a float; for example, 33, 33, 33 gives 99,
     * and a null or empty list gives 0.
     */
    public float getTotalPercentage(){

        float percentage = 0;

        if(answers!=null){
            for(Answer item : answers){
                percentage = item.getCurrentPercentageInt() + percentage;
            }
        }

        return percentage;

    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public boolean isAnswered() {
        return isAnswered==1;
    }

    public boolean isBlink() {
        return blink;
    }

    public boolean isConfidential() {

        if(confidential==1){
            return true;
        }

        return false;
    }

    /**
     * Writes 1 or 0 so that isAnswered reads back the same boolean.
     */
    public void setAnswered(boolean answered) {

        if(answered){
            isAnswered = 1;
        } else {
            isAnswered = 0;
        }
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public void setAudience(String audience) {
        this.audience = audience;
    }

    public void setBlink(boolean blink) {
        this.blink = blink;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setHideVotes(int hideVotes) {
        this.hideVotes = hideVotes;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMilesPerQuestion(String milesPerQuestion) {
        this.milesPerQuestion = milesPerQuestion;
    }

    public void setNbTargets(String nbTargets) {
        this.nbTargets = nbTargets;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPollerIcon(String pollerIcon) {
        this.pollerIcon = pollerIcon;
    }

    public void setPollerName(String pollerName) {
        this.pollerName = pollerName;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
