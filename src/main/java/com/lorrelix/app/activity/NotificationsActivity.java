/*
 * Shows a notifications screen whose list container is always hidden, so only the empty-list
 * message appears. onCreate binds the views through ButterKnife, sets the title, and wires the
 * back area and the profile area to the same back handling. It loads the profile picture with
 * Glide, choosing the online or the offline stored value by network state. The date button opens a
 * notification dialog. Every back path ends in onBackPressed, which adds the slide-out animation.
 */
package com.lorrelix.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.utills.CustomNotificationDialog;
import com.lorrelix.app.utills.Utility;

public class NotificationsActivity extends AppCompatActivity {

    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;

    @BindView(R.id.tv_no_list)
    TextView tv_no_list;

    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;

    @BindView(R.id.iv_profile_image)
    ImageView iv_profile_image;

    @BindView(R.id.ll_profile_layout)
    LinearLayout ll_profile_layout;

    @BindView(R.id.bt_date_yes)
    TextView bt_date_yes;

    @BindView(R.id.ll_notifications)
    LinearLayout ll_notifications;

    UserSessionManager userSessionManager;

    Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view; any field used before this line is still null.
        ButterKnife.bind(this);
        StatusbarTextColor.setStatusBarLightMode(this);

        utility = new Utility();

        userSessionManager = new UserSessionManager(this);

        tv_tb_title.setText(getString(R.string.notifications));

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The profile area acts as a second back button, going through the same animated
        // onBackPressed as ll_back_layout.
        ll_profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Nothing in this class fills ll_notifications, so the screen always shows the no-list
        // message.
        ll_notifications.setVisibility(View.GONE);
        tv_no_list.setVisibility(View.VISIBLE);

        // Online, the stored profile URL is loaded; offline, the stored offline value is loaded
        // without animation. An empty value skips loading and keeps the layout's image, and a
        // failed load shows R.drawable.profile.
        if (utility.isNetworkAvailable(this)) {

            if (!userSessionManager.getuserProfilePic().equals("")) {
                Glide.with(this).load(userSessionManager.getuserProfilePic()).error(R.drawable.profile).into(iv_profile_image);
            }
        } else {
            if (!userSessionManager.getUserOfflineProfile().equals("")) {
                Glide.with(this).load(userSessionManager.getUserOfflineProfile()).dontAnimate().error(R.drawable.profile).into(iv_profile_image);
            }
        }

        bt_date_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog object is not kept and no method is called on it, so anything it
                // shows must come from its constructor.
                new CustomNotificationDialog(NotificationsActivity.this);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass closes the activity, so the exit uses the pull-in-left and
        // push-out-right pair.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }
}
