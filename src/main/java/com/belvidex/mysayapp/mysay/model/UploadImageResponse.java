package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to an image upload: path is the stored key (e.g. "content/ab12cd") that is later sent as
 * an image field, url the full address of the stored picture.
 */
public class UploadImageResponse {
    @Expose
    @SerializedName("path")
    String path;
    @Expose
    @SerializedName("status")
    boolean status;
    @Expose
    @SerializedName("url")
    String url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public boolean isStatus() {
        return status;
    }
}
