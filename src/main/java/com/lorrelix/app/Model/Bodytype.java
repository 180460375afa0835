/*
 * Gson-mapped entry of the attributes reply's single bodytype list, read through getters only.
 * Both genders share that list, and the gender string is what tells a female entry from a male
 * one.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bodytype {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * "1" for the female list and "2" for the male list.
     */
    @SerializedName("gender")
    @Expose
    private String gender;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }
}
