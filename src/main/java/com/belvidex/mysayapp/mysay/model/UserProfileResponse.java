/*
 * Gson model of a user profile reply: a status flag and a nested Data object with account,
 * contact, avatar and demographic fields. isProfileSet requires gender, year of birth and region
 * each to hold a value. Null, the empty string and the four-letter text "null" all count as unset.
 * Each private check first tests that data exists, so isProfileSet returns false rather than
 * throwing when "data" is absent.
 */
package com.belvidex.mysayapp.mysay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileResponse {
    public Data getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * All fields here are Strings, year_of_birth included, so nothing checks that the year is
     * numeric.
     */
    public class Data {
        @SerializedName("account_id")
        @Expose
        String accountId;
        @SerializedName("avatar")
        @Expose
        String avatar;

        public String getAccountId() {
            return accountId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getPicture() {
            return picture;
        }

        public String getReferralCode() {
            return referralCode;
        }

        public String getRegion() {
            return region;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUsername() {
            return username;
        }

        public String getYearOfBirth() {
            return yearOfBirth;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setYearOfBirth(String yearOfBirth) {
            this.yearOfBirth = yearOfBirth;
        }

        @SerializedName("gender")
        @Expose
        private String gender;
        @SerializedName("phone_number")
        @Expose
        String phoneNumber;
        @SerializedName("picture")
        @Expose
        String picture;
        @SerializedName("referral_code")
        @Expose
        String referralCode;
        @SerializedName("region")
        @Expose
        private String region;
        @SerializedName("thumbnail")
        @Expose
        String thumbnail;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("year_of_birth")
        @Expose
        private String yearOfBirth;
    }

    @SerializedName("data")
    @Expose
    private UserProfileResponse.Data data;
    /**
     * A primitive, so it reads false when "status" is missing.
     */
    @SerializedName("status")
    @Expose
    boolean status;

    /**
     * Gender "null" (the text) returns false, as does gender null. Gender "f" returns true.
     */
    private boolean isGenderSet() {
        return data != null &&
                !TextUtils.isEmpty(data.getGender()) &&
                !data.getGender().equals("null");
    }

    /**
     * A year of "1990" passes. Any non-empty text other than "null" also passes, because the value
     * is never parsed.
     */
    private boolean isBirthDateSet() {
        return data != null &&
                !TextUtils.isEmpty(data.getYearOfBirth()) &&
                !data.getYearOfBirth().equals("null");
    }

    /**
     * Uses the same three-way test as the other checks, so an unset region shows up as null, "" or
     * "null".
     */
    private boolean isRegionSet() {
        return data != null &&
                !TextUtils.isEmpty(data.getRegion()) &&
                !data.getRegion().equals("null");
    }

    /**
     * Evaluation stops at the first false check. For example, gender "m", year "1990" and region
     * "" gives false because isRegionSet fails.
     */
    public boolean isProfileSet() {
        return isGenderSet() && isBirthDateSet() && isRegionSet();
    }
}
