/*
 * Builds a sectioned RecyclerView of ideal-match attributes. Each IdealMatchSectionListItem
 * becomes a header with its title, an icon chosen by section position and its chosen values
 * joined, followed by one tappable row per option in its list. In edit mode, tapping the header's
 * ll_edit_underline opens that section after closing the others, and the arrow image is switched
 * to match. Row taps go to the host activity, picked by its runtime type, along with the section
 * index and the tapped item.
 */
package com.lorrelix.app.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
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
import com.lorrelix.app.Model.IdealMatchSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.activity.EditIdealMatchActivity;
import com.lorrelix.app.activity.MyIdealMatchMainActivity;
import com.lorrelix.app.activity.ProfileOverviewActivity;

import java.util.ArrayList;

/**
 * Adapter with one header per IdealMatchSectionListItem and one body row per entry in that item's
 * getArrayList(). Headers can expand or collapse only when isEditable is true.
 */
public class IdealMatchSectionedAdapter extends SectionedRecyclerViewAdapter<IdealMatchSectionedAdapter.MainVH> {

    /**
     * Held by reference from the caller, so the host and adapter see the same list; a section's
     * index here is both the icon key and the index reported on row taps.
     */
    ArrayList<IdealMatchSectionListItem> al_section;
    ArrayList<String> al_list;
    Activity activity;
    /**
     * Read on every header bind to decide whether the toggle listener, the visible arrow and the
     * bottom-border background are used.
     */
    boolean isEditable = false;

    public IdealMatchSectionedAdapter(Activity activity, ArrayList<IdealMatchSectionListItem> al_section, boolean isEditable) {
        this.activity = activity;
        this.al_section = al_section;
        this.isEditable = isEditable;
    }

    @Override
    public int getSectionCount() {
        // One header per list element; an empty list shows nothing.
        return al_section.size();
    }

    @Override
    public int getItemCount(int section) {
        // Rows come from the option list getArrayList(), while the chosen list getSel_list() only
        // feeds the header text.
        return al_section.get(section).getArrayList().size();
    }

    @Override
    public void onBindHeaderViewHolder(final MainVH holder, final int section_temp, boolean expand) {
        final IdealMatchSectionListItem item = al_section.get(section_temp);

        // The icon depends only on position: sections 0 to 6 get fixed icons, and any higher index
        // sets none, so the view keeps the image it already had.
        switch (section_temp) {
            case 0:
                holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_cake);
                break;
            case 1:
                holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_ruler);
                break;
            case 2:
                holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_eye);
                break;
            case 3:
                holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_body_type);
                break;
            case 4:
                holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_profession);
                break;
            case 5:
                holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_personality);
                break;
            case 6:
                holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_lifestyle);
                break;
        }

        if (isEditable) {
            holder.iv_drop_down.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so it always uses the current holder and
            // section index of a recycled view.
            holder.ll_edit_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The expanded state is read from the adapter when the tap happens rather than
                    // from the bind-time expand flag, so toggles made after binding are taken into
                    // account.
                    if (isSectionExpanded(section_temp)) {
                        collapseSection(section_temp);
                        holder.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_down_black);
                    } else {
                        // only one section is expanded at a time
                        collapseAllSections();
                        expandSection(section_temp);

                        // Only when the final section opens, and only for a
                        // ProfileOverviewActivity host, is the host asked to scroll to the bottom.
                        if (section_temp == al_section.size() - 1) {
                            if (activity instanceof ProfileOverviewActivity) {
                                ((ProfileOverviewActivity) activity).scrollingToBottom();
                            }
                        }

                        holder.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_up_black);
                    }
                }
            });

            holder.ll_edit_underline.setBackgroundResource(R.drawable.layout_bottom_border);
        } else {
            holder.iv_drop_down.setVisibility(View.GONE);
            holder.ll_edit_underline.setBackgroundResource(R.drawable.layout_normal);
        }

        // On each bind the arrow is set again from the library's expand flag, which replaces
        // whatever image the click handler left on a recycled holder.
        if (expand) {
            holder.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_up_black);
        } else {
            holder.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_down_black);
        }

        // For example, a title of "Age" shows as "Age: ", followed by the chosen values in
        // tv_choose.
        holder.tv_section_header.setText(item.getTitle() + ": ");
        // The chosen values are shown joined. Nothing chosen (an empty list, or only the seeded
        // rows with an empty value) shows the "Choose One" placeholder instead.
        String selected_values = selectedValues(item.getSel_list());
        if (!selected_values.equals("")) {
            holder.tv_choose.setText(selected_values);
        } else {
            holder.tv_choose.setText("Choose One");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder.tv_choose.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.tv_choose.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    /**
     * Joins the non-empty values of the chosen items with ", ", or gives "" when there are none.
     */
    public static String selectedValues(ArrayList<UserAboutMeSectionBodyItem> sel_list) {
        // Starts empty so the first non-empty value is added without a separator; sel_list must
        // not be null, since the for-each loop would throw.
        String selected_values = "";
        for (UserAboutMeSectionBodyItem selectedItem : sel_list) {
            if (!TextUtils.isEmpty(selectedItem.getBody_value())) {
                // Example: body values "Blue", "" and "Green" give "Blue" and then "Blue, Green";
                // the empty entry is skipped and never adds a comma.
                selected_values = selected_values.equals("") ? selectedItem.getBody_value() : selected_values + ", " + selectedItem.getBody_value();
            }
        }
        return selected_values;
    }

    @Override
    public void onBindViewHolder(MainVH holder, final int section, int relativePosition, int absolutePosition) {

        // The item at this position is captured as final, so the listener passes that exact object
        // to the host.
        final UserAboutMeSectionBodyItem userAboutMeSectionBodyItem=al_section.get(section).getArrayList().get(relativePosition);
        holder.tv_value.setText(userAboutMeSectionBodyItem.getBody_value());
        holder.tv_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The third argument is always true for both editing hosts; a host of any other
                // type does nothing.
                if (activity instanceof ProfileOverviewActivity) {
                    // values are read-only on the profile overview
                } else if (activity instanceof MyIdealMatchMainActivity) {
                    ((MyIdealMatchMainActivity) activity).valueSelectedForIdealMatch(section, userAboutMeSectionBodyItem, true);
                } else if (activity instanceof EditIdealMatchActivity) {
                    ((EditIdealMatchActivity) activity).valueSelectedForIdealMatch(section, userAboutMeSectionBodyItem, true);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder.tv_value.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.tv_value.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The library's VIEW_TYPE_HEADER selects the header layout, and every other view type gets
        // the body row layout.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType == VIEW_TYPE_HEADER ?
                        R.layout.new_profile_details_sectioned_header :
                        R.layout.profile_overview_list_body_row, parent, false);
        return new MainVH(v);
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, final int section) {
    }

    /**
     * View Holder
     */
    public static class MainVH extends SectionedViewHolder implements View.OnClickListener {

        /**
         * A single holder class serves both layouts, so the views that a layout lacks stay null;
         * header fields are used only in header binding and tv_value only in row binding.
         */
        ImageView iv_drop_down, iv_profile_detail_icon;
        LinearLayout ll_choose_one, ll_edit_underline;
        TextView tv_value, tv_choose, tv_section_header;

        public MainVH(View itemView) {
            super(itemView);
            ll_choose_one = (LinearLayout) itemView.findViewById(R.id.ll_choose_one);
            ll_edit_underline = (LinearLayout) itemView.findViewById(R.id.ll_edit_underline);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            tv_choose = (TextView) itemView.findViewById(R.id.tv_choose);
            tv_section_header = (TextView) itemView.findViewById(R.id.tv_section_header);
            iv_drop_down = (ImageView) itemView.findViewById(R.id.iv_drop_down);
            iv_profile_detail_icon = (ImageView) itemView.findViewById(R.id.iv_profile_detail_icon);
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
