/*
 * Carries the server's reply to publishing a group question: a status flag, a message and an error
 * object read from the "errors" key.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PublishGroupQuestionResponse {

    @SerializedName("message")
    @Expose
    String message;

    @SerializedName("errors")
    @Expose
    DataError error;

    @SerializedName("status")
    @Expose
    boolean status;

    /**
     * Creates an empty DataError up front so getError is not null when "errors" is absent; Gson
     * runs this constructor, but an explicit JSON null for "errors" still overwrites the field
     * with null.
     */
    public PublishGroupQuestionResponse() {
        error = new DataError();
    }

    public DataError getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setError(DataError error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
