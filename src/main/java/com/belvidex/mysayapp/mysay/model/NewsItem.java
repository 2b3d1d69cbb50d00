/*
 * Represents one news entry that Gson decodes from snake_case JSON keys; it implements
 * Serializable so a whole entry can be handed on at once. Integer ids, importance and percentage
 * may be absent, and their getters then return 0, while getNullablePercentage keeps the null so
 * callers can tell "missing" from zero. alreadyVoted has no wire annotations and is changed
 * through its setter. canAnswer turns the integer flag into a boolean, and getNewsTitle unescapes
 * quotes in the stored title.
 */
package com.belvidex.mysayapp.mysay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItem implements Serializable {

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    /**
     * country and description are typed Object, so Gson keeps whatever JSON shape arrives (a
     * String, a Double, a map or a list) rather than failing on a type mismatch.
     */
    @SerializedName("country")
    @Expose
    private Object country;

    @SerializedName("description")
    @Expose
    private Object description;

    @SerializedName("news_id")
    @Expose
    private Integer newsId;

    @SerializedName("important")
    @Expose
    private Integer important;

    @SerializedName("percentage")
    @Expose
    private Integer percentage;

    @SerializedName("news_title")
    @Expose
    private String newsTitle;

    @SerializedName("picture")
    @Expose
    private String picture;

    @SerializedName("question_id")
    @Expose
    private Integer questionId;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * These counters and flags are primitives, so a missing key or a JSON null leaves them at 0
     * instead of null.
     */
    @SerializedName("number_of_comments")
    @Expose
    int commentCount;

    @SerializedName("number_of_likes")
    @Expose
    int likes;

    @SerializedName("number_of_dislikes")
    @Expose
    int dislikes;

    @SerializedName("canAnswer")
    @Expose
    int canAnswer;

    @SerializedName("lang")
    @Expose
    String lang;

    @SerializedName("interaction")
    @Expose
    int interaction;

    public int getCanAnswer() {
        return canAnswer;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public Object getCountry() {
        return country;
    }

    public Object getDescription() {
        return description;
    }

    public int getDislikes() {
        return dislikes;
    }

    /**
     * Maps a missing value to 0 so callers can unbox the result without a NullPointerException.
     */
    public Integer getImportant() {
        if (important==null) {
            return 0;
        }
        return important;
    }

    public int getInteraction() {
        return interaction;
    }

    public String getLang() {
        return lang;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * A missing id comes back as 0, which cannot be told apart from a real id of 0.
     */
    public Integer getNewsId() {

        if(newsId==null){
            return 0;
        }

        return newsId;
    }

    /**
     * Replaces each backslash-quote pair with a plain quote and writes the result back to the
     * field; for example Say \"yes\" becomes Say "yes". A null or empty title is returned
     * unchanged.
     */
    public String getNewsTitle() {
        if(!TextUtils.isEmpty(newsTitle)){
            newsTitle = newsTitle.replace("\\\"","\"");
        }
        return newsTitle;
    }

    /**
     * Only the exact value 1 means true; 0, 2 or any other number gives false.
     */
    public boolean canAnswer(){

        if(canAnswer==1){
            return true;
        }

        return false;
    }

    private boolean alreadyVoted;

    /**
     * Returns the raw value, which is null when the key was missing, unlike getPercentage, which
     * returns 0 in that case.
     */
    public Integer getNullablePercentage() {
        return percentage;
    }

    public Integer getPercentage() {

        if(percentage==null){
            return 0;
        }

        return percentage;
    }

    public String getPicture() {
        return picture;
    }

    public Integer getQuestionId() {

        if(questionId==null){
            return 0;
        }

        return questionId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isAlreadyVoted() {
        return alreadyVoted;
    }

    public void setAlreadyVoted(boolean alreadyVoted) {
        this.alreadyVoted = alreadyVoted;
    }

    public void setCanAnswer(int canAnswer) {
        this.canAnswer = canAnswer;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public void setImportant(Integer important) {
        this.important = important;
    }

    public void setInteraction(int interaction) {
        this.interaction = interaction;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }


    /**
     * Sets only the ten fields passed in; the counters, canAnswer and interaction stay 0, lang
     * stays null and alreadyVoted stays false.
     */
    public NewsItem(Integer newsId, Integer percentage, String newsTitle, Integer questionId, String picture, Integer important, Object description, Object country, String categoryName, String updatedAt) {
        this.newsId = newsId;
        this.percentage = percentage;
        this.newsTitle = newsTitle;
        this.questionId = questionId;
        this.picture = picture;
        this.important = important;
        this.description = description;
        this.country = country;
        this.categoryName = categoryName;
        this.updatedAt = updatedAt;
    }

    /**
     * No-arg constructor for building an item through its setters; Gson also uses it when present.
     */
    public NewsItem() {
    }
}
