/*
 * Holds the SupportedCountry entries found under "data" and a status flag. The field is typed as
 * ArrayList rather than List, so Gson builds that concrete type, and it stays null when "data" is
 * missing.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCountriesResponse {
    @Expose
    @SerializedName("data")
    ArrayList<SupportedCountry> countryCodeList;
    @Expose
    @SerializedName("status")
    boolean status;

    public ArrayList<SupportedCountry> getCountryCodeList() {
        return countryCodeList;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCountryCodeList(ArrayList<SupportedCountry> countryCodeList) {
        this.countryCodeList = countryCodeList;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
