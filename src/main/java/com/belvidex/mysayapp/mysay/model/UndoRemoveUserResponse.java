/*
 * Gson model for the reply to an undo-remove-user call, with a status flag, a message and an
 * "errors" object.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UndoRemoveUserResponse {
    /**
     * Starts as an empty DataError, so getError is non-null when "errors" is absent. An explicit
     * JSON null or setError(null) still clears it.
     */
    @SerializedName("errors")
    @Expose
    DataError error = new DataError();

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

    @SerializedName("message")
    @Expose
    String message;

    @SerializedName("status")
    @Expose
    boolean status;
}
