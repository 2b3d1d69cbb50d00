/*
 * Gson model for the app state response, pairing the maintenance messages with the minimum version
 * values.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAppStateResponse {

    /**
     * Either object stays null when its key is missing from the response, so callers need to check
     * before reading them.
     */
    @SerializedName("maintenance")
    @Expose
    private Maintenance maintenance;
    @SerializedName("minimum_version")
    @Expose
    private MinimumVersion minimumVersion;

    public Maintenance getMaintenance() {
        return maintenance;
    }

    public MinimumVersion getMinimumVersion() {
        return minimumVersion;
    }

    public void setMaintenance(Maintenance maintenance) {
        this.maintenance = maintenance;
    }

    public void setMinimumVersion(MinimumVersion minimumVersion) {
        this.minimumVersion = minimumVersion;
    }
}
