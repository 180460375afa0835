/*
 * Gson model of the intro slider reply: status and status_message give the outcome, and result
 * holds one Result per slide in the order the server sends them.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LaunchSlidersResult {

    /**
     * A number here, unlike the string status of the leaving-feedback reply; boxed, so it is null
     * when the key is missing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("status_message")
    @Expose
    private String statusMessage;

    /**
     * Null, not empty, when the reply has no result key.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result;

    public Integer getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    /**
     * One intro slide: the full image URL and its title and description text.
     */
    public static class Result {

        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("description")
        @Expose
        private String description;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
