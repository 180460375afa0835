/*
 * Gson-mapped reply holding one user's saved profile: a boxed status plus a flat Result of
 * strings. Nothing is parsed here. Ids, heights and the comma-separated match lists stay raw text
 * for the caller to split and convert, and any key missing from the reply leaves its field null.
 * The Result has getters only, so it is a read-only snapshot of what the server sent.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllUserAttributesResponse {

    /**
     * Boxed Integer, so it is null when the key is missing from the response.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("result")
    @Expose
    private Result result;

    public Integer getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    /**
     * The user's stored profile. Every value is a string of ids; match_age, match_height_range and
     * match_bodytype hold comma-separated ids.
     */
    public static class Result {

        /**
         * Kept as the raw string sent; compare it as text, not as a number.
         */
        @SerializedName("gender")
        @Expose
        private String gender;

        /**
         * The dob stays text in whatever form the server sends; no date parsing happens here.
         */
        @SerializedName("dob")
        @Expose
        private String dob;

        /**
         * Height arrives as two strings, feet here and inches below; nothing in this class
         * combines them.
         */
        @SerializedName("height_in_feet")
        @Expose
        private String heightInFeet;

        @SerializedName("height_in_inches")
        @Expose
        private String heightInInches;

        @SerializedName("profession")
        @Expose
        private String profession;

        @SerializedName("bodytype")
        @Expose
        private String bodytype;

        @SerializedName("ethinicity")
        @Expose
        private String ethinicity;

        @SerializedName("interested_in")
        @Expose
        private String interestedIn;

        @SerializedName("personality")
        @Expose
        private String personality;

        @SerializedName("lifestyle")
        @Expose
        private String lifestyle;

        /**
         * Split on commas before use: "2,5" yields ids "2" and "5", while an empty string yields
         * one empty element with String.split.
         */
        @SerializedName("match_age")
        @Expose
        private String matchAge;

        @SerializedName("match_height_range")
        @Expose
        private String matchHeightRange;

        /**
         * The match_ fields pair with the user's own values above: bodytype, profession,
         * personality and lifestyle each appear once for the user and once under a match_ key.
         */
        @SerializedName("match_attractiveness")
        @Expose
        private String matchAttractiveness;

        @SerializedName("match_bodytype")
        @Expose
        private String matchBodytype;

        @SerializedName("match_profession")
        @Expose
        private String matchProfession;

        @SerializedName("match_personality")
        @Expose
        private String matchPersonality;

        @SerializedName("match_lifestyle")
        @Expose
        private String matchLifestyle;

        /**
         * The Java name keeps the key's underscore, so its getter is getProfile_picture rather
         * than camel case.
         */
        @SerializedName("profile_picture")
        @Expose
        private String profile_picture;

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }

        public String getHeightInFeet() {
            return heightInFeet;
        }

        public String getHeightInInches() {
            return heightInInches;
        }

        public String getProfession() {
            return profession;
        }

        public String getBodytype() {
            return bodytype;
        }

        public String getEthinicity() {
            return ethinicity;
        }

        public String getInterestedIn() {
            return interestedIn;
        }

        public String getPersonality() {
            return personality;
        }

        public String getLifestyle() {
            return lifestyle;
        }

        public String getMatchAge() {
            return matchAge;
        }

        public String getMatchHeightRange() {
            return matchHeightRange;
        }

        public String getMatchAttractiveness() {
            return matchAttractiveness;
        }

        public String getMatchBodytype() {
            return matchBodytype;
        }

        public String getMatchProfession() {
            return matchProfession;
        }

        public String getMatchPersonality() {
            return matchPersonality;
        }

        public String getMatchLifestyle() {
            return matchLifestyle;
        }

        public String getProfile_picture() {
            return profile_picture;
        }
    }
}
