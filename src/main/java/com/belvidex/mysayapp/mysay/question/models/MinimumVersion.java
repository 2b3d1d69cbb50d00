/*
 * Gson model for the minimum version values, one per platform.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MinimumVersion {

    @SerializedName("android")
    @Expose
    private int android;
    /**
     * The ios value is a double while android is an int; both default to 0 when missing.
     */
    @SerializedName("ios")
    @Expose
    private double ios;

    public int getAndroid() {
        return android;
    }

    public double getIos() {
        return ios;
    }

    public void setAndroid(int android) {
        this.android = android;
    }

    public void setIos(double ios) {
        this.ios = ios;
    }
}
