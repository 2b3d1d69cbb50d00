/*
 * Gson model for the maintenance notice, holding one MessageLang for English and one for Arabic.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Maintenance {

    /**
     * Null when the response lacks that language's key.
     */
    @SerializedName("en")
    @Expose
    private MessageLang en;
    @SerializedName("ar")
    @Expose
    private MessageLang ar;

    public MessageLang getAr() {
        return ar;
    }

    public MessageLang getEn() {
        return en;
    }

    public void setAr(MessageLang ar) {
        this.ar = ar;
    }

    public void setEn(MessageLang en) {
        this.en = en;
    }
}
