/*
 * Holds the reply to creating a question: message, nb_miles and status, all read as strings from
 * the JSON.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateQuestionResponse {

    @Expose
    @SerializedName("message")
    String message;
    @Expose
    @SerializedName("nb_miles")
    String nb_miles;
    /**
     * Unlike the group replies, this status is a String rather than a boolean, so callers compare
     * its text instead of testing a flag.
     */
    @Expose
    @SerializedName("status")
    String status;

    public String getMessage() {
        return message;
    }

    public String getNb_miles() {
        return nb_miles;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNb_miles(String nb_miles) {
        this.nb_miles = nb_miles;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
