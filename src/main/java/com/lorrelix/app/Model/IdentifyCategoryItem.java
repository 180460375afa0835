/*
 * Gson model for one category that pairs a display list of IdentifyAttributeItem with a scoring
 * map whose values are lists of IdentifyScoreItem.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class IdentifyCategoryItem {
    @Expose
    @SerializedName("display")
    private List<IdentifyAttributeItem> displayAttributes;

    /**
     * Keyed by the property names of the JSON scoring object; if scoring is missing from the JSON,
     * this field stays null rather than becoming an empty map.
     */
    @Expose
    @SerializedName("scoring")
    private Map<String, List<IdentifyScoreItem>> scoreMap;

    public List<IdentifyAttributeItem> getDisplayAttributes() {
        return displayAttributes;
    }

    public void setDisplayAttributes(List<IdentifyAttributeItem> displayAttributes) {
        this.displayAttributes = displayAttributes;
    }

    public Map<String, List<IdentifyScoreItem>> getScoreMap() {
        return scoreMap;
    }

    public void setScoreMap(Map<String, List<IdentifyScoreItem>> scoreMap) {
        this.scoreMap = scoreMap;
    }
}
