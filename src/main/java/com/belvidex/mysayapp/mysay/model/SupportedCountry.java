/*
 * Serializable, Gson-mapped entry holding a country code, a country text and an int points value
 * with plain accessors.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupportedCountry implements Serializable {

    @SerializedName("country_code")
    @Expose
    String countryCode;

    /**
     * The JSON key is description but the field is country, so getCountry returns that description
     * text.
     */
    @SerializedName("description")
    @Expose
    String country;

    /**
     * A missing key leaves points at 0.
     */
    @SerializedName("points")
    @Expose
    int points;

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getPoints() {
        return points;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPoints(int points) {
        this.points = points;
    }

}
