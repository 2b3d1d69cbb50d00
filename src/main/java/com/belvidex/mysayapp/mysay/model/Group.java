/*
 * Models a group as sent by the server and as shown in lists. Gson fills the annotated fields,
 * while type is a client-only value set through the constructor. Helpers turn raw codes into
 * booleans: privacy id 1 or 2 gives isPublic or isPrivate, group type 1 gives isOpen and
 * isAnyOneCanAsk, user role 1 or 0 gives isUserAdmin or isUserNotMember, anyone_can_invite 1 gives
 * isAnyOneCanInvite, and is_private "1" gives isGroupPrivate.
 */
package com.belvidex.mysayapp.mysay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {
    @Expose
    @SerializedName("name")
    String name;
    /**
     * Declares an empty default, but Group has no no-argument constructor, and Gson without an
     * InstanceCreator then skips field initializers, so after parsing this can still be null when
     * the key is absent.
     */
    @Expose
    @SerializedName("description")
    String description = "";
    /**
     * Kept as the raw string from the JSON; getGroupId converts it to an int.
     */
    @Expose
    @SerializedName("group_id")
    String groupId;
    @Expose
    @SerializedName("group_privacy_id")
    int groupPrivacyId;
    @Expose
    @SerializedName("group_type_id")
    int groupTypeId;
    @Expose
    @SerializedName("picture")
    String picture;
    @Expose
    @SerializedName("user_role")
    int userRole;
    @Expose
    @SerializedName("is_private")
    String isPrivate;
    @Expose
    @SerializedName("is_admin")
    String isAdmin;
    @Expose
    @SerializedName("members")
    List<GroupMember> members;
    @Expose
    @SerializedName("in_group")
    boolean inGroup;

    @Expose
    @SerializedName("ask_to_join")
    boolean askToJoin;


    @Expose
    @SerializedName("already_invited")
    boolean alreadyInvited;

    @Expose
    @SerializedName("anyone_can_invite")
    int anyoneCanInvite;

    @Expose
    @SerializedName("number_of_users")
    int numberOfUsers;

    @Expose
    @SerializedName("number_of_questions")
    int nbQuestions;
    /**
     * Has no annotations, so Gson-built groups keep 0; the constructor sets it for groups built in
     * code.
     */
    public int type = 0;

    public Group(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public int getAnyoneCanInvite() {
        return anyoneCanInvite;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns 0 for a null or empty id and otherwise parses it, so "42" gives 42, while a
     * non-numeric id makes Integer.parseInt throw NumberFormatException.
     */
    public int getGroupId() {
        int gId = 0;
        if (TextUtils.isEmpty(groupId)) {
            return gId;
        }
        gId = Integer.parseInt(groupId);
        return gId;
    }

    public int getGroupPrivacyId() {
        return groupPrivacyId;
    }

    public int getGroupTypeId() {
        return groupTypeId;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public List<GroupMember> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public int getNbQuestions() {
        return nbQuestions;
    }

    public int getNumberOfUsers() {
        return numberOfUsers;
    }

    public String getPicture() {
        return picture;
    }

    public int getUserRole() {
        return userRole;
    }

    public boolean isAlreadyInvited() {
        return alreadyInvited;
    }

    /**
     * Uses the same test as isOpen: a group type id of 1.
     */
    public boolean isAnyOneCanAsk() {
        return groupTypeId == 1;
    }

    public boolean isAnyOneCanInvite() {
        return anyoneCanInvite == 1;
    }

    public boolean isAskToJoin() {
        return askToJoin;
    }

    /**
     * Reads the is_private string and is true only for exactly "1"; null or any other text such as
     * "0" gives false. This check is separate from isPrivate, which reads groupPrivacyId.
     */
    public boolean isGroupPrivate() {
        return isPrivate != null && isPrivate.equals("1");
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public boolean isOpen() {
        return groupTypeId == 1;
    }

    /**
     * Only 2 counts as private and only 1 as public; any other id makes both checks return false.
     */
    public boolean isPrivate() {
        return groupPrivacyId == 2;
    }

    public boolean isPublic() {
        return groupPrivacyId == 1;
    }

    public boolean isUserAdmin() {
        return userRole == 1;
    }

    /**
     * Role 0 means not a member and 1 means admin; any other role gives false from both checks.
     */
    public boolean isUserNotMember() {
        return userRole == 0;
    }

    public void setAlreadyInvited(boolean alreadyInvited) {
        this.alreadyInvited = alreadyInvited;
    }

    public void setAnyoneCanInvite(int anyoneCanInvite) {
        this.anyoneCanInvite = anyoneCanInvite;
    }

    public void setAskToJoin(boolean askToJoin) {
        this.askToJoin = askToJoin;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupPrivacyId(int groupPrivacyId) {
        this.groupPrivacyId = groupPrivacyId;
    }

    public void setGroupTypeId(int groupTypeId) {
        this.groupTypeId = groupTypeId;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setMembers(List<GroupMember> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNbQuestions(int nbQuestions) {
        this.nbQuestions = nbQuestions;
    }

    public void setNumberOfUsers(int numberOfUsers) {
        this.numberOfUsers = numberOfUsers;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
