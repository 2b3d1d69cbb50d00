package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parsed screen entry for a topic. Only callback, image, lottie and text can change after parsing;
 * the other fields keep the values read from JSON.
 */
public class TopicScreen {
    @SerializedName("button")
    @Expose
    private String button;
    @SerializedName("callback")
    @Expose
    private String callback;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Read from the JSON key "lottie". Changing the key breaks parsing.
     */
    @SerializedName("lottie")
    @Expose
    private String lottie;
    /**
     * Filled from the "event" key.
     */
    @SerializedName("event")
    @Expose
    private ScreenEventType screenEventType;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("title")
    @Expose
    private String title;

    public String getButton() {
        return button;
    }

    public String getCallback() {

        return callback;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLottie() {
        return lottie;
    }

    public ScreenEventType getScreenEventType() {
        return screenEventType;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }

    public void setText(String text) {
        this.text = text;
    }
}
