/*
 * Section that pairs a title and its selected value with a list of UserAboutMeSectionBodyItem
 * entries, all supplied by the single constructor.
 */
package com.lorrelix.app.Model;

import java.util.ArrayList;

public class UserAboutMeSectionListItem {
    String title, title_selected_value;
    ArrayList<UserAboutMeSectionBodyItem> arrayList;

    /**
     * Keeps the list reference as given, so later edits the caller makes to that list appear in
     * this section; setArrayList replaces the whole list.
     */
    public UserAboutMeSectionListItem(String title, String title_selected_value, ArrayList<UserAboutMeSectionBodyItem> arrayList)
    {
        this.title = title;
        this.title_selected_value = title_selected_value;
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
}
