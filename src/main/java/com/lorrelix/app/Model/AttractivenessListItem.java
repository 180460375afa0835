/*
 * Gson-mapped entry in which the JSON keys id, value and gender bind to differently named fields;
 * @Expose keeps each field when Gson is set to include only exposed fields.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttractivenessListItem {

    @SerializedName("id")
    @Expose
    private String attractiveness_id;
    @SerializedName("value")
    @Expose
    private String attractiveness_value;
    /**
     * Starts as an empty string, so gender stays non-null when the JSON has no gender key.
     */
    @SerializedName("gender")
    @Expose
    private String gender="";

    public String getAttractiveness_id() {
        return attractiveness_id;
    }

    public void setAttractiveness_id(String attractiveness_id) {
        this.attractiveness_id = attractiveness_id;
    }

    public String getAttractiveness_value() {
        return attractiveness_value;
    }

    public void setAttractiveness_value(String attractiveness_value) {
        this.attractiveness_value = attractiveness_value;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
