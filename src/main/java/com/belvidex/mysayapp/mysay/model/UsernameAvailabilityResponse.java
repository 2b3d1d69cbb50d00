package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Built locally by FakeInterceptor and written out as the body of a username check.
 */
public class UsernameAvailabilityResponse {
    @Expose
    @SerializedName("available")
    boolean available;
    @Expose
    @SerializedName("username")
    String username;

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
