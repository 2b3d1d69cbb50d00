/*
 * Holds the server's answer to redeeming a referral code: a success flag, a message and an
 * optional popup read from the "popup" key.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemReferralCodeResponse {

    @SerializedName("message")
    @Expose
    String message;

    @SerializedName("status")
    @Expose
    boolean status;

    /**
     * Stays null when the reply has no "popup" key, so callers must check it before showing
     * anything.
     */
    @SerializedName("popup")
    @Expose
    GeneralPopup generalPopup;

    public GeneralPopup getGeneralPopup() {
        return generalPopup;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setGeneralPopup(GeneralPopup generalPopup) {
        this.generalPopup = generalPopup;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
