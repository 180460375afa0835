/*
 * Shows "about me" style choices in a sectioned RecyclerView. Each UserAboutMeSectionListItem
 * gives a header with its title, its stored selected value and an arrow, followed by one row per
 * option. Tapping a header's ll_choose_one always toggles that section, closing the others first,
 * because there is no edit-mode switch. Row taps go to the host activity, picked by its runtime
 * type, with the section index and the tapped item.
 */
package com.lorrelix.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.sectionedrecyclerview.ItemCoord;
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.Model.UserAboutMeSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.activity.AddNewMatchActivity;
import com.lorrelix.app.activity.MyIdealMatchActivity2;
import com.lorrelix.app.activity.UserAboutmeActivity;

import java.util.ArrayList;

public class UserAboutMeSectionedAdapter extends SectionedRecyclerViewAdapter<UserAboutMeSectionedAdapter.MainVH> {

    /**
     * Held by reference from the caller; the number of sections and the rows in each are read from
     * it on every count request.
     */
    ArrayList<UserAboutMeSectionListItem> al_section;
    ArrayList<String> al_list;
    Activity activity;

    public UserAboutMeSectionedAdapter(Activity activity, ArrayList<UserAboutMeSectionListItem> al_section) {
        this.activity = activity;
        this.al_section = al_section;
    }

    @Override
    public int getSectionCount() {
        return al_section.size();
    }

    @Override
    public int getItemCount(int section) {
        // The row count is the size of the item's option list, so a section with no options shows
        // only its header.
        return al_section.get(section).getArrayList().size();
    }

    @Override
    public void onBindHeaderViewHolder(final MainVH holder, final int section_temp, boolean expand) {
        final UserAboutMeSectionListItem item = al_section.get(section_temp);
        holder.tv_section_header.setText(item.getTitle());

        if (expand) {
            holder.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_up_black);
        } else {
            holder.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_down_black);
        }

        // The stored selected value is shown exactly as it is, with no placeholder, so an empty
        // value leaves tv_choose blank.
        holder.tv_choose.setText(item.getTitle_selected_value());
        // The activity is set only in the constructor, so for an AddNewMatchActivity host every
        // header hides its title, and for any other host the title stays as the layout sets it.
        if (activity instanceof AddNewMatchActivity)
        {
            holder.tv_section_header.setVisibility(View.GONE);
        }

        // The listener is set again on each bind, so a recycled header toggles its current
        // section, whose state is read from the adapter when the tap happens.
        holder.ll_choose_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSectionExpanded(section_temp)) {
                    collapseSection(section_temp);
                    holder.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_down_black);
                } else {
                    // only one section is expanded at a time
                    collapseAllSections();
                    expandSection(section_temp);

                    // Only when the final section opens, and only for a MyIdealMatchActivity2
                    // host, is the host asked to scroll to the bottom.
                    if (section_temp == al_section.size() - 1) {
                        if (activity instanceof MyIdealMatchActivity2) {
                            ((MyIdealMatchActivity2) activity).scrollingToBottom();
                        }
                    }

                    holder.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_up_black);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(MainVH holder, final int section, int relativePosition, int absolutePosition) {

        // The tapped item is captured per bind, so the listener reports the object at this exact
        // section and position.
        final UserAboutMeSectionBodyItem userAboutMeSectionBodyItem=al_section.get(section).getArrayList().get(relativePosition);
        holder.tv_value.setText(userAboutMeSectionBodyItem.getBody_value());
        holder.tv_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection is routed by host type. Any other host ignores the tap.
                    // MyIdealMatchActivity2 (through IdealMatchSignUpSectionedAdapter) takes
                    // several values, so it gets multi_selection true and applies its caps.
                    if (activity instanceof UserAboutmeActivity) {
                        ((UserAboutmeActivity) activity).valueSelected(section,userAboutMeSectionBodyItem);
                    } else if (activity instanceof MyIdealMatchActivity2) {
                        ((MyIdealMatchActivity2) activity).valueSelected(section, userAboutMeSectionBodyItem, true);
                    } else if (activity instanceof AddNewMatchActivity) {
                        ((AddNewMatchActivity) activity).valueSelected( section, userAboutMeSectionBodyItem);
                    }
                }
        });
    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // VIEW_TYPE_HEADER selects the header layout, and every other view type is inflated from
        // the body row layout.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType == VIEW_TYPE_HEADER ?
                        R.layout.user_about_me_header :
                        R.layout.user_about_me_body_row, parent, false);
        return new MainVH(v);
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, final int section) {
    }

    /**
     * View Holder
     */
    public static class MainVH extends SectionedViewHolder implements View.OnClickListener {

        ImageView iv_drop_down;
        LinearLayout ll_choose_one;
        TextView tv_value, tv_choose, tv_section_header;

        /**
         * One holder class covers both layouts, so a view missing from the inflated layout stays
         * null and is used only by the matching bind method.
         */
        public MainVH(View itemView) {
            super(itemView);
            ll_choose_one = (LinearLayout) itemView.findViewById(R.id.ll_choose_one);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            tv_choose = (TextView) itemView.findViewById(R.id.tv_choose);
            tv_section_header = (TextView) itemView.findViewById(R.id.tv_section_header);
            iv_drop_down = (ImageView) itemView.findViewById(R.id.iv_drop_down);
        }

        @Override
        public void onClick(View v) {
            boolean isHeader = isHeader();
            boolean isFooter = isFooter();
            ItemCoord coord = getRelativePosition();
            final int sectionIndex = coord.section();
            final int itemIndex = coord.relativePos();

        }
    }

}
