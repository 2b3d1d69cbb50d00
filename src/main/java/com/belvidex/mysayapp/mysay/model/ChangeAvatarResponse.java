/*
 * Gson model for the server reply to an avatar change: a success flag, a message, and three image
 * strings under the keys "avatar", "picture" and "thumbnail". Each value is stored in a
 * package-private field and returned by its getter with no conversion. A missing key leaves the
 * field null, or false for status.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeAvatarResponse
{
    @Expose
    @SerializedName("status")
    boolean status;
    @Expose
    @SerializedName("message")
    String message;
    @Expose
    @SerializedName("avatar")
    String avatar;
    @Expose
    @SerializedName("picture")
    String picture;
    @Expose
    @SerializedName("thumbnail")
    String thumbnail;

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }

    public String getPicture() {
        return picture;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isStatus() {
        return status;
    }



    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


}
