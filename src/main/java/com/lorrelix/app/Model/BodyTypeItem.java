/*
 * Holds a body type's id and name as two package-private strings, written through the setters and
 * declared with no getters.
 */
package com.lorrelix.app.Model;

/**
 * Plain holder filled through its setters.
 */
public class BodyTypeItem {

    String body_type_id,body_type_name;

    public void setBody_type_id(String body_type_id) {
        this.body_type_id = body_type_id;
    }

    public void setBody_type_name(String body_type_name) {
        this.body_type_name = body_type_name;
    }
}
