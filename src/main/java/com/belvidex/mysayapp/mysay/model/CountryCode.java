/*
 * Gson model pairing a country's calling-code text from key "country_code" with its display name
 * from "description"; either stays null when its key is absent.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country code with its display name.
 */
public class CountryCode {
    @Expose
    @SerializedName("country_code")
    String countryCode;
    @Expose
    @SerializedName("description")
    String description;

    public String getCountryCode() {
        return countryCode;
    }

    public String getDescription() {
        return description;
    }
}
