/*
 * Gson model for one button: an on/off status sent as 0 or 1, and a url.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Buttons {
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("url")
    private String url;

    public boolean getStatus() {
        return status == 1 ? true : false;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores 1 for true and 0 for false, so getStatus returns the same boolean that was set.
     */
    public void setStatus(boolean status) {
        if (status)
            this.status = 1;
        else
            this.status = 0;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
