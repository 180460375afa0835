/*
 * Gson model of the matches list reply: the server's outcome in status and status_message, and the
 * matches themselves as MatchedItem entries in result.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetMatchesListResponse {

    /**
     * Boxed, so it is null when the key is missing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("status_message")
    @Expose
    private String statusMessage;

    @SerializedName("result")
    @Expose
    private ArrayList<MatchedItem> result;

    public Integer getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public ArrayList<MatchedItem> getResult() {
        return result;
    }
}
