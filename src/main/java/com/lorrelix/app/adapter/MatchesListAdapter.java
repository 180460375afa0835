/*
 * Fills a dashboard grid cell for each MatchedItem with a combined score, the match's photo, the
 * icon of the app where they met and a not-uploaded marker. The score averages the questionnaire
 * score, scaled from 5 to 100, with the profile score, scaled from 21 to 100. Each bind queries
 * DatabaseHandler for the meeting-place icon. When hosted by MainActivity, tapping a saved match
 * opens NewMatchActivity for editing with the item as an extra; an unsaved match only shows a
 * toast.
 */
package com.lorrelix.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.R;
import com.lorrelix.app.activity.MainActivity;
import com.lorrelix.app.activity.NewMatchActivity;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;

public class MatchesListAdapter extends RecyclerView.Adapter<MatchesListAdapter.ViewHolder> {

    /**
     * Held by reference from the caller; getItemCount and every bind read it directly.
     */
    private ArrayList<MatchedItem> arrayList;
    private Activity activity;
    /**
     * Holds one picture address per adapter position. It is grown on demand and kept "" where a
     * match has no picture.
     */
    ArrayList<String> al_images_list;
    Utility utility;
    DatabaseHandler databaseHandler;

    public MatchesListAdapter(Activity activity, ArrayList<MatchedItem> arrayList) {
        this.arrayList = arrayList;
        this.activity = activity;
        al_images_list = new ArrayList<>();
        utility = new Utility();
        databaseHandler = new DatabaseHandler(this.activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_grid_row, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final MatchedItem matchedItem = arrayList.get(position);

        try {
            // questionnaire score is out of 5, profile score out of 21
            final int totalQuestionnaireScoreInHundred = (Integer.parseInt(matchedItem.getScore()) * 100) / 5;
            final int totalProfileScoreInHundred = (Integer.parseInt(matchedItem.getProfile_score()) * 100) / 21;
            final float totalScore = (totalQuestionnaireScoreInHundred + totalProfileScoreInHundred) / 2.0F;

            Log.i("LOGCAT:: ", "Match List onBindViewHolder: Total Score: " + totalScore);

            // The label is hidden when the rounded total is 0 or less, for example when both
            // scores are "0".
            if (Math.round(totalScore) > 0) {
                holder.tv_score_count.setText(activity.getString(R.string.score_, Math.round(totalScore)));
                holder.tv_score_count.setVisibility(View.VISIBLE);
            } else {
                holder.tv_score_count.setVisibility(View.GONE);
            }

        } catch (NumberFormatException e) {
            // If either score is not numeric, the score is hidden.
            holder.tv_score_count.setVisibility(View.GONE);
            e.printStackTrace();
        }


        // Each bind sets the entry at its position, and that entry is "" when the match has no
        // picture.
        while (al_images_list.size() <= position) {
            // Pads with "" so that set(position) below never goes out of range when positions bind
            // out of order. For example, if position 5 binds first, the list grows to six entries.
            al_images_list.add("");
        }
        if (!matchedItem.getProfilePicture().equals("")) {
            if (!al_images_list.contains(matchedItem.getProfilePicture())) {
                al_images_list.set(position, matchedItem.getProfilePicture());
            } else {
                al_images_list.set(position, matchedItem.getProfilePicture());
            }
        } else {
            al_images_list.set(position, "");
        }

        // A match with no picture shows the default drawable without a Glide request.
        if (al_images_list.get(position).equals("")) {
            holder.iv_photo.setImageResource(R.drawable.profile);
        } else {
            Glide.with(activity)
                    .load(matchedItem.getProfilePicture())
                    .centerCrop()
                    .dontAnimate()
                    .error(R.drawable.profile)
                    .into(holder.iv_photo);
        }

        // Meeting place "0" uses the app's own icon. Any other value is resolved through
        // getParticularAppIcon, and the grey circle is shown if that load fails.
        if (matchedItem.getMeetingPlace().equals("0")) {
            holder.iv_app_icon.setImageResource(R.drawable.icon_lorrelix);
        } else {
            Glide.with(activity)
                    .load(databaseHandler.getParticularAppIcon(matchedItem.getMeetingPlace()))
                    .centerCrop()
                    .dontAnimate()
                    .error(R.drawable.layout_circle_grey_bg)
                    .into(holder.iv_app_icon);
        }

        // Compared case-insensitively, so "TRUE" also counts as saved and hides the marker.
        if (matchedItem.getDetailsSaved().equalsIgnoreCase("true")) {
            holder.ll_not_uploaded.setVisibility(View.GONE);
        } else {
            holder.ll_not_uploaded.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the host is MainActivity. The request code lets
                // MainActivity recognise the result when the edit screen closes. putExtra needs
                // MatchedItem to be Serializable or Parcelable.
                if (activity instanceof MainActivity) {
                    if (matchedItem != null) {
                        if (matchedItem.getDetailsSaved().equalsIgnoreCase("true")) {
                            Intent intent = new Intent(activity, NewMatchActivity.class);
                            intent.putExtra("matched_item", matchedItem);
                            activity.startActivityForResult(intent, MainActivity.REQUEST_MATCH_PROFILE_EDIT);
                        } else {
                            utility.toastMessage(activity, "This profile is not yet uploaded");
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_score_count;
        ImageView iv_photo;
        ImageView iv_app_icon;
        LinearLayout ll_not_uploaded;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_score_count = (TextView) itemLayoutView.findViewById(R.id.tv_score_count);
            iv_photo = (ImageView) itemLayoutView.findViewById(R.id.iv_photo);
            iv_app_icon = (ImageView) itemLayoutView.findViewById(R.id.iv_app_icon);
            ll_not_uploaded = (LinearLayout) itemLayoutView.findViewById(R.id.ll_not_uploaded);
        }
    }
}
