/*
 * Gson fills this reset-code reply from three keys: the nested data object, a message text and a
 * boolean status; absent keys leave null or false.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The new code comes in "data" ({"code": ...}), read through GroupSetting.getCode().
 */
public class ResetGroupCodeResponse {
    @Expose
    @SerializedName("data")
    GroupSetting data;
    @Expose
    @SerializedName("message")
    String message;
    /**
     * Read through isStatus; a reply without this key reads false.
     */
    @Expose
    @SerializedName("status")
    boolean status;

    public GroupSetting getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
