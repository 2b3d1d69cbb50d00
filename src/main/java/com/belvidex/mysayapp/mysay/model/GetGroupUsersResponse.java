/*
 * Holds the Users object found under the "users" key and a status flag; users stays null when the
 * key is absent.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetGroupUsersResponse {
    @Expose
    @SerializedName("users")
    Users users;
    @Expose
    @SerializedName("status")
    boolean status;

    public Users getUsers() {
        return users;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUsers(Users users) {
        this.users = users;
    }
}
