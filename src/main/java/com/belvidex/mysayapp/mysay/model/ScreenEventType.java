/*
 * Holds a single type string read from the JSON "type" key, exposed through a getter with no
 * setter.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScreenEventType {

    @SerializedName("type")
    @Expose
    private String type;

    public String getType() {
        return type;
    }

}
