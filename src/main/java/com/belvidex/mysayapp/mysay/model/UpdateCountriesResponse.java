/*
 * Gson model for a countries-update reply. It carries a status flag, a message and the supported
 * countries read from the "countries" key.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateCountriesResponse {
    @SerializedName("message")
    @Expose
    String message;

    public boolean isStatus() {
        return status;
    }

    @SerializedName("status")
    @Expose
    boolean status;

    public ArrayList<SupportedCountry> getCountryCodeList() {
        return countryCodeList;
    }

    /**
     * Null when "countries" is missing, because getCountryCodeList has no empty-list fallback.
     */
    @SerializedName("countries")
    @Expose
    ArrayList<SupportedCountry> countryCodeList;

    public String getMessage() {
        return message;
    }
}
