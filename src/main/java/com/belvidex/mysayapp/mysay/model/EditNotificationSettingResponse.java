package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply with a JSON boolean "status" and a "message" text; message is null when its key is absent.
 */
public class EditNotificationSettingResponse {
    @Expose
    @SerializedName("message")
    String message;
    @Expose
    @SerializedName("status")
    boolean status;

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
