/*
 * Gson model for a topics reply. getTopics returns a new empty list when "topics" is missing, so
 * callers can loop without a null check.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TopicsResponse {

    @SerializedName("topics")
    @Expose
    private List<Topic> topics;

    public List<Topic> getTopics() {
        if (topics == null) {
            // The fallback list is not stored, so items added to it are lost on the next call.
            return new ArrayList<>();
        }

        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
