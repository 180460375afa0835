/*
 * Renders a fixed account menu in which each row's title comes from the supplied list, while its
 * icon and tap action are chosen by row position, 0 through 6. Positions 0 to 2 start the profile,
 * ideal-match and notifications screens with a slide-in transition. The profile screen is started
 * for a result under MyAccountActivity.REQUEST_PROFILE_EDIT. Positions 3 to 6 call back into
 * MyAccountActivity to show the archive or open a web page, and do nothing under any other host.
 * The order of titles in the list must therefore match these position cases.
 */
package com.lorrelix.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.app.R;
import com.lorrelix.app.activity.MyAccountActivity;
import com.lorrelix.app.activity.MyIdealMatchMainActivity;
import com.lorrelix.app.activity.NotificationsActivity;
import com.lorrelix.app.activity.ProfileMainActivity;

import java.util.List;

public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.MyViewHolder> {

    /**
     * Its order sets which title sits beside each position's icon and action. Its size sets the
     * row count.
     */
    private List<String> al_list;
    Activity activity;

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        ImageView iv_icon;
        LinearLayout ll_whole_row;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            ll_whole_row = (LinearLayout) view.findViewById(R.id.ll_whole_row);

        }
    }

    public MyAccountAdapter(Activity activity, List<String> al_list) {
        this.al_list = al_list;
        this.activity = activity;
    }

    @Override
    public MyAccountAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_account_row, parent, false);

        return new MyAccountAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyAccountAdapter.MyViewHolder holder, final int position) {
        // There is no default case, so a row past position 6 keeps the layout's icon or the one
        // left on a recycled holder.
        switch (position) {
            case 0:
                holder.iv_icon.setImageResource(R.drawable.ic_person);
                break;

            case 1:
                holder.iv_icon.setImageResource(R.drawable.ic_eye);
                break;

            case 2:
                holder.iv_icon.setImageResource(R.drawable.ic_notifications);
                break;

            case 3:
                holder.iv_icon.setImageResource(R.drawable.ic_archive_grey);
                break;

            case 4:
                holder.iv_icon.setImageResource(R.drawable.ic_faq);
                break;

            case 5:
                holder.iv_icon.setImageResource(R.drawable.ic_about);
                break;

            case 6:
                holder.iv_icon.setImageResource(R.drawable.ic_privacy);
                break;
        }

        holder.tv_title.setText(al_list.get(position));

        holder.ll_whole_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, not one read at tap time.
                switch (position) {
                    case 0:
                        // Cases 1 and 2 reuse this variable, because all cases of a switch share
                        // one scope.
                        Intent intent = new Intent(activity, ProfileMainActivity.class);
                        activity.startActivityForResult(intent, MyAccountActivity.REQUEST_PROFILE_EDIT);
                        // Called straight after starting the activity so the slide animation
                        // applies to that transition. Cases 1 and 2 do the same.
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    case 1:
                        intent = new Intent(activity, MyIdealMatchMainActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    case 2:
                        intent = new Intent(activity, NotificationsActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    case 3:
                        // The instanceof guards in cases 3 to 6 keep the cast from throwing when
                        // another Activity hosts the menu.
                        if (activity instanceof MyAccountActivity) {
                            ((MyAccountActivity) activity).gotoArchieveList();
                        }
                        break;

                    // Cases 4 and 5 pass the same address to openUrl; case 6 passes a separate
                    // privacy page.
                    case 4:
                        if (activity instanceof MyAccountActivity) {
                            ((MyAccountActivity) activity).openUrl("https://datingapp.example");
                        }
                        break;

                    case 5:
                        if (activity instanceof MyAccountActivity) {
                            ((MyAccountActivity) activity).openUrl("https://datingapp.example");
                        }
                        break;

                    case 6:
                        if (activity instanceof MyAccountActivity) {
                            ((MyAccountActivity) activity).openUrl("https://datingapp.example/privacy-policy.html");
                        }
                        break;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return al_list.size();
    }
}
