/*
 * Gson model for one question in a user's list: id, title, picture, category, status, audience,
 * target count and expiry strings, the answer options and a review state. The constructor fills
 * most fields and leaves isValid, subscribe and rejectionReason for Gson or the setters. isValid()
 * turns the review string into one of three int codes. blink is a device-only flag with no JSON
 * key.
 */
package com.belvidex.mysayapp.mysay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnsweredQuestionItem {

    /**
     * Codes that isValid() parses out of the "is_valid" string. WAITING is also the fallback when
     * that string is null or empty.
     */
    public static final int VALID_REJECTED = 0;
    public static final int VALID_APPROVED = 1;
    public static final int VALID_WAITING = 2;

    /**
     * Starts as an empty list, but the constructor and setAnswers replace it with whatever list is
     * passed, which may be null.
     */
    @Expose
    @SerializedName("answers")
    private List<Answer> answers = new ArrayList<>();
    @Expose
    @SerializedName("question_id")
    private String questionId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("picture")
    private String picture;
    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("is_answered")
    private String isAnswered;

    /**
     * Kept as the raw string received; callers read it as an int code through isValid().
     */
    @Expose
    @SerializedName("is_valid")
    private String isValid;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("nb_targets")
    private String nbTargets;
    @Expose
    @SerializedName("category_name")
    private String categoryName;
    @Expose
    @SerializedName("question_expiry_date")
    private String questionExpiryDate;
    @Expose
    @SerializedName("audience")
    private String audience;
    @Expose
    @SerializedName("group_id")
    private String group_id;

    @Expose
    @SerializedName("subscribe")
    private String subscribe;

    @Expose
    @SerializedName("rejection_reason")
    private String rejectionReason;


    /**
     * Sets every field except isValid, subscribe, rejectionReason and blink. An item built here
     * therefore reports VALID_WAITING from isValid(), null from getSubscribe and
     * getRejectionReason, and false from isBlink until those are set.
     */
    public AnsweredQuestionItem(String questionId, String title, String picture, String categoryId, String isAnswered, String nbTargets, String categoryName, String questionExpiryDate, String status, String audience, List<Answer> answers, String group_id) {
        this.questionId = questionId;
        this.title = title;
        this.picture = picture;
        this.categoryId = categoryId;
        this.isAnswered = isAnswered;
        this.nbTargets = nbTargets;
        this.categoryName = categoryName;
        this.questionExpiryDate = questionExpiryDate;
        this.status = status;
        this.audience = audience;
        this.answers = answers;
        this.group_id = group_id;
    }
    /**
     * No annotations, so a Gson limited to exposed fields ignores it; starts false.
     */
    private boolean blink;

    public List<Answer> getAnswers() {
        return answers;
    }

    public String getAudience() {
        return audience;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getIsAnswered() {
        return isAnswered;
    }

    public String getNbTargets() {
        return nbTargets;
    }

    public String getPicture() {
        return picture;
    }

    public String getQuestionExpiryDate() {
        return questionExpiryDate;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public String getStatus() {
        return status;
    }

    public String getSubscribe() {
        return subscribe;
    }
    /**
     * Replaces each backslash-quote with a plain quote and writes the result back to the field, so
     * the cleanup happens once and stays. Null or empty titles pass through unchanged.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(title))
            title = title.replace("\\\"", "\"");
        return title;
    }

    public boolean isBlink() {
        return blink;
    }

    /**
     * Parses the stored string, so "1" gives VALID_APPROVED and null or empty gives VALID_WAITING.
     * Text that is not an integer makes Integer.parseInt throw NumberFormatException. Whole
     * numbers outside 0 to 2 come back as they are.
     */
    public int isValid () {
        if (!TextUtils.isEmpty(isValid))
            return Integer.parseInt(isValid);
        else
            return VALID_WAITING;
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

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setIsAnswered(String isAnswered) {
        this.isAnswered = isAnswered;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public void setNbTargets(String nbTargets) {
        this.nbTargets = nbTargets;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setQuestionExpiryDate(String questionExpiryDate) {
        this.questionExpiryDate = questionExpiryDate;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
