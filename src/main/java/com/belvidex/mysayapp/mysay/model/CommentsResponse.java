/*
 * Wraps the list of comments found under the "data" key of a reply.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentsResponse {
    @Expose
    @SerializedName("data")
    List<Comment> data;

    public List<Comment> getData() {
        // Replaces a missing list with an empty one and stores it, so callers iterate without a
        // null check and later calls return that same list.
        if (data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }
}
