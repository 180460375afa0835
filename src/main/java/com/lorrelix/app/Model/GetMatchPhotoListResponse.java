package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, because it is passed between activities as an Intent extra. It serves both the
 * user's and a match's photos.
 */
public class GetMatchPhotoListResponse implements Serializable {

    /**
     * Boxed Integer, so it is null when the key is missing from the response.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("status_message")
    @Expose
    private String statusMessage;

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
     * One photo. file_name is the full image URL, and ord "1" marks the main photo.
     */
    public static class Result implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("file_name")
        @Expose
        private String fileName;

        @SerializedName("ord")
        @Expose
        private String ord;

        public String getId() {
            return id;
        }

        public String getFileName() {
            return fileName;
        }

        public String getOrd() {
            return ord;
        }
    }
}
