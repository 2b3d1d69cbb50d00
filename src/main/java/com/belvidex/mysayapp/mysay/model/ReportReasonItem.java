/*
 * One selectable reason for reporting content: a display name and the numeric id read from
 * "report_abuse_id", which is 0 when the key is missing.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportReasonItem {

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("report_abuse_id")
    @Expose
    int reportAbuseId;

    public String getName() {
        return name;
    }

    public int getReportAbuseId() {
        return reportAbuseId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReportAbuseId(int reportAbuseId) {
        this.reportAbuseId = reportAbuseId;
    }
}
