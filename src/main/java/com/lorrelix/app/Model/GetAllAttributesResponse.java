/*
 * Gson-mapped reply that carries every attribute catalogue in one call: a boxed status and a
 * Result with one list per attribute key, each typed to its own entry class. Nothing initialises
 * the fields, so a list is null whenever its key is absent from the reply, and a caller checks the
 * status and then the list before iterating. The getters return the deserialised lists themselves
 * rather than copies, so a change one caller makes to a list is seen by every later reader of the
 * same Result.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllAttributesResponse {

    /**
     * Boxed Integer, so it is null when the key is missing from the response.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Null when the reply has no result object; read getStatus first, then check this before
     * calling its getters.
     */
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
     * The option catalogues, one list per attribute.
     */
    public static class Result {

        /**
         * The Java field names can change freely, but each SerializedName must match the reply's
         * key exactly, or that list stays null.
         */
        @SerializedName("bodytype")
        @Expose
        private List<Bodytype> bodytype;

        @SerializedName("ethinicity")
        @Expose
        private List<Ethinicity> ethinicity;

        @SerializedName("interested_in")
        @Expose
        private List<InterestedIn> interestedIn;

        @SerializedName("personality")
        @Expose
        private List<Personality> personality;

        @SerializedName("lifestyle")
        @Expose
        private List<Lifestyle> lifestyle;

        @SerializedName("age_range")
        @Expose
        private List<AgeRange> ageRange;

        @SerializedName("height_match_range")
        @Expose
        private List<HeightMatchRange> heightMatchRange;

        @SerializedName("profession")
        @Expose
        private List<Profession> profession;

        @SerializedName("attractiveness")
        @Expose
        private List<AttractivenessListItem> attractiveness;

        public List<Bodytype> getBodytype() {
            return bodytype;
        }

        public List<Ethinicity> getEthinicity() {
            return ethinicity;
        }

        public List<InterestedIn> getInterestedIn() {
            return interestedIn;
        }

        public List<Personality> getPersonality() {
            return personality;
        }

        public List<Lifestyle> getLifestyle() {
            return lifestyle;
        }

        public List<AgeRange> getAgeRange() {
            return ageRange;
        }

        public List<HeightMatchRange> getHeightMatchRange() {
            return heightMatchRange;
        }

        public List<Profession> getProfession() {
            return profession;
        }

        public List<AttractivenessListItem> getAttractiveness() {
            return attractiveness;
        }

        /**
         * Nested inside Result, unlike the other entry types, so outside code names it
         * GetAllAttributesResponse.Result.Ethinicity.
         */
        public static class Ethinicity {

            @SerializedName("id")
            @Expose
            private String id;

            @SerializedName("name")
            @Expose
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
