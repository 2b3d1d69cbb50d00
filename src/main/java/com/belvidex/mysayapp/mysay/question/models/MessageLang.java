/*
 * One language's maintenance message: title, text and two integer flags read back as booleans.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageLang {

    /**
     * Both flags are true only for 1; any other value, or a missing key, reads false, and the
     * setters store 1 or 0.
     */
    @SerializedName("active")
    @Expose
    private int active;
    /**
     * The JSON key is spelled isCancallable, while the getter is isCancellable.
     */
    @SerializedName("isCancallable")
    @Expose
    private int isCancallable;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active == 1;
    }

    public boolean isCancellable() {
        return isCancallable == 1;
    }

    public void setActive(boolean active) {
        this.active = active ?  1 : 0;
    }

    public void setIsCancallable(boolean isCancallable) {
        this.isCancallable = isCancallable ? 1 : 0;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
