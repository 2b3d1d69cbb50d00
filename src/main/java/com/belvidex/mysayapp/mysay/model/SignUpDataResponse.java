/*
 * Gson target for one response carrying thirteen option lists, one per topic such as religion,
 * sport, city or country. Each list holds small nested static classes pairing a description text
 * with an int id read from that topic's own JSON key. A list whose key is absent stays null, and
 * the getters return the same list object the response holds, so changes made through it show in
 * this response too.
 */
package com.belvidex.mysayapp.mysay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Neither this class nor its nested classes implement Serializable, unlike SignUpData, so these
 * objects cannot go through Java serialization.
 */
public class SignUpDataResponse {

    @SerializedName("religion")
    @Expose
    List<Religion> religionList;

    @SerializedName("sports")
    @Expose
    List<Sport> sportList;

    @SerializedName("music_practiced")
    @Expose
    List<MusicPracticed> musicPracticedList;

    @SerializedName("music_style")
    @Expose
    List<MusicStyle> musicStyleList;

    @SerializedName("relationship")
    @Expose
    List<Relationship> relationshipList;

    @SerializedName("salary")
    @Expose
    List<Salary> salaryList;

    @SerializedName("work")
    @Expose
    List<Work> workList;

    @SerializedName("ethnicity")
    @Expose
    List<Ethnicity> ethnicityList;

    @SerializedName("nationality")
    @Expose
    List<Nationality> nationalityList;

    /**
     * City entries are the only ones with a second id, country_id, the same key name Country uses.
     */
    @SerializedName("city")
    @Expose
    List<City> cityList;

    /**
     * Countries and cities arrive as separate flat lists; they are linked only through
     * City.countryId.
     */
    @SerializedName("country")
    @Expose
    List<Country> countryList;

    @SerializedName("education")
    @Expose
    List<Education> educationList;

    @SerializedName("sex")
    @Expose
    List<Sex> sexList;

    /**
     * Getters return the field itself: null when the JSON lacked the key, otherwise the live list
     * Gson built.
     */
    public List<City> getCityList() {
        return cityList;
    }

    public List<Country> getCountryList() {
        return countryList;
    }

    public List<Education> getEducationList() {
        return educationList;
    }

    public List<Ethnicity> getEthnicityList() {
        return ethnicityList;
    }

    public List<MusicPracticed> getMusicPracticedList() {
        return musicPracticedList;
    }

    public List<MusicStyle> getMusicStyleList() {
        return musicStyleList;
    }

    public List<Nationality> getNationalityList() {
        return nationalityList;
    }

    public List<Relationship> getRelationshipList() {
        return relationshipList;
    }

    public List<Religion> getReligionList() {
        return religionList;
    }

    public List<Salary> getSalaryList() {
        return salaryList;
    }

    public List<Sex> getSexList() {
        return sexList;
    }

    public List<Sport> getSportList() {
        return sportList;
    }

    public List<Work> getWorkList() {
        return workList;
    }

    /**
     * Setters replace the reference without copying, so later changes to the passed list show
     * here.
     */
    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    public void setCountryList(List<Country> countryList) {
        this.countryList = countryList;
    }

    public void setEducationList(List<Education> educationList) {
        this.educationList = educationList;
    }

    public void setEthnicityList(List<Ethnicity> ethnicityList) {
        this.ethnicityList = ethnicityList;
    }

    public void setMusicPracticedList(List<MusicPracticed> musicPracticedList) {
        this.musicPracticedList = musicPracticedList;
    }

    public void setMusicStyleList(List<MusicStyle> musicStyleList) {
        this.musicStyleList = musicStyleList;
    }

    public void setNationalityList(List<Nationality> nationalityList) {
        this.nationalityList = nationalityList;
    }

    public void setRelationshipList(List<Relationship> relationshipList) {
        this.relationshipList = relationshipList;
    }

    public void setReligionList(List<Religion> religionList) {
        this.religionList = religionList;
    }

    public void setSalaryList(List<Salary> salaryList) {
        this.salaryList = salaryList;
    }

    /**
     * Like every setter here it accepts null, after which the matching getter returns null.
     */
    public void setSexList(List<Sex> sexList) {
        this.sexList = sexList;
    }

    public void setSportList(List<Sport> sportList) {
        this.sportList = sportList;
    }

    public void setWorkList(List<Work> workList) {
        this.workList = workList;
    }

    /**
     * Religion and the other option classes below share one shape: a description and an int id
     * read from a topic-specific key such as religion_id.
     */
    public static class Religion {
        @SerializedName("description")
        @Expose
        String description;
        /**
         * An id absent from the JSON stays 0, the int default, so 0 cannot be told apart from a
         * missing value.
         */
        @SerializedName("religion_id")
        @Expose
        int religionId;

        public String getDescription() {
            return description;
        }

        public int getReligionId() {
            return religionId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setReligionId(int religionId) {
            this.religionId = religionId;
        }
    }

    /**
     * The list key is "sports" but each entry's id key is singular, sport_id.
     */
    public static class Sport {
        @SerializedName("description")
        @Expose
        String description;
        @SerializedName("sport_id")
        @Expose
        int sportId;

        public String getDescription() {
            return description;
        }

        public int getSportId() {
            return sportId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSportId(int sportId) {
            this.sportId = sportId;
        }
    }

    /**
     * nationality_id here is an int, while SignUpData keeps nationality as a String with no _id
     * suffix.
     */
    public static class Nationality {
        @SerializedName("description")
        @Expose
        String description;
        @SerializedName("nationality_id")
        @Expose
        int nationalityId;

        public String getDescription() {
            return description;
        }

        public int getNationalityId() {
            return nationalityId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setNationalityId(int nationalityId) {
            this.nationalityId = nationalityId;
        }
    }

    /**
     * Same pair as Religion, keyed ethnicity_id.
     */
    public static class Ethnicity {
        @SerializedName("description")
        @Expose
        String description;
        @SerializedName("ethnicity_id")
        @Expose
        int ethnicityId;

        public String getDescription() {
            return description;
        }

        public int getEthnicityId() {
            return ethnicityId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEthnicityId(int ethnicityId) {
            this.ethnicityId = ethnicityId;
        }
    }

    /**
     * Carries its own cityId plus the countryId of its country, so cities can be grouped under a
     * country by comparing those ints; no such filtering happens in this class.
     */
    public static class City {
        @SerializedName("city_id")
        @Expose
        int cityId;
        @SerializedName("country_id")
        @Expose
        int countryId;
        @SerializedName("description")
        @Expose
        String description;

        /**
         * getCityId and getCountryId both return int, so comparing them with a String id from
         * SignUpData needs a conversion first.
         */
        public int getCityId() {
            return cityId;
        }

        public int getCountryId() {
            return countryId;
        }

        public String getDescription() {
            return description;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * countryId here is the value City.countryId refers to by key name.
     */
    public static class Country {
        @SerializedName("country_id")
        @Expose
        int countryId;
        @SerializedName("description")
        @Expose
        String description;



        public int getCountryId() {
            return countryId;
        }

        /**
         * Returns the text Gson read from "description"; null if that key was absent.
         */
        public String getDescription() {
            return description;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * Same two-field shape, with education_id as the id key.
     */
    public static class Education {
        @SerializedName("description")
        @Expose
        String description;
        @SerializedName("education_id")
        @Expose
        int educationId;

        public String getDescription() {
            return description;
        }

        public int getEducationId() {
            return educationId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEducationId(int educationId) {
            this.educationId = educationId;
        }
    }

    /**
     * Field order differs from the other classes, which has no effect because Gson maps by key
     * name.
     */
    public static class Sex {

        @SerializedName("description")
        @Expose
        String description;

        @SerializedName("sex_id")
        @Expose
        int sexId;

        public String getDescription() {
            return description;
        }

        public int getSexId() {
            return sexId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSexId(int sexId) {
            this.sexId = sexId;
        }
    }

    /**
     * Its id key is relationship_id, whereas SignUpData names its field relationship_status_id, so
     * the two cannot be matched by name alone.
     */
    public static class Relationship {
        @SerializedName("description")
        @Expose
        String description;

        @SerializedName("relationship_id")
        @Expose
        int relationshipId;

        public String getDescription() {
            return description;
        }

        public int getRelationshipId() {
            return relationshipId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRelationshipId(int relationshipId) {
            this.relationshipId = relationshipId;
        }
    }

    /**
     * Salary options: description plus salary_id, mapped like Religion.
     */
    public static class Salary {
        @SerializedName("description")
        @Expose
        String description;

        @SerializedName("salary_id")
        @Expose
        int salaryId;

        public String getDescription() {
            return description;
        }

        public int getSalaryId() {
            return salaryId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSalaryId(int salaryId) {
            this.salaryId = salaryId;
        }
    }

    /**
     * Work options: description plus work_id.
     */
    public static class Work {
        @SerializedName("description")
        @Expose
        String description;

        @SerializedName("work_id")
        @Expose
        int workId;

        public String getDescription() {
            return description;
        }

        public int getWorkId() {
            return workId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setWorkId(int workId) {
            this.workId = workId;
        }
    }


    /**
     * Key music_practiced_id matches both the list key music_practiced and SignUpData's
     * music_practiced_id field name.
     */
    public static class MusicPracticed {
        @SerializedName("description")
        @Expose
        String description;
        @SerializedName("music_practiced_id")
        @Expose
        int musicPracticedId;

        public String getDescription() {
            return description;
        }

        public int getMusicPracticedId() {
            return musicPracticedId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMusicPracticedId(int musicPracticedId) {
            this.musicPracticedId = musicPracticedId;
        }
    }


    /**
     * Likewise music_style_id lines up by name with SignUpData's music_style_id.
     */
    public static class MusicStyle {
        @SerializedName("description")
        @Expose
        String description;
        @SerializedName("music_style_id")
        @Expose
        int musicStyleId;

        public String getDescription() {
            return description;
        }

        public int getMusicStyleId() {
            return musicStyleId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMusicStyleId(int musicStyleId) {
            this.musicStyleId = musicStyleId;
        }
    }
}
