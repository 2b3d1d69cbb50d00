/*
 * Gson model for a user segmentation request: a list of category ids plus age bounds, location and
 * many demographic id fields, each bound to a snake_case JSON key. Every criterion except
 * categories is a String, counts and ages included, so numbers are written as JSON strings. The
 * class only stores values through getters and setters and applies no validation or range checks.
 * With Gson's default settings, fields left null are omitted from the serialized body.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserSegmentationRequestBody {
    /**
     * Category ids as boxed Integers. The list is null until setCategories is called, and a null
     * entry would be written as JSON null.
     */
    @SerializedName("categories")
    @Expose
    ArrayList<Integer> categories;
    @SerializedName("city")
    @Expose
    String city;
    @SerializedName("country")
    @Expose
    String country;
    @SerializedName("education_id")
    @Expose
    String education_id;
    /**
     * Upper age bound as text. Nothing here compares it with start_age, so start "40" and end "20"
     * are accepted as they are.
     */
    @SerializedName("end_age")
    @Expose
    String end_age;
    @SerializedName("ethnicity_id")
    @Expose
    String ethnicity_id;
    /**
     * Unlike the other id fields, this Java name is camelCase, but its JSON key stays "height_id".
     * Renaming the field leaves the JSON unchanged, while editing the annotation changes the key.
     */
    @SerializedName("height_id")
    @Expose
    String heightId;
    @SerializedName("music_practiced_id")
    @Expose
    String music_practiced_id;
    @SerializedName("music_style_id")
    @Expose
    String music_style_id;
    @SerializedName("nationality")
    @Expose
    String nationality;
    /**
     * This field, nb_houses, nb_kids and nb_siblings hold counts as strings. A value of "2" is
     * sent as the string "2", not the number 2.
     */
    @SerializedName("nb_cars")
    @Expose
    String nb_cars;
    @SerializedName("nb_houses")
    @Expose
    String nb_houses;
    @SerializedName("nb_kids")
    @Expose
    String nb_kids;
    @SerializedName("nb_siblings")
    @Expose
    String nb_siblings;
    @SerializedName("relationship_status_id")
    @Expose
    String relationship_status_id;
    @SerializedName("religion_id")
    @Expose
    String religion_id;
    @SerializedName("salary_id")
    @Expose
    String salary_id;
    @SerializedName("sex_id")
    @Expose
    String sex_id;
    @SerializedName("sports_practiced_id")
    @Expose
    String sports_practiced_id;
    /**
     * Lower age bound as text, kept separately from end_age with no check between them.
     */
    @SerializedName("start_age")
    @Expose
    String start_age;
    @SerializedName("weight_id")
    @Expose
    String weight_id;
    @SerializedName("work_id")
    @Expose
    String work_id;

    /**
     * Returns the stored list itself, or null if none was set, so changes through the returned
     * list alter this body.
     */
    public ArrayList<Integer> getCategories() {
        return categories;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getEducation_id() {
        return education_id;
    }

    public String getEnd_age() {
        return end_age;
    }

    public String getEthnicity_id() {
        return ethnicity_id;
    }

    public String getHeightId() {
        return heightId;
    }

    public String getMusic_practiced_id() {
        return music_practiced_id;
    }

    public String getMusic_style_id() {
        return music_style_id;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNb_cars() {
        return nb_cars;
    }

    public String getNb_houses() {
        return nb_houses;
    }

    public String getNb_kids() {
        return nb_kids;
    }

    public String getNb_siblings() {
        return nb_siblings;
    }

    public String getRelationship_status_id() {
        return relationship_status_id;
    }

    public String getReligion_id() {
        return religion_id;
    }

    public String getSalary_id() {
        return salary_id;
    }

    public String getSex_id() {
        return sex_id;
    }

    public String getSports_practiced_id() {
        return sports_practiced_id;
    }

    public String getStart_age() {
        return start_age;
    }

    public String getWeight_id() {
        return weight_id;
    }

    public String getWork_id() {
        return work_id;
    }

    /**
     * Keeps the caller's list rather than a copy. Later edits to that list appear in the body when
     * it is serialized.
     */
    public void setCategories(ArrayList<Integer> categories) {
        this.categories = categories;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEducation_id(String education_id) {
        this.education_id = education_id;
    }

    public void setEnd_age(String end_age) {
        this.end_age = end_age;
    }

    public void setEthnicity_id(String ethnicity_id) {
        this.ethnicity_id = ethnicity_id;
    }

    /**
     * Only heightId has camelCase accessors, while the other id fields keep underscore names such
     * as setWork_id.
     */
    public void setHeightId(String heightId) {
        this.heightId = heightId;
    }

    public void setMusic_practiced_id(String music_practiced_id) {
        this.music_practiced_id = music_practiced_id;
    }

    public void setMusic_style_id(String music_style_id) {
        this.music_style_id = music_style_id;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNb_cars(String nb_cars) {
        this.nb_cars = nb_cars;
    }

    public void setNb_houses(String nb_houses) {
        this.nb_houses = nb_houses;
    }

    public void setNb_kids(String nb_kids) {
        this.nb_kids = nb_kids;
    }

    public void setNb_siblings(String nb_siblings) {
        this.nb_siblings = nb_siblings;
    }

    public void setRelationship_status_id(String relationship_status_id) {
        this.relationship_status_id = relationship_status_id;
    }

    public void setReligion_id(String religion_id) {
        this.religion_id = religion_id;
    }

    public void setSalary_id(String salary_id) {
        this.salary_id = salary_id;
    }

    public void setSex_id(String sex_id) {
        this.sex_id = sex_id;
    }

    public void setSports_practiced_id(String sports_practiced_id) {
        this.sports_practiced_id = sports_practiced_id;
    }

    public void setStart_age(String start_age) {
        this.start_age = start_age;
    }

    public void setWeight_id(String weight_id) {
        this.weight_id = weight_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }
}
