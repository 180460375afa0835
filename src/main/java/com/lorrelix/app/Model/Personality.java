/*
 * Attribute entry with one image per gender. Gson fills the four fields from the reply's
 * personality list, and the setters let the same class be rebuilt from a stored row. A caller
 * picks getMaleImage or getFemaleImage itself, since nothing here chooses by gender, and any field
 * left unset stays null.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from the attributes reply, and through the setters when read back from the local
 * table.
 */
public class Personality {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("male_image")
    @Expose
    private String maleImage;

    @SerializedName("female_image")
    @Expose
    private String femaleImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaleImage() {
        return maleImage;
    }

    public void setMaleImage(String maleImage) {
        this.maleImage = maleImage;
    }

    public String getFemaleImage() {
        return femaleImage;
    }

    public void setFemaleImage(String femaleImage) {
        this.femaleImage = femaleImage;
    }
}
