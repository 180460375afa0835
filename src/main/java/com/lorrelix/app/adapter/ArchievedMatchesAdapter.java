/*
 * Binds archived matches to rows, looking up each row's meeting-place icon and name in the local
 * database on every bind. The selection list is shared with the activity by reference:
 * toggleSelection changes it, redraws the row and then calls profileSelected, so the activity
 * reads the new state. Check boxes are set from that list on each bind rather than kept in the
 * view.
 */
package com.lorrelix.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.R;
import com.lorrelix.app.activity.ArchievedMatchesActivity;
import com.lorrelix.app.database.DatabaseHandler;

import java.util.ArrayList;

/**
 * Rows of archived matches: photo, name, meeting-place app and combined score, with a check box
 * for selection. A tap opens the match, except while matches are selected, when it toggles the row
 * like its check box.
 */
public class ArchievedMatchesAdapter extends RecyclerView.Adapter<ArchievedMatchesAdapter.ViewHolder> {

    /**
     * The activity's own list, held without a copy, so its changes show once the adapter is
     * notified.
     */
    private ArrayList<MatchedItem> arrayList;
    private ArchievedMatchesActivity activity;
    /**
     * Positions into arrayList, shared with the activity. It is non-empty exactly while the
     * activity is in selection mode.
     */
    private ArrayList<Integer> al_selected_position;
    /**
     * One handler per adapter, queried twice for every bound row.
     */
    DatabaseHandler databaseHandler;

    public ArchievedMatchesAdapter(ArchievedMatchesActivity activity, ArrayList<MatchedItem> arrayList, ArrayList<Integer> al_selected_position) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.al_selected_position = al_selected_position;
        databaseHandler = new DatabaseHandler(this.activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.archieved_match_row, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MatchedItem matchedItem = arrayList.get(position);

        holder.tv_name.setText(matchedItem.getFullName());

        // A score that is not a number hides the count rather than failing the bind.
        try {
            // questionnaire score is out of 5, profile score out of 21
            final int totalQuestionnaireScoreInHundred = (Integer.parseInt(matchedItem.getScore()) * 100) / 5;
            // Each part is scaled to 100 with integer division before averaging: score "4" and
            // profile "14" give 80 and 66 (1400/21 truncated), so totalScore is 73.0.
            final int totalProfileScoreInHundred = (Integer.parseInt(matchedItem.getProfile_score()) * 100) / 21;
            final float totalScore = (totalQuestionnaireScoreInHundred + totalProfileScoreInHundred) / 2.0F;

            // totalScore is a whole or half number, so 0.5 rounds up to 1 and is shown; only a
            // result of zero or less after rounding hides it.
            if (Math.round(totalScore) > 0) {
                holder.tv_score_count.setText(activity.getString(R.string.score_, Math.round(totalScore)));
                holder.tv_score_count.setVisibility(View.VISIBLE);
            } else {
                holder.tv_score_count.setVisibility(View.GONE);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.tv_score_count.setVisibility(View.GONE);
        }

        if (matchedItem.getProfilePicture().equals("")) {
            holder.iv_photo.setImageResource(R.drawable.profile);
        } else {
            // A picture that fails to load falls back to the same default image.
            Glide.with(activity)
                    .load(matchedItem.getProfilePicture())
                    .centerCrop()
                    .dontAnimate()
                    .error(R.drawable.profile)
                    .into(holder.iv_photo);
        }

        // Meeting place "0" means the app's own icon. Any other value is a key for an app stored
        // in the local database.
        if (matchedItem.getMeetingPlace().equals("0")) {
            holder.iv_app_icon.setImageResource(R.drawable.icon_lorrelix);
        } else {
            // A lookup result that cannot be loaded shows a grey circle instead.
            Glide.with(activity)
                    .load(databaseHandler.getParticularAppIcon(matchedItem.getMeetingPlace()))
                    .centerCrop()
                    .dontAnimate()
                    .error(R.drawable.layout_circle_grey_bg)
                    .into(holder.iv_app_icon);
        }
        // The name is looked up for every meeting place, "0" included.
        holder.tv_meeting_place.setText(databaseHandler.getParticularAppListItem(matchedItem.getMeetingPlace()));

        // Rows are recycled, so the check state is set from the shared list on every bind.
        holder.cb_select.setChecked(al_selected_position.contains(position));
        // The box has already flipped itself; toggleSelection then rebinds the row from the list,
        // keeping both in step.
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (al_selected_position.size() > 0) {
                    toggleSelection(position);
                } else {
                    activity.gotoArchievedMatchDetails(matchedItem);
                }
            }
        });
    }

    /**
     * Adds or removes the position in the shared selection, redraws its row, and lets the activity
     * update its selection mode.
     */
    private void toggleSelection(int position) {
        // Removes by value: remove(int) would drop the element at that index instead.
        if (al_selected_position.contains(position)) {
            al_selected_position.remove(Integer.valueOf(position));
        } else {
            al_selected_position.add(position);
        }
        // The list changes first, so both the redraw and the activity see the new selection.
        notifyItemChanged(position);
        activity.profileSelected(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks its views up once per inflated row, so binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo, iv_app_icon;
        TextView tv_name, tv_meeting_place, tv_score_count;
        CheckBox cb_select;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            iv_photo = (ImageView) itemLayoutView.findViewById(R.id.iv_photo);
            iv_app_icon = (ImageView) itemLayoutView.findViewById(R.id.iv_app_icon);
            tv_name = (TextView) itemLayoutView.findViewById(R.id.tv_name);
            tv_meeting_place = (TextView) itemLayoutView.findViewById(R.id.tv_meeting_place);
            tv_score_count = (TextView) itemLayoutView.findViewById(R.id.tv_score_count);
            cb_select = (CheckBox) itemLayoutView.findViewById(R.id.cb_select);
        }
    }
}
