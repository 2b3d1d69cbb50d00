/*
 * Gson-mapped title and body text with getters but no setters, so the values come from
 * deserialization or from same-package code reaching the package-private fields.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimProblemInfo implements Serializable {

    @Expose
    @SerializedName("body")
    String contentText;

    @Expose
    @SerializedName("title")
    String titleText;

    public String getContentText() {
        return contentText;
    }

    public String getTitleText() {
        return titleText;
    }

}
