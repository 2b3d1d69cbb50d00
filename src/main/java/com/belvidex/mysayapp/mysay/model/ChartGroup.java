/*
 * Gson model for one named chart group. The JSON key "title" fills groupName and "chart" fills the
 * list of GroupDataItem entries. It is Serializable, so it can travel with Java serialization.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChartGroup implements Serializable
{
    @Expose
    @SerializedName("title")
    String groupName;
    @Expose
    @SerializedName("chart")
    List<GroupDataItem> groupData;

    public List<GroupDataItem> getGroupData() {
        return groupData;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupData(List<GroupDataItem> groupData) {
        this.groupData = groupData;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
