package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Search results are plain groups in "data"; the list is null when the key is absent.
 */
public class GroupSearchResponse {
    @Expose
    @SerializedName("data")
    List<Group> groupSearchDataItems;
    @Expose
    @SerializedName("status")
    boolean status;

    public List<Group> getGroupSearchDataItems() {
        return groupSearchDataItems;
    }

    public boolean isStatus() {
        return status;
    }
}
