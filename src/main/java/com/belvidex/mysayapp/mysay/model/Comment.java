/*
 * Models one comment as read from JSON: Gson maps the annotated keys to the id, text, author
 * fields, timestamp and time_diff, while submitStatus lives only on the client to track a comment
 * posted from this device. The empty constructor serves Gson and the full one builds a comment in
 * code.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment{

    /**
     * Send state of a comment; the field below starts at SUCCEEDED, so comments built through the
     * empty constructor, as Gson does here, need no change.
     */
    public enum SUBMIT_STATUS{
     PENDING, FAILED, SUCCEEDED
    }

    @Expose
    @SerializedName("comment_id")
    int Id;
    @Expose
    @SerializedName("content")
    String content;
    @Expose
    @SerializedName("user_id")
    String userId;
    @Expose
    @SerializedName("comment_datetime")
    String commentTime;
    @Expose
    @SerializedName("username")
    String username;
    @Expose
    @SerializedName("sex_id")
    int sexId;

    private SUBMIT_STATUS submitStatus = SUBMIT_STATUS.SUCCEEDED;

    @Expose
    @SerializedName("time_diff")
    long timeDiff;

    public Comment() {
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return Id;
    }

    public int getSexId() {
        return sexId;
    }

    public SUBMIT_STATUS getSubmitStatus() {
        return submitStatus;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setSexId(int sexId) {
        this.sexId = sexId;
    }

    public void setSubmitStatus(SUBMIT_STATUS submitStatus) {
        this.submitStatus = submitStatus;
    }

    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }



    /**
     * Sets every JSON-backed field, but submitStatus keeps its SUCCEEDED default, so a locally
     * created pending comment needs a separate setSubmitStatus call.
     */
    public Comment(int id, String content, String userId, String commentTime, String username, int sexId, long timediff) {
        Id = id;
        this.content = content;
        this.userId = userId;
        this.commentTime = commentTime;
        this.username = username;
        this.sexId = sexId;

        this.timeDiff = timediff;
    }
}
