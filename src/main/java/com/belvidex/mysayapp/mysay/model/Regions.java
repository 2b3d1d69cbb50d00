/*
 * Pairs a title with the list of chart values read from the "charts" JSON key; both getters return
 * what was decoded, or null for a missing key.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Regions  implements Serializable {

    @SerializedName("title")
    @Expose
    String title;

    /**
     * Read from the "charts" key; the field name differs, so renaming either side breaks the
     * mapping.
     */
    @SerializedName("charts")
    @Expose
    List<ChartValues> chartValuesList;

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
