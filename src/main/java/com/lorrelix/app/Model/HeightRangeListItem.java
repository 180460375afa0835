/*
 * Mutable pair of a height range id and its label, both strings, left null until the setters run.
 */
package com.lorrelix.app.Model;

public class HeightRangeListItem
{
    String height_range_id,height_range;

    public String getHeight_range_id() {
        return height_range_id;
    }

    public void setHeight_range_id(String height_range_id) {
        this.height_range_id = height_range_id;
    }

    public String getHeight_range() {
        return height_range;
    }

    public void setHeight_range(String height_range)
    {
        this.height_range = height_range;
    }
}
