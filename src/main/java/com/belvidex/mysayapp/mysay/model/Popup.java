package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The count-down popup. Like Banner, "active" is an int and only 1 means active; count_to is epoch
 * milliseconds. Serializable because it travels in an intent.
 */
public class Popup implements Serializable {
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("background_image")
    String backgroundImage;
    @Expose
    @SerializedName("active")
    int active;
    @Expose
    @SerializedName("count_to")
    long countTo;

    public boolean getActive() {
        return active == 1;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public long getCountTo() {
        return countTo;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
