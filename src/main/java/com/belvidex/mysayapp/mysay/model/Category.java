package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One interest. The id is a number: callers keep chosen ids as Longs and use "c" + id as the
 * name of its drawable.
 */
public class Category {
    @Expose
    @SerializedName("id")
    long id;
    @Expose
    @SerializedName("title")
    String title;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
