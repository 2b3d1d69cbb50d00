/*
 * Holds the name and code error arrays from a reply and picks one text to show.
 */
package com.belvidex.mysayapp.mysay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataError {

    @Expose
    @SerializedName("name")
    String[] name = {""};
    @Expose
    @SerializedName("code")
    String[] code = {""};


    public String[] getCode() {
        return code;
    }

    /**
     * Returns name[0] if non-empty, else code[0], else a fixed message; TextUtils.isEmpty treats
     * null and "" alike, so name {""} with code {"E1"} gives "E1".
     */
    public String getError(){
        if(!TextUtils.isEmpty(name[0])) return name[0];

        if(!TextUtils.isEmpty(code[0])) return code[0];

        return "Something went wrong";
    }

    public String[] getName() {
        return name;
    }

    public void setCode(String[] code) {
        this.code = code;
    }

    public void setName(String[] name) {
        this.name = name;
    }
}
