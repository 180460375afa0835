/*
 * Gson model for a response carrying a numeric status, a status message and a result object. Each
 * property of the result object becomes a map entry, keyed by the property name, with an
 * IdentifyCategoryItem as its value. The inner Result class declares fixed age and height fields
 * of that same item type, while the outer result field uses the open-ended map instead.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetIdentifyAttributesResponse {

    /**
     * Boxed Integer, so it is null when the response has no status key; unboxing it to an int
     * would then throw.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("status_message")
    @Expose
    private String statusMessage;

    /**
     * Keys are the property names inside the JSON result object, such as age or height; any other
     * category name also becomes a key.
     */
    @SerializedName("result")
    @Expose
    private Map<String, IdentifyCategoryItem> identifyCategoryItemMap;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public Map<String, IdentifyCategoryItem> getIdentifyCategoryItemMap() {
        return identifyCategoryItemMap;
    }

    public void setIdentifyCategoryItemMap(Map<String, IdentifyCategoryItem> identifyCategoryItemMap) {
        this.identifyCategoryItemMap = identifyCategoryItemMap;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing instance; its age and
     * height keys match entries the outer map can also hold.
     */
    public class Result {

        @SerializedName("age")
        @Expose
        private IdentifyCategoryItem ageAttributes;

        @SerializedName("height")
        @Expose
        private IdentifyCategoryItem heightAttributes;

        public IdentifyCategoryItem getAgeAttributes() {
            return ageAttributes;
        }

        public void setAgeAttributes(IdentifyCategoryItem ageAttributes) {
            this.ageAttributes = ageAttributes;
        }

        public IdentifyCategoryItem getHeightAttributes() {
            return heightAttributes;
        }

        public void setHeightAttributes(IdentifyCategoryItem heightAttributes) {
            this.heightAttributes = heightAttributes;
        }
    }
}
