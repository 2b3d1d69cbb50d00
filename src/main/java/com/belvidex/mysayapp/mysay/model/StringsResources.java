/*
 * Gson-mapped set of four texts for an invite page (title, body, button text and disclaimer), each
 * with a plain getter and setter.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StringsResources {

    /**
     * Each JSON key is the snake_case form of the Java name; a key the JSON lacks leaves its field
     * null, so anything displaying these texts must allow for null.
     */
    @SerializedName("invite_page_body")
    @Expose
    String invitePageBody;

    @SerializedName("invite_page_button_text")
    @Expose
    String invitePageButtonText;

    @SerializedName("invite_page_disclaimer")
    @Expose
    String invitePageDisclaimer;

    @SerializedName("invite_page_title")
    @Expose
    String invitePageTitle;



    public String getInvitePageBody() {
        return invitePageBody;
    }

    public String getInvitePageButtonText() {
        return invitePageButtonText;
    }

    public String getInvitePageDisclaimer() {
        return invitePageDisclaimer;
    }

    public String getInvitePageTitle() {
        return invitePageTitle;
    }

    /**
     * Setters store the given String as is, including null or empty.
     */
    public void setInvitePageBody(String invitePageBody) {
        this.invitePageBody = invitePageBody;
    }

    public void setInvitePageButtonText(String invitePageButtonText) {
        this.invitePageButtonText = invitePageButtonText;
    }

    public void setInvitePageDisclaimer(String invitePageDisclaimer) {
        this.invitePageDisclaimer = invitePageDisclaimer;
    }

    public void setInvitePageTitle(String invitePageTitle) {
        this.invitePageTitle = invitePageTitle;
    }
}
