/*
 * Reads two notification preferences stored as JSON integers and exposes each one as a boolean
 * that is true only at exactly 1; a missing key leaves 0 and so false.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSettings {

    @SerializedName("new_questions")
    @Expose
    int newQuestions;

    @SerializedName("new_users")
    @Expose
    int newUsers;

    public boolean isNewQuestions() {
        return newQuestions==1;
    }

    public boolean isNewUsers() {
        return newUsers==1;
    }
}
