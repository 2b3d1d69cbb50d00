/*
 * Gson model wrapping a list of vote tallies read from the "data" key.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VoteResponse {

    @SerializedName("data")
    @Expose
    List<VoteResponseItem> data;

    public List<VoteResponseItem> getData() {
        // Stores the new empty list, so later calls return that same list and items added to it
        // stay in this response.
        if (data == null) {
            data = new ArrayList<>();
        }

        return data;
    }

    public void setData(List<VoteResponseItem> data) {
        this.data = data;
    }
}
