/*
 * Gson-mapped pair of token_access and token_secret strings with plain getters and setters and no
 * checks.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tokens {

    /**
     * Either field stays null when its key is absent from the JSON.
     */
    @SerializedName("token_access")
    @Expose
    String tokenAccess;

    @SerializedName("token_secret")
    @Expose
    String tokenSecret;

    public String getTokenAccess() {
        return tokenAccess;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenAccess(String tokenAccess) {
        this.tokenAccess = tokenAccess;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

}
