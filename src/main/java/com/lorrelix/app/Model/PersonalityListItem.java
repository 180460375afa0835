/*
 * Personality entry with an id, a name, and separate male and female image strings. The
 * no-argument constructor leaves all four fields null for the setters to fill.
 */
package com.lorrelix.app.Model;

public class PersonalityListItem
{
    String personality_id,personality_name,personality_male_image,personality_female_image;

    public PersonalityListItem()
    {

    }

    /**
     * All four parameters are strings, so arguments passed in the wrong order still compile; for
     * example, swapping the male and female images goes unnoticed until the wrong picture appears.
     */
    public PersonalityListItem(String personality_id, String personality_name, String personality_male_image, String personality_female_image)
    {
        this.personality_id = personality_id;
        this.personality_name = personality_name;
        this.personality_male_image = personality_male_image;
        this.personality_female_image = personality_female_image;
    }

    public String getPersonality_id() {
        return personality_id;
    }

    public String getPersonality_male_image() {
        return personality_male_image;
    }

    public void setPersonality_male_image(String personality_male_image) {
        this.personality_male_image = personality_male_image;
    }

    public String getPersonality_female_image() {
        return personality_female_image;
    }

    public void setPersonality_female_image(String personality_female_image) {
        this.personality_female_image = personality_female_image;
    }

    public void setPersonality_id(String personality_id) {
        this.personality_id = personality_id;
    }

    public String getPersonality_name() {
        return personality_name;
    }

    public void setPersonality_name(String personality_name) {
        this.personality_name = personality_name;
    }
}
