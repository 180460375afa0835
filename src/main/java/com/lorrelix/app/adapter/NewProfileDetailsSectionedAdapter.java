/*
 * Shows profile detail categories as collapsible sections. Each header shows an icon picked by
 * section index, the title, the chosen value or "Choose One", and a colored match badge. Each body
 * row shows one value that can be picked. When the adapter is editable, a header tap passes
 * through the gender checks and then headerClicked, which keeps at most one section open and asks
 * NewMatchActivity to scroll when the last section opens. A tapped value goes to
 * NewMatchActivity.valueSelected. The adapter keeps a reference to the caller's section list, so
 * counts and texts follow that list.
 */
package com.lorrelix.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.sectionedrecyclerview.ItemCoord;
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.lorrelix.app.Model.MatchedProfileSectionListItem;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.R;
import com.lorrelix.app.activity.NewMatchActivity;

import java.util.ArrayList;

public class NewProfileDetailsSectionedAdapter extends SectionedRecyclerViewAdapter<NewProfileDetailsSectionedAdapter.MainVH>
{
    /**
     * The header click logic and the warning read index 0 as the gender section and indexes 3 to 5
     * as the sections that depend on it.
     */
    private ArrayList<MatchedProfileSectionListItem> al_section;
    Activity activity;
    /**
     * When false, headers hide the arrow, get the plain background and receive no click listener,
     * so sections cannot be toggled from the header.
     */
    private boolean isEditable;
    ArrayList<String> al_list;

    public NewProfileDetailsSectionedAdapter(Activity activity, ArrayList<MatchedProfileSectionListItem> al_section, boolean isEditable)
    {
        this.activity = activity;
        this.al_section = al_section;
        this.isEditable = isEditable;
    }

    @Override
    public int getSectionCount()
    {
        return al_section.size();
    }

    @Override
    public int getItemCount(int section)
    {
        // The row count of a section is the size of its body list; a section with 4 options gives
        // 4 rows under its header.
        return al_section.get(section).getArrayList().size();
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section_temp, boolean expanded)
    {
        MatchedProfileSectionListItem item = al_section.get(section_temp);


        // Icons are tied to positions 0 to 7. A ninth or later section gets no icon here and keeps
        // the image already in the view.
        switch (section_temp)
        {
            case 0: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_person); break;
            case 1: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_cake); break;
            case 2: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_ruler); break;
            case 3: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_eye); break;
            case 4: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_body_type); break;
            case 5: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_profession); break;
            case 6: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_personality); break;
            case 7: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_lifestyle); break;
        }

        // Scores of 0 or 1 hide the badge. A score of 2 gives a yellow badge and 3 a green one.
        // Higher scores show the badge without changing its background here.
        if(item.getMatchScore() > 1)
        {
            holder.ll_match.setVisibility(View.VISIBLE);

            switch (item.getMatchScore())
            {
                case 2:
                    holder.ll_match.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_yellow_with_corners));
                    break;
                case 3:
                    holder.ll_match.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_green_with_corners));
                    break;
            }
        }
        else
            holder.ll_match.setVisibility(View.GONE);

        if (isEditable)
        {
            holder.iv_drop_down.setVisibility(View.VISIBLE);

            // The listener is set again on each bind and captures this section index and holder.
            holder.ll_edit_underline.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // check gender, if any one in following 3, 4, 5 section is not choose one then show warning
                    if(section_temp == 0)
                        if(!al_section.get(0).getTitle_selected_value().equalsIgnoreCase("Choose One"))
                            showWarningDialog();

                    // Sections 3 to 5 open only when the gender value differs, ignoring case, from
                    // "Choose One". Every other section goes straight to headerClicked, including
                    // section 0 right after its warning check.
                    if(section_temp == 3 || section_temp == 4 || section_temp == 5)
                    {
                        if(!al_section.get(0).getTitle_selected_value().equalsIgnoreCase("Choose One"))
                            headerClicked(section_temp, holder);
                        else
                            Toast.makeText(activity, "Please select the gender field first", Toast.LENGTH_SHORT).show();
                    }
                    else
                        headerClicked(section_temp, holder);
                }
            });

            holder.ll_edit_underline.setBackgroundResource(R.drawable.layout_bottom_border);
        }
        else
        {
            holder.iv_drop_down.setVisibility(View.GONE);
            holder.ll_edit_underline.setBackgroundResource(R.drawable.layout_normal);
        }

        // The arrow image follows the expanded flag that the library passes to each header bind.
        if (expanded)
            holder.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_up_black);
        else
            holder.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_down_black);

        holder.tv_section_header.setText(item.getTitle() + ": ");


        // An empty stored value is displayed as "Choose One". Only the label changes; the item
        // keeps its empty value, which the gender checks do not treat as "Choose One".
        if (!item.getTitle_selected_value().isEmpty())
            holder.tv_choose.setText(item.getTitle_selected_value());
        else
            holder.tv_choose.setText("Choose One");



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder.tv_choose.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.tv_choose.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void onBindViewHolder(final MainVH vh, final int section, int itemPosition, int index)
    {
        final UserAboutMeSectionBodyItem userAboutMeSectionBodyItem = al_section.get(section).getArrayList().get(itemPosition);


        vh.tv_value.setText(userAboutMeSectionBodyItem.getBody_value());
        // A tap passes the section index and the tapped body item to
        // NewMatchActivity.valueSelected. Under any other host the tap does nothing.
        vh.tv_value.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (activity instanceof NewMatchActivity)
                    ((NewMatchActivity) activity).valueSelected(section, userAboutMeSectionBodyItem);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vh.tv_value.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            vh.tv_value.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void onBindFooterViewHolder(MainVH vh, int section)
    {

    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = null;

        // Any view type that is not a header, footers included, gets the body row layout.
        if (viewType == VIEW_TYPE_HEADER)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_profile_details_sectioned_header, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_overview_list_body_row, parent, false);

        return new MainVH(view);
    }

    /**
     * Works as an accordion toggle. An open section closes. Otherwise every section closes before
     * this one opens, so at most one is expanded. The arrow on the tapped holder is set directly
     * to match the new state.
     */
    private void headerClicked(final int section, final MainVH vh)
    {
        if (isSectionExpanded(section))
        {
            collapseSection(section);
            vh.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_down_black);
        }
        else
        {
            collapseAllSections();
            expandSection(section);

            // Opening the last section, for example index 7 of 8, asks NewMatchActivity to scroll
            // to the bottom.
            if (section == al_section.size() - 1)
                if (activity instanceof NewMatchActivity)
                    ((NewMatchActivity) activity).scrollingToBottom();

            vh.iv_drop_down.setImageResource(R.drawable.ic_arrow_drop_up_black);
        }
    }


    /**
     * Assigned only when the warning is first built. Once it is set, showWarningDialog shows
     * nothing more for this adapter.
     */
    private AlertDialog.Builder dialog;

    /**
     * Warns only if at least one of sections 3 to 5 is non-empty and at least one of them is not
     * "Choose One". For example, three "Choose One" values or three empty values give no warning.
     * Needs at least six sections, since it reads indexes 3 to 5.
     */
    private void showWarningDialog()
    {
        if(dialog == null)
        {
            if (!al_section.get(3).getTitle_selected_value().isEmpty() || !al_section.get(4).getTitle_selected_value().isEmpty() || !al_section.get(5).getTitle_selected_value().isEmpty())
            {
                if (!(al_section.get(3).getTitle_selected_value().equalsIgnoreCase("Choose One")) || !(al_section.get(4).getTitle_selected_value().equalsIgnoreCase("Choose One")) || !(al_section.get(5).getTitle_selected_value().equalsIgnoreCase("Choose One")))
                {
                    dialog = new AlertDialog.Builder(activity);
                    dialog.setMessage("If you make changes to this field, it will affect gender based selection.");
                    dialog.setCancelable(false);

                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        }
    }

    /**
     * One holder type serves both headers and body rows. findViewById returns null for ids missing
     * from the inflated layout, so each field can only be used on holders whose layout contains
     * its id.
     */
    public static class MainVH extends SectionedViewHolder implements View.OnClickListener
    {
        LinearLayout ll_choose_one, ll_match;
        TextView tv_value, tv_choose;
        TextView tv_section_header;
        ImageView iv_drop_down;
        ImageView iv_profile_detail_icon;
        LinearLayout ll_edit_underline;
        HorizontalScrollView hsc_view;

        private MainVH(View v)
        {
            super(v);

            ll_choose_one = (LinearLayout) v.findViewById(R.id.ll_choose_one);
            ll_edit_underline = (LinearLayout) v.findViewById(R.id.ll_edit_underline);
            tv_value = (TextView) v.findViewById(R.id.tv_value);
            tv_choose = (TextView) v.findViewById(R.id.tv_choose);
            tv_section_header = (TextView) v.findViewById(R.id.tv_section_header);
            iv_drop_down = (ImageView) v.findViewById(R.id.iv_drop_down);
            iv_profile_detail_icon = (ImageView) v.findViewById(R.id.iv_profile_detail_icon);
            ll_match = (LinearLayout) v.findViewById(R.id.ll_match);
        }

        @Override
        public void onClick(View view)
        {
            boolean isHeader = isHeader();
            boolean isFooter = isFooter();
            ItemCoord relativePosition = getRelativePosition();
            int section = relativePosition.section();
            int itemPosition = relativePosition.relativePos();
        }
    }
}
