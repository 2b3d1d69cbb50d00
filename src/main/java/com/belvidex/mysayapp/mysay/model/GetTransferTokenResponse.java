package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The one-time account transfer code, shown as text and as a QR code.
 */
public class GetTransferTokenResponse {
    @Expose
    @SerializedName("token")
    String token;

    public String getToken() {
        return token;
    }
}
