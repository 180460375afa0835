/*
 * Shows a grid of a match's photos from the caller's list of GetMatchPhotoListResponse.Result
 * entries and reports delete and make-default taps back to the hosting
 * ManageMatchProfilePicActivity by adapter position. The entry whose getOrd() is "1" is drawn with
 * a filled star and has its delete control hidden, so the default photo cannot be deleted from its
 * row. Every other entry shows an empty star and a delete control. The list is held by reference,
 * so the activity must notify the adapter after changing it; otherwise the positions captured in
 * the click listeners no longer match the list.
 */
package com.lorrelix.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Model.GetMatchPhotoListResponse;
import com.lorrelix.app.R;
import com.lorrelix.app.activity.ManageMatchProfilePicActivity;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;

public class ManagePhotosAdapter extends RecyclerView.Adapter<ManagePhotosAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Shared with the activity and read directly, so it reflects whatever the activity has put in
     * it.
     */
    ArrayList<GetMatchPhotoListResponse.Result> al_images_list;
    boolean isDeletableMode;
    ArrayList<Integer> al_delete_list;
    Utility utility;

    public ManagePhotosAdapter(Activity activity, ArrayList<GetMatchPhotoListResponse.Result> al_images_list, boolean isDeletableMode, ArrayList<Integer> al_delete_list) {
        this.activity = activity;
        this.al_images_list = al_images_list;
        this.isDeletableMode = isDeletableMode;
        this.al_delete_list = al_delete_list;
        utility = new Utility();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_photos_grid_row, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        final GetMatchPhotoListResponse.Result details = al_images_list.get(position);

        // An empty file name shows the default profile drawable without starting a Glide request.
        if (details.getFileName().equals("")) {
            holder.iv_photo.setImageResource(R.drawable.profile);
        } else {
            // Shows loading1 while the image is fetched and falls back to the profile drawable if
            // the load fails.
            Glide.with(activity)
                    .load(details.getFileName())
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.loading1)
                    .error(R.drawable.profile)
                    .into(holder.iv_photo);
        }

        // Only the default photo ("1") loses its delete control. Because recycled holders keep
        // their old visibility, both branches set it explicitly.
        if (al_images_list.get(position).getOrd().equals("1")) {
            holder.iv_star.setImageResource(R.drawable.ic_star);
            holder.ll_delete.setVisibility(View.GONE);
        } else {
            holder.iv_star.setImageResource(R.drawable.ic_un_star);
            holder.ll_delete.setVisibility(View.VISIBLE);
        }

        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.iv_photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is refused while only one photo remains. For example, with a list of
                // size 1 the user sees a toast instead of the activity callback.
                if (al_images_list.size() > 1) {
                    ((ManageMatchProfilePicActivity) activity).profileSelectedForDelete(position);
                } else {
                    utility.toastMessage(activity, "One Profile Picture is needed");
                }
            }
        });

        // Tapping a non-default photo asks the activity to make it the default. Tapping the
        // current default does nothing. The cast throws if the host is any other Activity.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!al_images_list.get(position).getOrd().equals("1")) {
                    ((ManageMatchProfilePicActivity) activity).profileSelectedDefault(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_images_list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        LinearLayout ll_delete, ll_main;
        ImageView iv_star;

        /**
         * Looks up the row's views once, so binding does not repeat findViewById.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            iv_photo = (ImageView) itemLayoutView.findViewById(R.id.iv_photo);
            ll_delete = (LinearLayout) itemLayoutView.findViewById(R.id.ll_delete);
            ll_main = (LinearLayout) itemLayoutView.findViewById(R.id.ll_main);
            iv_star = (ImageView) itemLayoutView.findViewById(R.id.iv_star);
        }
    }
}
