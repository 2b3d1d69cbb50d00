/*
 * Gson-mapped account language settings, a language string plus showallLang and user_id ints, read
 * and replaced through plain accessors with no checks.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowLanguageAccountResponse {

    @SerializedName("language")
    @Expose
    private String language;
    /**
     * The JSON key is showallLang but the field is showAllLang, so a rename must leave the
     * annotation string untouched.
     */
    @SerializedName("showallLang")
    @Expose
    private int showAllLang;
    @SerializedName("user_id")
    @Expose
    private int userId;

    public String getLanguage() {
        return language;
    }

    public int getShowAllLang() {
        return showAllLang;
    }

    public int getUserId() {
        return userId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setShowAllLang(int showAllLang) {
        this.showAllLang = showAllLang;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
