package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Serves both the group list (my_groups, invited_groups) and the trending list (trending_groups).
 * A list is null when its key is absent.
 */
public class GroupsResponse {
    @Expose
    @SerializedName("invited_groups")
    List<Group> invitedGroups;
    @Expose
    @SerializedName("my_groups")
    List<Group> myGroups;
    @Expose
    @SerializedName("trending_groups")
    List<Group> trendingGroups;

    public List<Group> getInvitedGroups() {
        return invitedGroups;
    }

    public List<Group> getMyGroups() {
        return myGroups;
    }

    public List<Group> getTrendingGroups() {
        return trendingGroups;
    }
}
