/*
 * Shows the account menu. It loads the profile picture from the session, as the online URL when
 * the network is up or the offline copy otherwise, and lists seven fixed entries through
 * MyAccountAdapter. Logout goes through a confirmation dialog. The archive screen is started for a
 * result, and that result, like a profile-edit result, updates flags that are returned with
 * RESULT_OK on back.
 */
package com.lorrelix.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lorrelix.app.adapter.MyAccountAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;

public class MyAccountActivity extends AppCompatActivity {

    @BindView(R.id.rv_my_account)
    RecyclerView rv_my_account;
    RecyclerView.LayoutManager lm;
    MyAccountAdapter myAccountAdapter;
    ArrayList<String> al_list;
    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;
    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;
    @BindView(R.id.iv_profile_image)
    ImageView iv_profile_image;
    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;
    UserSessionManager userSessionManager;
    ProgressDialog progressDialog;
    DatabaseHandler databaseHandler;
    Utility utility;
    /**
     * onActivityResult tells results apart by these codes; a profile-edit screen's result is
     * handled only if it was started with REQUEST_PROFILE_EDIT.
     */
    public static int REQUEST_ARCHIEVE_EDIT = 1211;
    public static int REQUEST_PROFILE_EDIT = 1212;
    /**
     * Copied from the archive screen's result and handed back to this screen's caller.
     */
    boolean match_unarchieved = false;
    /**
     * Stays false until a profile-edit result sets it, and is always returned on back.
     */
    boolean def_profile_pic_edited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        StatusbarTextColor.setStatusBarLightMode(this);

        databaseHandler = new DatabaseHandler(this);
        userSessionManager = new UserSessionManager(this);
        utility = new Utility();

        tv_tb_title.setText(getString(R.string.my_account));
        al_list = new ArrayList<>();
        // The labels are passed to the adapter in this order.
        al_list.add("MY PROFILE");
        al_list.add("MY IDEAL MATCH");
        al_list.add("NOTIFICATIONS");
        al_list.add("ARCHIEVE");
        al_list.add("FAQ");
        al_list.add("ABOUT");
        al_list.add("PRIVACY");

        // Online, the picture URL is loaded only when the session holds a non-empty one. Offline,
        // the stored offline picture is loaded unconditionally and falls back to the profile
        // drawable on error.
        if (utility.isNetworkAvailable(this)) {
            if (!userSessionManager.getuserProfilePic().equals(""))
                Glide.with(getApplicationContext()).load(userSessionManager.getuserProfilePic()).error(R.drawable.profile).into(iv_profile_image);

        } else {
            Glide.with(getApplicationContext()).load(userSessionManager.getUserOfflineProfile()).dontAnimate().error(R.drawable.profile).into(iv_profile_image);
        }

        lm = new LinearLayoutManager(this);
        myAccountAdapter = new MyAccountAdapter(this, al_list);
        rv_my_account.setLayoutManager(lm);
        rv_my_account.setAdapter(myAccountAdapter);

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is not cancelable, so only CANCEL or LOGOUT can close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
                builder.setTitle("Do you want to Logout?");


                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton("LOGOUT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();

                        logout();
                    }
                });
                builder.setCancelable(false);
                builder.show();

            }
        });

    }

    /**
     * Finishes this screen through onBackPressed, which also sets its result, and then starts
     * MainActivity with goto=logout.
     */
    public void logout() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("goto", "logout");
        onBackPressed();
        startActivity(intent);
    }

    /**
     * Started with REQUEST_ARCHIEVE_EDIT so that onActivityResult can pick up the
     * match_unarchieved flag.
     */
    public void gotoArchieveList() {
        startActivityForResult(new Intent(this, ArchievedMatchesActivity.class), REQUEST_ARCHIEVE_EDIT);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, or that carry another request code, leave both flags as
        // they are; with RESULT_OK, data is read without a null check.
        if (requestCode == REQUEST_ARCHIEVE_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                match_unarchieved = data.getBooleanExtra("match_unarchieved", false);
            }
        } else if (requestCode == REQUEST_PROFILE_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                def_profile_pic_edited = data.getBooleanExtra("profile_pic_edited", false);
                // The picture is reloaded only when the edit reports a change. Online this uses
                // ic_person on error; offline it runs only when an offline path is stored.
                if (def_profile_pic_edited) {
                    if (utility.isNetworkAvailable(this)) {
                        if (!userSessionManager.getuserProfilePic().equals(""))
                            Glide.with(getApplicationContext()).load(userSessionManager.getuserProfilePic()).error(R.drawable.ic_person).into(iv_profile_image);
                    } else if (!userSessionManager.getUserOfflineProfile().equals("")) {
                        Glide.with(getApplicationContext()).load(userSessionManager.getUserOfflineProfile()).dontAnimate().error(R.drawable.profile).into(iv_profile_image);


                    }

                }

            }

        }
    }

    public void openUrl(String url) {
        String http = "http://";
        String https = "https://";
        if (!url.startsWith(http) && !url.startsWith(https)) {
            url = "http://" + url;

        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    public void backPressed(boolean match_unarchieved) {
        Intent intent = new Intent();
        // The incoming key was profile_pic_edited, but the caller receives the same value under
        // def_profile_pic_edited.
        intent.putExtra("match_unarchieved", match_unarchieved);
        intent.putExtra("def_profile_pic_edited", def_profile_pic_edited);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        backPressed(match_unarchieved);
    }
}
