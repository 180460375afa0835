/*
 * Section with a title, its selected value, an expandable flag and a list of body items, all set
 * by the constructor and changeable through the setters.
 */
package com.lorrelix.app.Model;

import java.util.ArrayList;

public class NewProfileDetailsSectionListItem
{
    String title, title_selected_value;
    /**
     * Primitive boolean, set by the constructor and by setExpandable.
     */
    boolean isExpandable;
    ArrayList<UserAboutMeSectionBodyItem> arrayList;

    public NewProfileDetailsSectionListItem(String title, String title_selected_value, boolean isExpandable, ArrayList<UserAboutMeSectionBodyItem> arrayList)
    {
        this.title = title;
        this.title_selected_value = title_selected_value;
        this.isExpandable = isExpandable;
        // Stored as passed, so the caller's list and this section share one instance.
        this.arrayList = arrayList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_selected_value() {
        return title_selected_value;
    }

    public void setTitle_selected_value(String title_selected_value) {
        this.title_selected_value = title_selected_value;
    }

    public ArrayList<UserAboutMeSectionBodyItem> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<UserAboutMeSectionBodyItem> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * The names isExpandable and setExpandable form a boolean property called expandable under
     * JavaBeans naming rules.
     */
    public boolean isExpandable() {
        return isExpandable;
    }

    public void setExpandable(boolean expandable) {
        isExpandable = expandable;
    }
}
