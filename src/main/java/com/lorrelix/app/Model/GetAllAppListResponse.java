/*
 * Gson-mapped reply for the app list: a numeric status, boxed so that a missing key reads as null,
 * and the AppListItem entries in result.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllAppListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("result")
    @Expose
    private List<AppListItem> result;

    public Integer getStatus() {
        return status;
    }

    public List<AppListItem> getResult() {
        return result;
    }
}
