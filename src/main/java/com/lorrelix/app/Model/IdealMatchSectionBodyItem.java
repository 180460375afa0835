/*
 * Body entry with an id, a value and a description; value and description default to empty
 * strings, while the id stays null unless it is set.
 */
package com.lorrelix.app.Model;

public class IdealMatchSectionBodyItem
{
    private String body_id;
    private String body_value="";
    private String description="";

    public IdealMatchSectionBodyItem()
    {

    }

    /**
     * Leaves description at its empty default; a null value argument replaces the empty default
     * with null.
     */
    public IdealMatchSectionBodyItem(String body_id, String body_value)
    {
        this.body_id = body_id;
        this.body_value = body_value;
    }

    public String getBody_id() {
        return body_id;
    }

    public void setBody_id(String body_id) {
        this.body_id = body_id;
    }

    public String getBody_value() {
        return body_value;
    }

    public void setBody_value(String body_value) {
        this.body_value = body_value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
