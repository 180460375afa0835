/*
 * Pages through a list of image addresses by inflating one profile page per position, loading its
 * image with Glide and showing a retry control if the load fails. When NewMatchActivity opened
 * from MainActivity hosts it, the first page also shows a progress bar stepped from the match
 * score and the user's own photo. That photo is the session's online or offline picture, chosen by
 * network availability. Tapping any page asks the hosting ProfileMainActivity or NewMatchActivity
 * to open photo management. instantiateItem adds each page to the container and destroyItem
 * removes it, with the page view itself used as the page's key object.
 */
package com.lorrelix.app.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.activity.NewMatchActivity;
import com.lorrelix.app.activity.ProfileMainActivity;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;

public class MyViewPagerAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<String> arrayList;
    /**
     * Stays "" unless the host is NewMatchActivity, which keeps the dating stripe and own-photo
     * hidden on every page.
     */
    String from = "";
    UserSessionManager userSessionManager;
    /**
     * Stored per adapter but overwritten on each call that builds page 0.
     */
    int score;
    Utility utility;

    public MyViewPagerAdapter(Activity activity, ArrayList<String> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        userSessionManager = new UserSessionManager(this.activity);
        utility = new Utility();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Fetched on every call from the activity's system service.
        layoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.profile_viewpager_row, container, false);

        final TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);
        final ProgressBar pb_progress = (ProgressBar) view.findViewById(R.id.progress_bar);
        final ProgressBar pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        final ImageView iv_viewpager_profile = (ImageView) view.findViewById(R.id.iv_viewpager_profile);
        final ImageView ivOwnProfile = (ImageView) view.findViewById(R.id.iv_own_profile);
        final LinearLayout llDatingStripe = (LinearLayout) view.findViewById(R.id.ll_dating_stripe);

        //loading bar visible
        pb_loading.setVisibility(View.VISIBLE);
        // loading profile image from internet using glide library
        Glide.with(activity)
                .load(arrayList.get(position))
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {
                    // A failed load swaps the spinner for the retry control. Returning false
                    // leaves the target to handle the failure as usual.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Log.i("LOGCAT", "onException: " + position);
                        tv_retry.setVisibility(View.VISIBLE);
                        pb_loading.setVisibility(View.GONE);
                        return false;
                    }

                    // Returning false lets Glide put the drawable into the image view itself.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        tv_retry.setVisibility(View.GONE);
                        pb_loading.setVisibility(View.GONE);

                        Log.i("LOGCAT", "onResourceReady: " + position);
                        return false;
                    }
                })
                .into(iv_viewpager_profile);

        // Retries the same address with the profile drawable as fallback. It has no listener, so
        // the retry control stays visible after the retry.
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(activity)
                        .load(arrayList.get(position))
                        .dontAnimate()
                        .error(R.drawable.profile)
                        .into(iv_viewpager_profile);
            }
        });

        if (activity instanceof NewMatchActivity) {
            from = ((NewMatchActivity) activity).screenFrom();
        }

        // Compared against MainActivity's full class name, as returned by
        // NewMatchActivity.screenFrom().
        if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
            if (position == 0) {

                // Reaching here means the host is NewMatchActivity, since from is only set from
                // it, so this cast cannot fail.
                score = Math.round(((NewMatchActivity) activity).getScore());

                Log.i("Percentage:: ", score + "");

                // Snaps the score down to a quarter step. For example, 63 shows 50 and 24 hides
                // the bar. A score above 100 or below 0 matches no branch, so the bar keeps its
                // inflated state.
                if (score >= 0 && score < 25) {
                    pb_progress.setVisibility(View.GONE);
                } else if (score >= 25 && score < 50) {
                    pb_progress.setVisibility(View.VISIBLE);
                    pb_progress.setProgress(25);
                } else if (score >= 50 && score < 75) {
                    pb_progress.setVisibility(View.VISIBLE);
                    pb_progress.setProgress(50);
                } else if (score >= 75 && score < 100) {
                    pb_progress.setVisibility(View.VISIBLE);
                    pb_progress.setProgress(75);
                } else if (score == 100) {
                    pb_progress.setVisibility(View.VISIBLE);
                    pb_progress.setProgress(100);
                }
                llDatingStripe.setVisibility(View.VISIBLE);
                ivOwnProfile.setVisibility(View.VISIBLE);

                // Online, the session's profile picture is used; offline, the stored offline
                // picture is used. An empty value leaves the image as inflated.
                if (utility.isNetworkAvailable(activity)) {
                    if (!userSessionManager.getuserProfilePic().equals("")) {
                        Glide.with(activity)
                                .load(userSessionManager.getuserProfilePic())
                                .error(R.drawable.profile)
                                .dontAnimate()
                                .into(ivOwnProfile);
                    }
                } else {
                    if (!userSessionManager.getUserOfflineProfile().equals("")) {
                        Glide.with(activity)
                                .load(userSessionManager.getUserOfflineProfile())
                                .dontAnimate()
                                .error(R.drawable.profile)
                                .into(ivOwnProfile);
                    }
                }

            } else {
                // Only page 0 shows the stripe and own photo. Every other page hides both.
                llDatingStripe.setVisibility(View.GONE);
                ivOwnProfile.setVisibility(View.GONE);
            }
        } else {
            llDatingStripe.setVisibility(View.GONE);
            ivOwnProfile.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof ProfileMainActivity) {
                    ((ProfileMainActivity) activity).gotoManagePhotos();
                } else if (activity instanceof NewMatchActivity) {
                    ((NewMatchActivity) activity).gotoManagePhotos();
                }
            }
        });

        // PagerAdapter requires the page to be added to the container before it is returned.
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as the key.
        return (view == object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
