package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Callers read only the JSON boolean "status"; an absent key reads false.
 */
public class AcceptGroupInvitationResponse {
    @Expose
    @SerializedName("status")
    boolean status;

    public boolean isStatus() {
        return status;
    }
}
