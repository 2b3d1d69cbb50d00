package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of group users. next_page_url is requested as a relative path for the following page.
 */
public class Users {
    @Expose
    @SerializedName("data")
    List<UserData> usersData;
    @Expose
    @SerializedName("next_page_url")
    String nextPageUrl;

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public List<UserData> getUsersData() {
        return usersData;
    }
}
