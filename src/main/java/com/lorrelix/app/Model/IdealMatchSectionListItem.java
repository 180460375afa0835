/*
 * Section holding a title, a full list of UserAboutMeSectionBodyItem entries and a second list,
 * sel_list, of the same type.
 */
package com.lorrelix.app.Model;

import java.util.ArrayList;

public class IdealMatchSectionListItem {

    private String title;

    private ArrayList<UserAboutMeSectionBodyItem> arrayList;
    private ArrayList<UserAboutMeSectionBodyItem> sel_list;


    /**
     * Stores both lists as given, without copying, so this section and the caller share them and a
     * change made through either is seen by both.
     */
    public IdealMatchSectionListItem(String title, ArrayList<UserAboutMeSectionBodyItem> arrayList, ArrayList<UserAboutMeSectionBodyItem> sel_list)
    {
        this.title = title;
        this.arrayList = arrayList;
        this.sel_list = sel_list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public ArrayList<UserAboutMeSectionBodyItem> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<UserAboutMeSectionBodyItem> arrayList) {
        this.arrayList = arrayList;
    }

    public ArrayList<UserAboutMeSectionBodyItem> getSel_list() {
        return sel_list;
    }

    public void setSel_list(ArrayList<UserAboutMeSectionBodyItem> sel_list) {
        this.sel_list = sel_list;
    }
}
