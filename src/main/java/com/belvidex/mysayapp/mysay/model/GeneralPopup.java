/*
 * Plain data holder with no logic: Gson fills each field from the key in its SerializedName, and a
 * locally built popup fills some fields through the setters instead. Any key absent from the JSON
 * leaves its field null, and the getters hand values back unchanged.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A popup from the server, or built locally, whose texts are handed on to the won-points screen.
 * Serializable because Extras, which holds it, travels in an intent.
 */
public class GeneralPopup implements Serializable {
    @Expose
    @SerializedName("background_image")
    String backgroundImage;
    /**
     * The field name keeps the key's underscore, so its accessors are getButton_text and
     * setButton_text.
     */
    @Expose
    @SerializedName("button_text")
    String button_text;
    /**
     * callback, disclaimer, sup and value have no setters, so a popup built through the setters
     * leaves them null unless code in this package assigns them.
     */
    @Expose
    @SerializedName("callback")
    String callback;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("disclaimer")
    String disclaimer;
    @Expose
    @SerializedName("redirect")
    String redirect;
    @Expose
    @SerializedName("sup")
    String sup;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("type")
    String type;
    @Expose
    @SerializedName("value")
    String value;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getCallback() {
        return callback;
    }

    public String getDescription() {
        return description;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getSup() {
        return sup;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * The setters cover the six fields a locally built popup can fill; each replaces the value
     * with no checks, so null is accepted.
     */
    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
