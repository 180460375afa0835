/*
 * Mutable holder for a category with a selected id and value, plus a details_saved string. The
 * three-argument constructor fills the first three fields and leaves details_saved null until its
 * setter runs.
 */
package com.lorrelix.app.Model;

public class AboutYouTableItem
{
    /**
     * Package-private fields, so code in the same package can read or write them without going
     * through the accessors.
     */
    String category,selected_id,selected_value, details_saved;;

    public AboutYouTableItem(String category, String selected_id, String selected_value)
    {
        this.category = category;
        this.selected_id = selected_id;
        this.selected_value = selected_value;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public AboutYouTableItem()
    {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSelected_id() {
        return selected_id;
    }

    public void setSelected_id(String selected_id) {
        this.selected_id = selected_id;
    }

    public String getSelected_value() {
        return selected_value;
    }

    public void setSelected_value(String selected_value) {
        this.selected_value = selected_value;
    }

    public String getDetails_saved() {
        return details_saved;
    }

    public void setDetails_saved(String details_saved) {
        this.details_saved = details_saved;
    }
}
