/*
 * Wraps the list of report reasons found under the JSON "data" key; getReasons returns null when
 * that key was absent.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportReasonsResponse {

    @SerializedName("data")
    @Expose
    List<ReportReasonItem> reasons;

    public List<ReportReasonItem> getReasons() {
        return reasons;
    }

    public void setReasons(List<ReportReasonItem> reasons) {
        this.reasons = reasons;
    }
}
