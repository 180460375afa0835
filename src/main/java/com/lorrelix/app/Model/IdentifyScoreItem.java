package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of a "scoring" list: the id of a match attribute and its score.
 */
public class IdentifyScoreItem {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Boxed Integer, so it is null when the key is missing.
     */
    @SerializedName("score")
    @Expose
    private Integer score;

    public String getId() {
        return id;
    }

    public Integer getScore() {
        return score;
    }
}
