/*
 * Gson model holding the "nb_person" count from a segmentation reply. It is kept as a String, so
 * callers must parse it before doing arithmetic.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSegmentationResponse {
    public String getNbPerson() {
        return nbPerson;
    }

    public void setNbPerson(String nbPerson) {
        this.nbPerson = nbPerson;
    }

    @SerializedName("nb_person")
    @Expose
    String nbPerson;
}
