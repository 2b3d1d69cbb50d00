/*
 * Carries display settings for a remaining-votes banner read from JSON: color strings, a normal
 * and a completed text, a counter, a delimiter, a fill direction and a fill type. The class only
 * stores and returns these values, and the code that reads them decides how they are drawn. A
 * missing string or list key gives null and a missing counter gives 0. It implements Serializable
 * so the whole banner can be passed on with its settings.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RemainingVotesBanner implements Serializable {

    @SerializedName("colors")
    @Expose
    private ArrayList<String> colors;

    @SerializedName("completed_text")
    @Expose
    private String completedText;

    @SerializedName("counter")
    @Expose
    private int counter;

    @SerializedName("delimiter")
    @Expose
    private String delimiter;

    /**
     * Read from the "android_fill_direction" key; the field name drops the platform prefix.
     */
    @SerializedName("android_fill_direction")
    @Expose
    private String fillDirection;

    @SerializedName("fill_type")
    @Expose
    private String fillType;

    @SerializedName("text")
    @Expose
    private String text;

    /**
     * Returns the stored list itself, so changes made by a caller also change this banner.
     */
    public ArrayList<String> getColors() {
        return colors;
    }

    public String getCompletedText() {
        return completedText;
    }

    public int getCounter() {
        return counter;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public String getFillDirection() {
        return fillDirection;
    }

    public String getFillType() {
        return fillType;
    }

    public String getText() {
        return text;
    }

    public void setColors(ArrayList<String> colors) {
        this.colors = colors;
    }

    public void setCompletedText(String completedText) {
        this.completedText = completedText;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public void setFillDirection(String fillDirection) {
        this.fillDirection = fillDirection;
    }

    public void setFillType(String fillType) {
        this.fillType = fillType;
    }

    public void setText(String text) {
        this.text = text;
    }
}
