/*
 * Holds the reply to a group creation request, with the same status, message and errors layout as
 * the group-question reply.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateGroupResponse {
    /**
     * Pre-set to a blank DataError; if the JSON has no "errors" key this instance stays and
     * reports the fallback message.
     */
    @Expose
    @SerializedName("errors")
    DataError error = new DataError();
    @Expose
    @SerializedName("message")
    String message;
    @Expose
    @SerializedName("status")
    boolean status;

    public DataError getError() {
        return error;
    }

    public void setError(DataError error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
