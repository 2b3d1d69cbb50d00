/*
 * Mutable holder for sign-up profile values, every one a String with a plain getter and setter and
 * no validation or conversion. Only phone_type_id starts with a value; each other field stays null
 * until its setter runs, and Serializable lets the whole object go through Java serialization.
 */
package com.belvidex.mysayapp.mysay.model;

import java.io.Serializable;

public class SignUpData implements Serializable {

    /**
     * Free text: no date format is checked here, so parsing is left to whoever reads the value.
     */
    private String birth_date;
    private String email;
    private String username;
    /**
     * The *_id fields keep ids as Strings, whereas the option classes in SignUpDataResponse expose
     * their ids as int, so a chosen id must be turned into text before it is set here.
     */
    private String sex_id;
    /**
     * Like country and city below, stored exactly as given, with no lookup against any option
     * list.
     */
    private String nationality;
    private String ethnicity_id;
    private String education_id;
    private String religion_id;
    private String relationship_status_id;
    private String salary_id;
    private String work_id;
    private String sports_practiced_id;
    private String music_practiced_id;
    private String music_style_id;
    /**
     * nb_kids through nb_siblings are Strings, not ints, so a caller holding numbers must format
     * them, and a non-numeric value is accepted unchanged.
     */
    private String nb_kids;
    private String nb_cars;
    private String nb_houses;
    private String nb_siblings;
    private String reg_id;
    private String region_id;
    private String phone_id;
    /**
     * Height and weight are text with no unit fixed by this class.
     */
    private String height;
    private String weight;
    private String phone_number;
    /**
     * One String, not a list, so any split or join of several values is up to the caller.
     */
    private String categories;
    /**
     * The only initialized field: a new object returns "2" from getPhone_type_id until
     * setPhone_type_id overwrites it, and a null passed there is kept as null.
     */
    private String phone_type_id = "2";
    private String country;
    private String city;
    /**
     * A String here, while ShowLanguageAccountResponse keeps its user id as an int.
     */
    private String user_id;

    /**
     * Getters hand back the stored reference, so any field never set returns null.
     */
    public String getBirth_date() {
        return birth_date;
    }

    public String getCategories() {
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

    public String getEmail() {
        return email;
    }

    public String getEthnicity_id() {
        return ethnicity_id;
    }

    public String getHeight() {
        return height;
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

    public String getPhone_id() {
        return phone_id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getPhone_type_id() {
        return phone_type_id;
    }

    public String getReg_id() {
        return reg_id;
    }

    public String getRegion_id() {
        return region_id;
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

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getWeight() {
        return weight;
    }

    public String getWork_id() {
        return work_id;
    }

    /**
     * Setters overwrite without checks; null or an empty string is stored as given.
     */
    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setCategories(String categories) {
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEthnicity_id(String ethnicity_id) {
        this.ethnicity_id = ethnicity_id;
    }

    public void setHeight(String height) {
        this.height = height;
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

    public void setPhone_id(String phone_id) {
        this.phone_id = phone_id;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    /**
     * Replaces the "2" default; nothing restores it afterwards.
     */
    public void setPhone_type_id(String phone_type_id) {
        this.phone_type_id = phone_type_id;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }
}
