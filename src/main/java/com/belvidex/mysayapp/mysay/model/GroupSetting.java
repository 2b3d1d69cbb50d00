package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A group's settings, with the same ids as Group: privacy 2 is private, type 1 is open (anyone can
 * ask), anyone_can_invite 1 is yes. code is the group's invitation code.
 */
public class GroupSetting {
    @Expose
    @SerializedName("group_privacy_id")
    int groupPrivacyId;
    @Expose
    @SerializedName("group_type_id")
    int groupTypeId;
    @Expose
    @SerializedName("anyone_can_invite")
    int anyoneCanInvite;
    @Expose
    @SerializedName("code")
    String code;

    public String getCode() {
        return code;
    }

    public boolean isAnyoneCanInvite() {
        return anyoneCanInvite == 1;
    }

    public boolean isOpen() {
        return groupTypeId == 1;
    }

    public boolean isPrivate() {
        return groupPrivacyId == 2;
    }
}
