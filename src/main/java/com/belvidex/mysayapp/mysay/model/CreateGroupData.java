/*
 * Collects the choices made while creating a group: name, picture URL and local path, category,
 * type and privacy ids, flags for privacy and who may ask or invite, a description and the numbers
 * to invite. It has no JSON annotations; values go in through setters and come back out through
 * getters, and reset returns the text fields to empty strings.
 */
package com.belvidex.mysayapp.mysay.model;

public class CreateGroupData {

    private String categoryId;
    private String groupName;
    private String groupPicture;
    private boolean isPrivate;
    private boolean anyoneCanAsk;
    private boolean anyoneCanInvite;
    private String localPathGroupPicture;
    private String groupTypeId;
    private String groupPrivacyId;
    /**
     * Starts as an empty string rather than null, as does description, so readers get "" before
     * any setter runs.
     */
    private String numbersToInvite = "";
    private String description = "";

    public String getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNumbersInvite() {
        return numbersToInvite;
    }
    
    public String getGroupPicture() {
        return groupPicture;
    }
    
    public String getGroupPrivacyId() {
        return groupPrivacyId;
    }

    public String getGroupTypeId() {
        return groupTypeId;
    }

    public String getLocalPathGroupPicture() {
        return localPathGroupPicture;
    }
    
    public boolean isAnyoneCanAsk() {
        return anyoneCanAsk;
    }

    public boolean isAnyoneCanInvite() {
        return anyoneCanInvite;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * Clears only the string fields, to "" rather than null; description and the three boolean
     * flags keep their current values, so a caller wanting those reset must set them separately.
     */
    public void reset() {
        groupName = "";
        groupPicture = "";
        localPathGroupPicture = "";
        categoryId = "";
        groupPrivacyId = "";
        groupTypeId = "";
        numbersToInvite = "";
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Stores the string exactly as given into numbersToInvite; any format for the numbers is left
     * to the caller.
     */
    public void setGroupNumbersInvite(String contacts) {
        this.numbersToInvite = contacts;
    }

    public void setGroupPicture(String groupPicture) {
        this.groupPicture = groupPicture;
    }

    public void setGroupPrivacy(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setGroupPrivacyId(String groupPrivacyId) {
        this.groupPrivacyId = groupPrivacyId;
    }

    public void setGroupTypeId(String groupTypeId) {
        this.groupTypeId = groupTypeId;
    }

    public void setGroupWhoCanAsk(boolean anyoneCanAsk) {
        this.anyoneCanAsk = anyoneCanAsk;
    }

    public void setGroupWhoCanInvite(boolean anyoneCanInvite) {
        this.anyoneCanInvite = anyoneCanInvite;
    }

    public void setLocalPathGroupPicture(String localPathGroupPicture) {
        this.localPathGroupPicture = localPathGroupPicture;
    }
}
