/*
 * Holds a price quote from the server, with a status and the total cost kept as a string, and
 * turns that cost into an int for callers.
 */
package com.belvidex.mysayapp.mysay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionPriceResponse {

    @SerializedName("status")
    @Expose
    String status;

    @SerializedName("total_cost")
    @Expose
    String total_cost;

    /**
     * Parses total_cost only when it is non-empty and made up of digits only, otherwise returns 0;
     * "150" gives 150, while "12.5" or "-3" give 0. A digit string beyond int range, such as
     * "3000000000", makes Integer.parseInt throw NumberFormatException.
     */
    public int getCost() {
        if(!TextUtils.isEmpty(total_cost) && TextUtils.isDigitsOnly(total_cost)){
            return Integer.parseInt(total_cost);
        }

        return 0;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }
}
