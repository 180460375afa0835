/*
 * Plain mutable pair of an ethinicity id and name, both strings, with only the default
 * constructor, so both start null.
 */
package com.lorrelix.app.Model;

public class EthinicityListItem {

    String ethinicity_id,ethinicity_name;

    public String getEthinicity_id() {
        return ethinicity_id;
    }

    public void setEthinicity_id(String ethinicity_id) {
        this.ethinicity_id = ethinicity_id;
    }

    public String getEthinicity_name() {
        return ethinicity_name;
    }

    public void setEthinicity_name(String ethinicity_name) {
        this.ethinicity_name = ethinicity_name;
    }
}
