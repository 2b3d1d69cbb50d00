package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One slice of a chart: the answer description it belongs to and its value. Serializable because
 * Ages, Genders and Regions hold lists of it.
 */
public class ChartValues implements Serializable {
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("value")
    float value;

    public String getDescription() {
        return description;
    }

    public float getValue() {
        return value;
    }
}
