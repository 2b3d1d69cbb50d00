package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Here status is a JSON string: callers call getStatus().equals("success"), so a reply without
 * "status" throws NullPointerException in them.
 */
public class SignUpResponse {
    @Expose
    @SerializedName("message")
    String message;
    @Expose
    @SerializedName("status")
    String status;
    @Expose
    @SerializedName("user_id")
    String user_id;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }
}
