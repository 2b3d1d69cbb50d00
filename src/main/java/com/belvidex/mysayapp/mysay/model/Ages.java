/*
 * Gson model for one chart section: a title string and the list of ChartValues read from the JSON
 * key "charts". It is Serializable, so it can travel with Java serialization.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Ages implements Serializable
{
    @Expose
    @SerializedName("title")
    String title;
    /**
     * Null when the "charts" key is missing, since the field has no initializer.
     */
    @Expose
    @SerializedName("charts")
    List<ChartValues>chartValuesList;

    public List<ChartValues> getChartValuesList() {
        return chartValuesList;
    }

    public String getTitle() {
        return title;
    }

    public void setChartValuesList(List<ChartValues> chartValuesList) {
        this.chartValuesList = chartValuesList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
