/*
 * Holds the NotificationSettings found under "settings" with a status flag; settings stays null if
 * the reply lacks that key.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetNotificationSettingResponse {
    @Expose
    @SerializedName("settings")
    NotificationSettings settings;
    @Expose
    @SerializedName("status")
    boolean status;

    public NotificationSettings getSettings() {
        return settings;
    }

    public boolean isStatus() {
        return status;
    }

    public void setSettings(NotificationSettings settings) {
        this.settings = settings;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
