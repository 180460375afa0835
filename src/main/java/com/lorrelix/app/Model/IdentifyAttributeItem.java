/*
 * Gson-mapped group of three strings, id, value and gender, exposed through getters only. Each
 * field stays null when its key is missing, and gender is kept as the raw string sent.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of a category's "display" list.
 */
public class IdentifyAttributeItem {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("gender")
    @Expose
    private String gender;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getGender() {
        return gender;
    }
}
