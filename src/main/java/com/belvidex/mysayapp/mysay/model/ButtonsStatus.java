/*
 * Groups the two button states read from the JSON keys "console" and "buy_points". Both fields are
 * public, so callers can read them directly as well as through the getters.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ButtonsStatus {
    @Expose
    @SerializedName("console")
    public Buttons console;

    @Expose
    @SerializedName("buy_points")
    public Buttons buyPoints;

    public Buttons getBuyPoints() {
        return buyPoints;
    }

    public Buttons getConsole() {
        return console;
    }

    public void setBuyPoints(Buttons buyPoints) {
        this.buyPoints = buyPoints;
    }

    public void setConsole(Buttons console) {
        this.console = console;
    }
}
