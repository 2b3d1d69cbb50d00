/*
 * Holds the details of one group with a message, a status flag and any errors, in the same layout
 * as the invitation-code check reply.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetGroupInfoResponse {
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
     * Begins as an empty DataError, so when "errors" is absent from the reply, getError on it
     * returns the fallback message rather than callers hitting null.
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
