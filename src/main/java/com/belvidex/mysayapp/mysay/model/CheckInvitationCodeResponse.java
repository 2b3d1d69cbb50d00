/*
 * Holds the reply to an invitation-code check: Gson fills the group, message and status flag from
 * the JSON keys named in each annotation, and the "errors" key maps to a DataError.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInvitationCodeResponse {
    @Expose
    @SerializedName("group")
    Group group;
    @Expose
    @SerializedName("message")
    String message;
    @Expose
    @SerializedName("status")
    boolean status;
    /**
     * Starts as an empty DataError, so when the reply has no "errors" key callers can still ask it
     * for error text and get its fallback message.
     */
    @Expose
    @SerializedName("errors")
    DataError error = new DataError();

    public DataError getError() {
        return error;
    }

    public void setError(DataError error) {
        this.error = error;
    }

    public Group getGroup() {
        return group;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
