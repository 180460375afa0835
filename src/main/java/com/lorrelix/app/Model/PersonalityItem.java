/*
 * Mutable holder for a personality's id, name and image strings, all null until set. The id field
 * and its accessors use the personlity_ prefix, while name and image use personality_.
 */
package com.lorrelix.app.Model;

public class PersonalityItem
{
    String personlity_id,personality_name,personality_image;

    public String getPersonlity_id() {
        return personlity_id;
    }

    public void setPersonlity_id(String personlity_id) {
        this.personlity_id = personlity_id;
    }

    public String getPersonality_name() {
        return personality_name;
    }

    public void setPersonality_name(String personality_name) {
        this.personality_name = personality_name;
    }

    public String getPersonality_image() {
        return personality_image;
    }

    public void setPersonality_image(String personality_image) {
        this.personality_image = personality_image;
    }
}
