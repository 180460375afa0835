package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InterestedIn {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The display label ("Female", "Male" or "Both"), not a gender code.
     */
    @SerializedName("gender")
    @Expose
    private String gender;

    public String getId() {
        return id;
    }

    public String getGender() {
        return gender;
    }
}
