/*
 * Shows the about-you profile categories as collapsible sections. Headers carry an icon, a title
 * and the current value; rows list the values that can be chosen. The adapter works under
 * ProfileOverviewActivity or EditProfileActivity. Both hosts get the same layouts and backgrounds,
 * and a tapped value is forwarded to the host's valueSelected with its section index. When
 * editable, a header tap opens that section after closing all others, or closes it if it was open.
 * Tapping section 3 first raises a warning dialog that appears at most once. The constructor also
 * builds zero-padded height labels for feet and inches.
 */
package com.lorrelix.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.sectionedrecyclerview.ItemCoord;
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.Model.UserAboutMeSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.activity.EditProfileActivity;
import com.lorrelix.app.activity.ProfileOverviewActivity;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;
import java.util.List;

public class ProfileOverviewAboutYouSectionedAdapter extends SectionedRecyclerViewAdapter<ProfileOverviewAboutYouSectionedAdapter.MainVH>
{
    /**
     * The caller's list, held by reference. Its size gives the section count, and each entry's
     * body list gives that section's rows.
     */
    private ArrayList<UserAboutMeSectionListItem> al_section;
    Activity activity;
    private boolean isEditable;
    private Utility utility;

    /**
     * Two-character labels: al_height holds "03" to "07" (5 entries) and al_height_inch holds "00"
     * to "12" (13 entries).
     */
    private List<String> al_height, al_height_inch;

    ArrayList<String> al_list;

    private AlertDialog.Builder dialog;

    public ProfileOverviewAboutYouSectionedAdapter(Activity activity, ArrayList<UserAboutMeSectionListItem> al_section, boolean isEditable)
    {
        this.activity = activity;
        this.al_section = al_section;
        this.isEditable = isEditable;
        utility = new Utility();

        al_height = new ArrayList<String>();
        al_height_inch = new ArrayList<String>();

        // Every value in this loop is a single digit, so the "0" prefix always gives two
        // characters; for example, 3 becomes "03".
        for(int index = 3; index <= 7; index ++)
            al_height.add("0" + index);

        for(int index = 0; index <= 12; index ++)
        {
            // Only 0 to 9 get the prefix, so 9 becomes "09" while 10 stays "10" rather than "010".
            if(index < 10)
                al_height_inch.add("0" + index);
            else
                al_height_inch.add("" + index);
        }
    }

    @Override
    public int getSectionCount()
    {
        return al_section.size();
    }

    @Override
    public int getItemCount(int section)
    {
        return al_section.get(section).getArrayList().size();
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section_temp, boolean expanded)
    {
        UserAboutMeSectionListItem item = al_section.get(section_temp);


        // Icons are tied to positions 0 to 5. Later sections get no icon here and keep the image
        // already in the view.
        switch (section_temp)
        {
            case 0: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_profession); break;
            case 1: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_body_type); break;
            case 2: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_ethnicity); break;
            case 3: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_eye); break;
            case 4: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_personality); break;
            case 5: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_lifestyle); break;
        }

        if (isEditable)
        {
            holder.iv_drop_down.setVisibility(View.VISIBLE);

            // The listener is set again on each bind and captures this section index and holder.
            holder.ll_edit_underline.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A tap on section 3 goes through showWarningDialog before the toggle. The
                    // kept builder limits the dialog to one showing per adapter.
                    if(section_temp == 3)
                        showWarningDialog();

                    // Opening a section closes every section first, so at most one is expanded at
                    // a time.
                    if (isSectionExpanded(section_temp))
                    {
                        collapseSection(section_temp);
                        holder.iv_drop_down.setRotation(180);
                    }
                    else
                    {
                        collapseAllSections();
                        expandSection(section_temp);
                        holder.iv_drop_down.setRotation(0);
                    }
                }
            });

            // Both hosts get the same bottom-border background. Any other host keeps the layout's
            // own background.
            if (activity instanceof ProfileOverviewActivity)
                holder.ll_edit_underline.setBackgroundResource(R.drawable.layout_bottom_border);
            else if (activity instanceof EditProfileActivity)
            {
                holder.ll_edit_underline.setBackgroundResource(R.drawable.layout_bottom_border);
            }
        }
        else
        {

            holder.iv_drop_down.setVisibility(View.GONE);

            if (activity instanceof ProfileOverviewActivity)
                holder.ll_edit_underline.setBackgroundResource(R.drawable.layout_normal);
            else if (activity instanceof EditProfileActivity)
                holder.ll_edit_underline.setBackgroundResource(R.drawable.layout_normal);
        }

        // The rotation is recalculated from the library's expanded flag on every bind: 180 degrees
        // when open, 0 when closed.
        if (expanded)
            holder.iv_drop_down.setRotation(180);
        else
            holder.iv_drop_down.setRotation(0);

        // Title and value are set only under the two known hosts. The value is shown as stored,
        // even if it is empty.
        if (activity instanceof ProfileOverviewActivity)
        {
            holder.tv_section_header.setText(item.getTitle() + ": ");
            holder.tv_choose.setText(item.getTitle_selected_value());
        } else if (activity instanceof EditProfileActivity)
        {
            holder.tv_section_header.setText(item.getTitle() + ": ");
            holder.tv_choose.setText(item.getTitle_selected_value());
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            holder.tv_choose.setEllipsize(TextUtils.TruncateAt.END);
        else
            holder.tv_choose.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onBindViewHolder(MainVH vh, final int section, int itemPosition, int index)
    {
        final UserAboutMeSectionBodyItem userAboutMeSectionBodyItem = al_section.get(section).getArrayList().get(itemPosition);
        vh.tv_value.setText(userAboutMeSectionBodyItem.getBody_value());

        vh.tv_value.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Forwards the section index and tapped item to whichever of the two host
                // activities is showing the list.
                if (activity instanceof ProfileOverviewActivity)
                    ((ProfileOverviewActivity) activity).valueSelected(section, userAboutMeSectionBodyItem);
                else if (activity instanceof EditProfileActivity)
                    ((EditProfileActivity) activity).valueSelected(section, userAboutMeSectionBodyItem);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            vh.tv_value.setEllipsize(TextUtils.TruncateAt.END);
        else
            vh.tv_value.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onBindFooterViewHolder(MainVH vh, int section)
    {

    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = null;

        // Both hosts use the same pair of layouts: the header layout for headers and the body row
        // layout for every other view type.
        if (activity instanceof ProfileOverviewActivity)
        {
            if (viewType == VIEW_TYPE_HEADER)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_overview_about_you_sectioned_header, parent, false);
            else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_overview_list_body_row, parent, false);
        } else if (activity instanceof EditProfileActivity)
        {
            if (viewType == VIEW_TYPE_HEADER)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_overview_about_you_sectioned_header, parent, false);
            else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_overview_list_body_row, parent, false);
        }

        return new MainVH(view);
    }

    /**
     * Builds and shows the dialog only while the builder field is still null. After the first call
     * it stays set, so later calls return at once. The OK button only dismisses the dialog.
     */
    private void showWarningDialog()
    {
        if(dialog == null)
        {
            dialog = new AlertDialog.Builder(activity);
            dialog.setMessage("If you make changes to this field, it will affect 'My Ideal Match' gender based selection and profile scoring.");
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

    /**
     * Header and body rows share this holder. Fields whose id is missing from the inflated layout
     * are null, so each one can only be used with its own layout.
     */
    public static class MainVH extends SectionedViewHolder implements View.OnClickListener
    {
        LinearLayout ll_choose_one;
        TextView tv_value, tv_choose;
        TextView tv_section_header;
        ImageView iv_drop_down;
        ImageView iv_profile_detail_icon;
        LinearLayout ll_edit_underline;
        TextView tv_male, tv_female;
        EditText et_profession;
        ImageView iv_ok_gender, iv_ok_height, iv_ok_profession, iv_ok_birthday;

        public MainVH(View v)
        {
            super(v);

            ll_choose_one = (LinearLayout) v.findViewById(R.id.ll_choose_one);
            ll_edit_underline = (LinearLayout) v.findViewById(R.id.ll_edit_underline);
            tv_value = (TextView) v.findViewById(R.id.tv_value);
            tv_choose = (TextView) v.findViewById(R.id.tv_choose);
            tv_section_header = (TextView) v.findViewById(R.id.tv_section_header);
            iv_drop_down = (ImageView) v.findViewById(R.id.iv_drop_down);
            iv_profile_detail_icon = (ImageView) v.findViewById(R.id.iv_profile_detail_icon);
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
