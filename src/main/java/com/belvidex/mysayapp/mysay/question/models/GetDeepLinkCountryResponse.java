/*
 * Gson model for a deep link country lookup: a status flag and a country code.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDeepLinkCountryResponse {

    /**
     * Defaults to false, and countryCode to null, when the keys are missing.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("country_code")
    @Expose
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
