package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "settings" key fills groupSetting; it stays null when the key is absent.
 */
public class GroupSettingsResponse {
    @Expose
    @SerializedName("settings")
    GroupSetting groupSetting;
    @Expose
    @SerializedName("status")
    boolean status;

    public GroupSetting getGroupSetting() {
        return groupSetting;
    }

    public boolean isStatus() {
        return status;
    }
}
