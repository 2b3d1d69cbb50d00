/*
 * Holds the option lists the server offers for narrowing a question's audience, one list per JSON
 * key: sex, religion, work, relationship, city, categories and salary. Each element is an inner
 * class that pairs a string id with a display title. Most read that title from the "description"
 * key, while the category option reads it from "title". Getters return the lists exactly as Gson
 * left them, so a missing key gives null, and ids stay strings, so callers must parse them if they
 * need numbers.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionFiltersResponse {

    @SerializedName("sex")
    @Expose
    List<QuestionFilterSex> sex;

    @SerializedName("religion")
    @Expose
    List<QuestionFilterReligion> religion;

    @SerializedName("work")
    @Expose
    List<QuestionFilterWork> work;

    /**
     * The wire key is the singular "relationship"; likewise "city" feeds cities and "salary" feeds
     * salaries, so field and key names differ.
     */
    @SerializedName("relationship")
    @Expose
    List<QuestionFilterRelationship> relationships;

    @SerializedName("city")
    @Expose
    List<QuestionFilterCity> cities;

    @SerializedName("categories")
    @Expose
    List<QuestionFilterCategory> categories;

    @SerializedName("salary")
    @Expose
    List<QuestionFilterSalary> salaries;

    /**
     * Like every getter here, returns null when the key was absent; there is no empty-list
     * fallback as in NewsDetailsResponse.getGroupings.
     */
    public List<QuestionFilterCategory> getCategories() {
        return categories;
    }

    public List<QuestionFilterCity> getCities() {
        return cities;
    }

    public List<QuestionFilterRelationship> getRelationships() {
        return relationships;
    }

    public List<QuestionFilterReligion> getReligion() {
        return religion;
    }

    public List<QuestionFilterSalary> getSalaries() {
        return salaries;
    }

    public List<QuestionFilterSex> getSex() {
        return sex;
    }

    public List<QuestionFilterWork> getWork() {
        return work;
    }

    public void setCategories(List<QuestionFilterCategory> categories) {
        this.categories = categories;
    }

    public void setCities(List<QuestionFilterCity> cities) {
        this.cities = cities;
    }

    public void setRelationships(List<QuestionFilterRelationship> relationships) {
        this.relationships = relationships;
    }

    public void setReligion(List<QuestionFilterReligion> religion) {
        this.religion = religion;
    }

    public void setSalaries(List<QuestionFilterSalary> salaries) {
        this.salaries = salaries;
    }

    public void setSex(List<QuestionFilterSex> sex) {
        this.sex = sex;
    }

    public void setWork(List<QuestionFilterWork> work) {
        this.work = work;
    }

    /**
     * Category option: its id comes from "category_id" and its label from "title", the only option
     * in this class whose label is not read from "description".
     */
    public class QuestionFilterCategory {

        @SerializedName("category_id")
        @Expose
        String categoryId;

        @SerializedName("title")
        @Expose
        String title;

        public String getCategoryId() {
            return categoryId;
        }

        public String getTitle() {
            return title;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * City option carrying its own id and the id of the country it belongs to, both as strings,
     * which lets callers narrow cities to the chosen country.
     */
    public class QuestionFilterCity {

        @SerializedName("city_id")
        @Expose
        String cityId;

        @SerializedName("country_id")
        @Expose
        String countryId;

        /**
         * The label is read from the "description" key but stored as title, so all options expose
         * the same getTitle.
         */
        @SerializedName("description")
        @Expose
        String title;

        public String getCityId() {
            return cityId;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getTitle() {
            return title;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Relationship option: its id comes from "relationship_status_id" and its label from
     * "description".
     */
    public class QuestionFilterRelationship {

        @SerializedName("relationship_status_id")
        @Expose
        String relationshipId;

        @SerializedName("description")
        @Expose
        String title;

        public String getRelationshipId() {
            return relationshipId;
        }

        public String getTitle() {
            return title;
        }

        public void setRelationshipId(String relationshipId) {
            this.relationshipId = relationshipId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Religion option: its id comes from "religion_id" and its label from "description".
     */
    public class QuestionFilterReligion {

        @SerializedName("religion_id")
        @Expose
        String religionId;

        @SerializedName("description")
        @Expose
        String title;

        public String getReligionId() {
            return religionId;
        }

        public String getTitle() {
            return title;
        }

        public void setReligionId(String religionId) {
            this.religionId = religionId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Salary option: its id comes from "salary_id" and its label from "description"; the id is a
     * string and is not parsed here.
     */
    public class QuestionFilterSalary {

        @SerializedName("salary_id")
        @Expose
        String salaryId;

        @SerializedName("description")
        @Expose
        String title;

        public String getSalaryId() {
            return salaryId;
        }

        public String getTitle() {
            return title;
        }

        public void setSalaryId(String salaryId) {
            this.salaryId = salaryId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Sex option: its id comes from "sex_id" and its label from "description".
     */
    public class QuestionFilterSex {

        @SerializedName("sex_id")
        @Expose
        String sexId;

        @SerializedName("description")
        @Expose
        String title;

        public String getSexId() {
            return sexId;
        }

        public String getTitle() {
            return title;
        }

        public void setSexId(String sexId) {
            this.sexId = sexId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Work option: its id comes from "work_id" and its label from "description".
     */
    public class QuestionFilterWork {

        @SerializedName("work_id")
        @Expose
        String workId;

        @SerializedName("description")
        @Expose
        String title;

        public String getTitle() {
            return title;
        }

        public String getWorkId() {
            return workId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }
    }

}
