/*
 * Section with a title, the value selected for that title, a list of body items and an integer
 * match score, all set together by the single constructor.
 */
package com.lorrelix.app.Model;

import java.util.ArrayList;

public class MatchedProfileSectionListItem {
    String title, title_selected_value;
    ArrayList<UserAboutMeSectionBodyItem> arrayList;

    /**
     * Primitive int, so it is never null and reads 0 only if it is explicitly set to 0.
     */
    int matchScore;

    /**
     * No no-argument constructor, so every instance needs all four values; the list is stored as
     * passed and stays shared with the caller.
     */
    public MatchedProfileSectionListItem(String title, String title_selected_value, ArrayList<UserAboutMeSectionBodyItem> arrayList, int matchscore)
    {
        this.title = title;
        this.title_selected_value = title_selected_value;
        this.arrayList = arrayList;
        this.matchScore=matchscore;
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


    public int getMatchScore() {
        return matchScore;
    }

    public void setMatchScore(int matchScore) {
        this.matchScore = matchScore;
    }
}
