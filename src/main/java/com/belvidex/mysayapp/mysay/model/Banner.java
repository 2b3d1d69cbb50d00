/*
 * Gson model for a banner: id, title, sponsor logo, background image and colour, two flags sent as
 * ints, and a long countdown target. The two flag getters turn 1 into true and every other value
 * into false. It is Serializable, so it can be stored or passed with Java serialization.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable
{
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Sent as an int, and only 1 counts as active in getActive. A missing key leaves 0, which
     * reads as false.
     */
    @Expose
    @SerializedName("active")
    private int active;
    @Expose
    @SerializedName("sponsor_logo")
    private String sponsorLogo;
    @Expose
    @SerializedName("background_image")
    private String backgroundImage;
    @Expose
    @SerializedName("background_color")
    private String backgroundColor;
    /**
     * Follows the same rule as active: getCanDismiss treats 1 as true and any other value as
     * false.
     */
    @Expose
    @SerializedName("can_dismiss")
    private int canDismiss;
    /**
     * Stored as a long, so large values in "count_to" fit without overflow.
     */
    @Expose
    @SerializedName("count_to")
    private long countTo;

    public boolean getActive() {
        return active == 1 ? true : false;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public boolean getCanDismiss() {
        return canDismiss == 1 ? true : false;
    }

    public long getCountTo() {
        return countTo;
    }

    public int getId() {
        return id;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public String getTitle() {
        return title;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setCanDismiss(int canDismiss) {
        this.canDismiss = canDismiss;
    }

    public void setCountTo(long countTo) {
        this.countTo = countTo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSponsorLogo(String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
