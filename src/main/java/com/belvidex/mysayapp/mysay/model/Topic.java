package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One topic of the vote feed. The id is what the per-topic question calls take; a topic with a
 * link holds that web page instead of questions.
 */
public class Topic {
    @Expose
    @SerializedName("topic_id")
    long id;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("picture")
    String picture;
    @Expose
    @SerializedName("link")
    String link;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }
}
