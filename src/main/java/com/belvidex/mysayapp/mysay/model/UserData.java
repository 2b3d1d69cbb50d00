/*
 * Gson model of a user with an id, group role, username, avatar and phone number. It adds helpers
 * that test for an avatar and choose a display name.
 */
package com.belvidex.mysayapp.mysay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {
    public String getId() {
        return id;
    }

    public int getGroupRoleId() {
        return groupRoleId;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupRoleId(int groupRoleId) {
        this.groupRoleId = groupRoleId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @SerializedName("id")
    @Expose
    String id;

    @SerializedName("group_role_id")
    @Expose
    int groupRoleId;
    /**
     * getName prefers this value whenever it is non-empty.
     */
    @SerializedName("username")
    @Expose
    String username;

    @SerializedName("avatar")
    @Expose
    String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * True only when avatar is neither null nor the empty string, since TextUtils.isEmpty treats
     * both as empty.
     */
    public boolean hasAvatar(){
        if (TextUtils.isEmpty(avatar)){
            return false;
        }

        return true;
    }

    /**
     * Defaults to the empty string, so getName yields "" rather than null when the JSON has
     * neither a username nor a phone number.
     */
    @SerializedName("phone_number")
    @Expose
    String phoneNumber="";

    /**
     * Falls back to the phone number when username is null or empty. For example, username "" with
     * phone number "0700" returns "0700".
     */
    public String getName() {
        if (!TextUtils.isEmpty(username)) {
            return username;
        }

        return phoneNumber;
    }

}
