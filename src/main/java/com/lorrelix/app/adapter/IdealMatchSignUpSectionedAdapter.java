package com.lorrelix.app.adapter;

import android.app.Activity;

import com.lorrelix.app.Model.IdealMatchSectionListItem;
import com.lorrelix.app.Model.UserAboutMeSectionListItem;

import java.util.ArrayList;

/**
 * The sign-up ideal-match list (MyIdealMatchActivity2): UserAboutMeSectionedAdapter shown over
 * IdealMatchSectionListItem sections. Each header shows the values chosen so far, or "Choose One".
 * Value taps and the scroll on opening the last section are routed by the base adapter.
 */
public class IdealMatchSignUpSectionedAdapter extends UserAboutMeSectionedAdapter {

    ArrayList<IdealMatchSectionListItem> al_ideal_match_section;

    public IdealMatchSignUpSectionedAdapter(Activity activity, ArrayList<IdealMatchSectionListItem> al_ideal_match_section) {
        super(activity, new ArrayList<UserAboutMeSectionListItem>());
        this.al_ideal_match_section = al_ideal_match_section;
    }

    /**
     * The host replaces its section items on every pick and then notifies this adapter. The
     * sections the base adapter reads are rebuilt from them here, because the count is read
     * before anything is bound.
     */
    @Override
    public int getSectionCount() {
        al_section.clear();
        for (IdealMatchSectionListItem item : al_ideal_match_section) {
            String selected_values = IdealMatchSectionedAdapter.selectedValues(item.getSel_list());
            al_section.add(new UserAboutMeSectionListItem(item.getTitle(), selected_values.equals("") ? "Choose One" : selected_values, item.getArrayList()));
        }
        return al_section.size();
    }
}
