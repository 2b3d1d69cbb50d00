/*
 * Bundles a GeneralPopup under "popup" and a SimProblemInfo under "screen"; implementing
 * Serializable lets it be written as one object, which requires both nested types to be
 * serializable when set.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Extras implements Serializable {
    @Expose
    @SerializedName("popup")
    GeneralPopup generalPopup;
    @Expose
    @SerializedName("screen")
    SimProblemInfo simProblemInfo;

    public GeneralPopup getGeneralPopup() {
        return generalPopup;
    }

    public SimProblemInfo getSimProblemInfo() {
        return simProblemInfo;
    }

    public void setGeneralPopup(GeneralPopup generalPopup) {
        this.generalPopup = generalPopup;
    }
}
