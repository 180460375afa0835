/*
 * Serializable record of a matched profile that Gson reads from JSON. Snake_case keys such as
 * full_name and profile_picture bind to camelCase fields, while keys such as profile_score and
 * date_count keep their JSON names. Every field is a String, including score, profile_score and
 * date_count, so callers must parse any number themselves. The archieved and detailsSaved fields
 * carry no annotations and are normally filled through their setters.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * fields changes it, and forms serialized earlier then fail to read back.
 */
public class MatchedItem implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("full_name")
    @Expose
    private String fullName;

    @SerializedName("profession")
    @Expose
    private String profession;

    @SerializedName("meeting_place")
    @Expose
    private String meetingPlace;

    @SerializedName("age_range")
    @Expose
    private String ageRange;

    @SerializedName("height_range")
    @Expose
    private String heightRange;

    @SerializedName("attractiveness")
    @Expose
    private String attractiveness;

    @SerializedName("bodytype")
    @Expose
    private String bodytype;

    @SerializedName("personality")
    @Expose
    private String personality;

    @SerializedName("lifestyle")
    @Expose
    private String lifestyle;

    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;

    /**
     * Kept as text; Gson also accepts a JSON number here, so a score sent as 87 becomes the string
     * "87".
     */
    @SerializedName("score")
    @Expose
    private String score;

    /**
     * Separate from score, and no relation between the two values is enforced here.
     */
    @SerializedName("profile_score")
    @Expose
    private String profile_score;

    @SerializedName("date_count")
    @Expose
    private String date_count;


    @SerializedName("gender")
    @Expose
    private String gender;

    private String archieved;

    /**
     * Like archieved, it is unannotated: it is set through setDetailsSaved or a JSON key named
     * detailsSaved, and dropped under an expose-only Gson.
     */
    private String detailsSaved;


    public String getDetailsSaved() {
        return detailsSaved;
    }

    public void setDetailsSaved(String detailsSaved) {
        this.detailsSaved = detailsSaved;
    }


    public String getArchieved() {
        return archieved;
    }

    public void setArchieved(String archieved) {
        this.archieved = archieved;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getMeetingPlace() {
        return meetingPlace;
    }

    public void setMeetingPlace(String meetingPlace) {
        this.meetingPlace = meetingPlace;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getHeightRange() {
        return heightRange;
    }

    public void setHeightRange(String heightRange) {
        this.heightRange = heightRange;
    }

    public String getAttractiveness() {
        return attractiveness;
    }

    public void setAttractiveness(String attractiveness) {
        this.attractiveness = attractiveness;
    }

    public String getBodytype() {
        return bodytype;
    }

    public void setBodytype(String bodytype) {
        this.bodytype = bodytype;
    }

    public String getPersonality() {
        return personality;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public String getLifestyle() {
        return lifestyle;
    }

    public void setLifestyle(String lifestyle) {
        this.lifestyle = lifestyle;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getDate_count() {
        return date_count;
    }

    public void setDate_count(String date_count) {
        this.date_count = date_count;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getProfile_score() {
        return profile_score;
    }

    public void setProfile_score(String profile_score) {
        this.profile_score = profile_score;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
