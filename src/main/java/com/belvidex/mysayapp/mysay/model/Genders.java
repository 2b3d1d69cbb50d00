/*
 * Holds a titled list of ChartValues read from the "charts" and "title" keys; it is Serializable,
 * so writing it also requires the list and each ChartValues in it to be serializable.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Genders implements Serializable {

    @Expose
    @SerializedName("charts")
    List<ChartValues> chartValuesList;
    @Expose
    @SerializedName("title")
    String title;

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
