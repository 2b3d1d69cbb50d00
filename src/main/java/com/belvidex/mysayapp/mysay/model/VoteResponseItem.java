/*
 * Gson model of like and dislike counts for one item, identified by an integer news id and a
 * string question id.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoteResponseItem {
    public int getDislikes() {
        return dislikes;
    }

    public int getLikes() {
        return likes;
    }

    public int getNewsId() {
        return newsId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Int fields default to 0 when the JSON omits their key, so a missing count reads the same as
     * a real zero.
     */
    @SerializedName("number_of_dislikes")
    @Expose
    int dislikes;

    @SerializedName("number_of_likes")
    @Expose
    int likes;

    /**
     * A missing "news_id" also reads as 0, which cannot be told apart from an actual id of 0.
     */
    @SerializedName("news_id")
    @Expose
    int newsId;

    /**
     * Unlike newsId, this is a String and stays null when absent.
     */
    @SerializedName("question_id")
    @Expose
    String questionId;
}
