/*
 * Pairs a Banner and a Popup read from the JSON keys "banner" and "popup"; either stays null when
 * its key is absent.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountDown {
    @Expose
    @SerializedName("banner")
    Banner banner;
    @Expose
    @SerializedName("popup")
    Popup popup;

    public Banner getBanner() {
        return banner;
    }

    public Popup getPopup() {
        return popup;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }


}
