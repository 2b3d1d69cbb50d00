/*
 * Holds three values read as strings: nb_miles, rate and max_sample. Callers that need numbers
 * must parse them and handle text that is not numeric.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMilesResponse {
    @Expose
    @SerializedName("nb_miles")
    String miles;
    @Expose
    @SerializedName("rate")
    String rate;
    @Expose
    @SerializedName("max_sample")
    String maxSample;

    public String getMaxSample() {
        return maxSample;
    }

    public String getMiles() {
        return miles;
    }

    public String getRate() {
        return rate;
    }

    public void setMaxSample(String maxSample) {
        this.maxSample = maxSample;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
