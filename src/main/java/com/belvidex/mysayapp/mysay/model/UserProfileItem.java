/*
 * Gson model of one profile entry: a title, a type, a mandatory flag, a list of data items, an
 * expected id and a selected value. Every field is package-private and has a setter, so the object
 * can be changed after parsing.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfileItem {
    /**
     * Null when "data" is missing, because getData substitutes no empty list.
     */
    @SerializedName("data")
    @Expose
    List<UserProfileDataItem> data;
    @SerializedName("expected_id")
    @Expose
    String expectedId;
    /**
     * A primitive, so it reads false when the JSON omits "mandatory".
     */
    @SerializedName("mandatory")
    @Expose
    boolean mandatory;
    @SerializedName("selected_value")
    @Expose
    String selectedValue;
    @SerializedName("title")
    @Expose
    String title;

    public List<UserProfileDataItem> getData() {
        return data;
    }

    public String getExpectedId() {
        return expectedId;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setData(List<UserProfileDataItem> data) {
        this.data = data;
    }

    public void setExpectedId(String expectedId) {
        this.expectedId = expectedId;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Declared after the accessors, but still bound to the "type" key. Gson maps by field, not by
     * position.
     */
    @SerializedName("type")
    @Expose
    String type;
}
