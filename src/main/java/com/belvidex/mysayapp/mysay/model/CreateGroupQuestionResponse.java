/*
 * Holds the reply to creating a group question: a status flag, a message and the "errors" key
 * mapped to a DataError.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateGroupQuestionResponse {
    /**
     * Defaults to an empty DataError so a reply without an "errors" key still lets getError return
     * its fallback text.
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
