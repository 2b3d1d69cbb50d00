package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Here status is a JSON string; only "success" counts as a stored comment.
 */
public class AddCommentResponse {
    @Expose
    @SerializedName("status")
    String status;

    public String getStatus() {
        return status;
    }
}
