/*
 * Describes one city by its integer id, the id of its country as a long and a display description,
 * all read from JSON.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Region {

    @SerializedName("city_id")
    @Expose
    private int cityId;

    @SerializedName("country_id")
    @Expose
    private long countryId;

    @SerializedName("description")
    @Expose
    private String description;

    public int getCityId() {
        return cityId;
    }

    public long getCountryId() {
        return countryId;
    }

    public String getDescription() {
        return description;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the description so that list adapters and widgets that render items through toString
     * show the city name; it returns null when no description was set.
     */
    @Override
    public String toString() {
        return description;
    }
}
