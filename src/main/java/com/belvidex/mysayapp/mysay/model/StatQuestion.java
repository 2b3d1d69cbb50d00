/*
 * Holds one question record read from JSON: its answers, media links, poller details, counts and
 * several int flags that boolean getters expose by testing for 1. getTopAnswer and
 * getTotalPercentage walk the answers list through each Answer's getCurrentPercentageInt, both
 * treating a null list as empty. Some flags have setters and getters of different types, so what a
 * setter stores decides what the boolean getter later reports.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StatQuestion implements Serializable {

    @SerializedName("answers")
    @Expose
    List<Answer> answers;

    @SerializedName("picture")
    @Expose
    String picture;

    @SerializedName("question_id")
    @Expose
    int questionId;

    @SerializedName("title")
    @Expose
    String title;

    /**
     * Kept as a String, not parsed to a number.
     */
    @SerializedName("miles_per_question")
    @Expose
    String milesPerQuestion;

    @SerializedName("link")
    @Expose
    String link;

    /**
     * Only 1 counts as active; 0, a missing key or any other value such as 2 reads as false, as
     * with the other flags read by == 1.
     */
    @SerializedName("active")
    @Expose
    int active;

    /**
     * The = 0 initializers match the int default, so a key missing from the JSON leaves 0 with or
     * without them.
     */
    @SerializedName("confidential")
    @Expose
    int confidential = 0;

    @SerializedName("total_answers")
    @Expose
    int totalAnswers = 0;

    @SerializedName("group_id")
    @Expose
    int groupId;


    @SerializedName("isAnswered")
    @Expose
    int isAnswered = 0;

    @SerializedName("thumbnail")
    @Expose
    String thumbnail;

    @SerializedName("nb_targets")
    @Expose
    int nbTargets;


    @SerializedName("userAnswer")
    @Expose
    int userAnswer = 0;

    @SerializedName("poller_name")
    @Expose
    String pollerName;

    @SerializedName("poller_icon")
    @Expose
    String pollerIcon;

    @SerializedName("expired")
    @Expose
    int expired = 0;

    @SerializedName("isPublished")
    @Expose
    int isPublished = 0;

    @SerializedName("hide_votes")
    @Expose
    int hideVotes = 0;

    /**
     * The only field without Gson annotations; it is not transient, so Java serialization still
     * writes it.
     */
    private boolean blink;

    public List<Answer> getAnswers() {
        return answers;
    }

    public int getConfidential() {
        return confidential;
    }

    public boolean getExpired() {
        return expired == 1;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean getHideVotes() {
        return hideVotes == 1;
    }

    public int getIsAnswered() {
        return isAnswered;
    }

    public boolean getIsPublished() {
        return isPublished == 1;
    }

    public String getLink() {
        return link;
    }

    public String getMilesPerQuestion() {
        return milesPerQuestion;
    }

    public int getNbTargets() {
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

    public int getQuestionId() {
        return questionId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    // returns the answer with the highest percentage, or null if none is above zero
    public Answer getTopAnswer() {
        Answer topAnswer = null;
        if(answers != null) {
            // Starts at 0, so an answer must score above zero to be chosen; values are compared as
            // float.
            float topPercentage = 0;
            for (Answer answer:answers) {
                // Strict < keeps the first of equal maxima: percentages 30, 50, 50 pick the second
                // answer, and 0, 0 leave null since 0 < 0 is false.
                if(topPercentage < answer.getCurrentPercentageInt()){
                    topPercentage = answer.getCurrentPercentageInt();
                    topAnswer = answer;
                }
            }
        }
        return topAnswer;
    }

    public int getTotalAnswers() {
        return totalAnswers;
    }

    // sum of the current percentages of all answers
    public float getTotalPercentage() {
        // Null or empty answers give 0; percentages 25, 25 and 40 give 90, as nothing checks that
        // the sum reaches 100.
        float totalPercentage = 0;
        if(answers != null) {
            for (Answer answer:answers) {
                totalPercentage = totalPercentage + answer.getCurrentPercentageInt();
            }
        }
        return totalPercentage;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public boolean isActive() {
        return active == 1;
    }

    /**
     * getIsAnswered returns the raw int, while this returns true only for 1.
     */
    public boolean isAnswered() {
        return isAnswered == 1;
    }

    public boolean isBlink() {
        return blink;
    }

    public boolean isConfidential() {
        return confidential == 1;
    }

    /**
     * Writes exactly 1 or 0, so both answered getters agree; setIsAnswered can store other ints,
     * which isAnswered() then reads as false.
     */
    public void setAnswered(boolean answered) {
        if(answered){
            isAnswered = 1;
        }else{
            isAnswered = 0;
        }
    }
    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public void setBlink(boolean blink) {
        this.blink = blink;
    }

    /**
     * The overload setConfidential(int) stores its argument raw, so setConfidential(2) makes
     * getConfidential() return 2 but isConfidential() false.
     */
    public void setConfidential(boolean confidential) {
        this.confidential = confidential ? 1 : 0;
    }

    /**
     * Takes the raw int while getExpired reports only whether it equals 1; setHideVotes has the
     * same asymmetry.
     */
    public void setExpired(int expired) {
        this.expired = expired;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHideVotes(int hideVotes) {
        this.hideVotes = hideVotes;
    }

    public void setIsAnswered(int isAnswered) { this.isAnswered = isAnswered; }

    public void setIsPublished(boolean isPublished) { this.isPublished = isPublished ? 1 : 0; }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMilesPerQuestion(String milesPerQuestion) {
        this.milesPerQuestion = milesPerQuestion;
    }

    public void setNbTargets(int nbTargets) { this.nbTargets = nbTargets; }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPollerIcon(String pollerIcon) {
        this.pollerIcon = pollerIcon;
    }

    public void setPollerName(String pollerName) {
        this.pollerName = pollerName;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalAnswers(int totalAnswers) {
        this.totalAnswers = totalAnswers;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setConfidential(int confidential) {
        this.confidential = confidential;
    }

}
