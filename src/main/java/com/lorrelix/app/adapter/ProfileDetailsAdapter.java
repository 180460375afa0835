/*
 * Lists profile details as flat, non-collapsible rows. Each row shows an icon, then the item title
 * followed by ": ", then its selected value. Every row uses the same header layout. The icon is
 * picked by row position from one of two tables, chosen by whether the host is a
 * ProfileMainActivity. No click handlers are set, so the rows only display data.
 */
package com.lorrelix.app.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelix.app.Model.UserAboutMeSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.activity.ProfileMainActivity;

import java.util.ArrayList;

public class ProfileDetailsAdapter extends RecyclerView.Adapter<ProfileDetailsAdapter.ViewHolder>
{
    /**
     * Held by reference from the caller. The row count and texts follow this list on each bind.
     */
    private ArrayList<UserAboutMeSectionListItem> arrayList;
    private Activity activity;
    ArrayList<String> al_images_list;

    public ProfileDetailsAdapter(Activity activity, ArrayList<UserAboutMeSectionListItem> arrayList)
    {
        this.arrayList = arrayList;
        this.activity = activity;
        al_images_list = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_overview_about_you_sectioned_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final UserAboutMeSectionListItem item = arrayList.get(position);

        // The ProfileMainActivity table has 9 icons starting with the cake at position 0. The
        // other table puts a name icon at 0 and shifts the rest down one, covering 10 rows. For
        // example, position 3 shows the profession icon under ProfileMainActivity but the person
        // icon elsewhere. Positions past a table's end set no icon and keep the current image.
        if(activity instanceof ProfileMainActivity)
        {
            switch (position)
            {
                case 0: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_cake); break;
                case 1: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_ruler); break;
                case 2: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_person); break;
                case 3: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_profession); break;
                case 4: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_body_type); break;
                case 5: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_ethnicity); break;
                case 6: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_eye); break;
                case 7: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_personality); break;
                case 8: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_lifestyle); break;
            }
        }
        else
        {
            switch (position)
            {
                case 0: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_name); break;
                case 1: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_cake); break;
                case 2: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_ruler); break;
                case 3: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_person); break;
                case 4: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_profession); break;
                case 5: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_body_type); break;
                case 6: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_ethnicity); break;
                case 7: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_eye); break;
                case 8: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_personality); break;
                case 9: holder.iv_profile_detail_icon.setImageResource(R.drawable.ic_lifestyle); break;
            }
        }

        holder.tv_section_header.setText(item.getTitle() + ": ");
        // An empty selected value is shown as is, with no "Choose One" placeholder.
        holder.tv_choose.setText(item.getTitle_selected_value());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder.tv_choose.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.tv_choose.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    /**
     * Caches the three views looked up once per inflated row so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_choose;
        TextView tv_section_header;
        ImageView iv_profile_detail_icon;

        public ViewHolder(View view)
        {
            super(view);
            tv_choose = (TextView) view.findViewById(R.id.tv_choose);
            tv_section_header = (TextView) view.findViewById(R.id.tv_section_header);
            iv_profile_detail_icon = (ImageView) view.findViewById(R.id.iv_profile_detail_icon);
        }
    }
}
