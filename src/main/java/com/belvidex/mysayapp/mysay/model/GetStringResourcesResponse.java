/*
 * Holds a StringsResources object from the "strings" key and a status flag; strings stays null
 * when that key is missing.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetStringResourcesResponse {
    @Expose
    @SerializedName("strings")
    StringsResources strings;
    @Expose
    @SerializedName("status")
    boolean status;

    public StringsResources getStrings() {
        return strings;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setStrings(StringsResources strings) {
        this.strings = strings;
    }
}
