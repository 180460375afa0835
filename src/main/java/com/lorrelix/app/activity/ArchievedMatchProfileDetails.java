/*
 * Shows an archived match's profile. The header carries the signed-in user's picture, the match's
 * photo, name, meeting-place app and a combined score. Below it, a RecyclerView lists eight
 * labelled sections whose values DatabaseHandler looks up from the match's stored codes. The
 * MatchedItem arrives as the "matched_item" Intent extra and is read once in onCreate; deleteMatch
 * and displayScore both rely on that field. The delete button sends a delete request with the
 * user's access token and reports the server's status, and leaving the screen returns RESULT_OK
 * with a boolean "match_deleted" extra to the caller.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.Model.MatchedProfileSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.NewProfileDetailsSectionedAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.CustomMessageDialog;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArchievedMatchProfileDetails extends AppCompatActivity {


    @BindView(R.id.rv_profile_details)
    RecyclerView rv_profile_details;
    RecyclerView.LayoutManager lm;
    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;
    @BindView(R.id.ll_profile_layout)
    LinearLayout ll_profile_layout;
    @BindView(R.id.iv_profile_image)
    ImageView iv_profile_image;
    @BindView(R.id.iv_match_profile_pic)
    ImageView iv_match_profile_pic;
    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;
    /**
     * The field is bound to the layout's bt_next button and relabelled in onCreate as the delete
     * action.
     */
    @BindView(R.id.bt_next)
    Button bt_delete;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    ArrayList<MatchedProfileSectionListItem> al_section;
    NewProfileDetailsSectionedAdapter newProfileDetailsSectionedAdapter;

    Utility utility;
    CustomProgressDialog customProgressDialog;
    UserSessionManager userSessionManager;
    /**
     * Holds the last "status" string from a delete response, and stays empty until a response body
     * has been parsed.
     */
    String api_status = "";
    MatchedItem matchedItem;
    @BindView(R.id.main_screen_top_toolbar)
    Toolbar main_screen_top_toolbar;
    DatabaseHandler databaseHandler;
    @BindView(R.id.iv_app_icon)
    ImageView iv_app_icon;
    @BindView(R.id.tv_meeting_place)
    TextView tv_meeting_place;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_score_count)
    TextView tv_score_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archieved_match_profile_details);

        StatusbarTextColor.setStatusBarLightMode(this);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; every @BindView field is null before this call.
        ButterKnife.bind(this);
        main_screen_top_toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.semi_black_transparent));
        utility = new Utility();
        al_section = new ArrayList<>();
        userSessionManager = new UserSessionManager(this);
        databaseHandler = new DatabaseHandler(this);

        customProgressDialog = new CustomProgressDialog(this);
        tv_tb_title.setText(getString(R.string.archieved_match));
        tv_tb_title.setTextColor(ContextCompat.getColor(this, R.color.white));
        bt_delete.setText(getString(R.string.delete_forever));
        iv_back.setImageResource(R.drawable.ic_arrow_back_white);
        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utility.gotoMyAccountActivity(ArchievedMatchProfileDetails.this);
            }
        });

        // Online, the picture URL from the session is loaded. Offline, the stored offline profile
        // source is used instead, with animation turned off. An empty value in either case skips
        // Glide and leaves the layout's default image.
        if (utility.isNetworkAvailable(this)) {
            if (!userSessionManager.getuserProfilePic().equals("")) {
                Glide.with(getApplicationContext()).load(userSessionManager.getuserProfilePic())
                        .error(R.drawable.profile)
                        .into(iv_profile_image);
            }

        } else {

            if (!userSessionManager.getUserOfflineProfile().equals("")) {

                Glide.with(getApplicationContext())
                        .load(userSessionManager.getUserOfflineProfile())
                        .dontAnimate()
                        .error(R.drawable.profile)
                        .into(iv_profile_image);
            }
        }

        matchedItem = (MatchedItem) getIntent().getSerializableExtra("matched_item");
        // The header views are filled only when the extra is present; without it they keep their
        // layout defaults.
        if (matchedItem != null) {

            // A meeting place of "0" shows the app's own icon. Any other code is resolved to an
            // icon through DatabaseHandler, and a grey circle is shown if that load fails.
            if (matchedItem.getMeetingPlace().equals("0")) {
                iv_app_icon.setImageResource(R.drawable.icon_lorrelix);

            } else {
                Glide.with(getApplicationContext())
                        .load(databaseHandler.getParticularAppIcon(matchedItem.getMeetingPlace()))
                        .centerCrop()
                        .dontAnimate()
                        .error(R.drawable.layout_circle_grey_bg)
                        .into(iv_app_icon);

            }

            // The same meeting-place code is also mapped to a display name for the label.
            tv_meeting_place.setText(databaseHandler.getParticularAppListItem(matchedItem.getMeetingPlace()));
            tv_username.setText(matchedItem.getFullName());
            displayScore();

            Glide.with(getApplicationContext())
                    .load(matchedItem.getProfilePicture())
                    .error(R.drawable.profile)
                    .into(iv_match_profile_pic);
        }

        String tempgender = "";
        if (matchedItem != null) {
            String gender = matchedItem.getGender();
            // Gender codes map "1" to Female and "2" to Male; any other value, including an empty
            // string, shows "Choose One".
            switch (gender) {
                case "1":
                    tempgender = "Female";

                    break;

                case "2":
                    tempgender = "Male";

                    break;


                default:
                    tempgender = "Choose One";
                    break;

            }


        }

        // Each section gets an empty child list and 0 as its last argument. The order of these
        // adds is the order shown on screen.
        al_section.add(new MatchedProfileSectionListItem("Gender", tempgender, new ArrayList<>(), 0));
        al_section.add(new MatchedProfileSectionListItem("Age", databaseHandler.getParticularAgeRange(matchedItem.getAgeRange()), new ArrayList<>(), 0));
        al_section.add(new MatchedProfileSectionListItem("Height", databaseHandler.getParticularHeightRange(matchedItem.getHeightRange()), new ArrayList<>(), 0));
        al_section.add(new MatchedProfileSectionListItem("Attractiveness", databaseHandler.getParticularAttractivenessRange(matchedItem.getAttractiveness()), new ArrayList<>(), 0));
        al_section.add(new MatchedProfileSectionListItem("Body type", databaseHandler.getParticularBodytype(matchedItem.getBodytype()), new ArrayList<>(), 0));
        al_section.add(new MatchedProfileSectionListItem("Profession", databaseHandler.getParticularProfessionRange(matchedItem.getProfession()), new ArrayList<>(), 0));
        al_section.add(new MatchedProfileSectionListItem("Personality", databaseHandler.getParticularPersonality(matchedItem.getPersonality()), new ArrayList<>(), 0));
        al_section.add(new MatchedProfileSectionListItem("Lifestyle", databaseHandler.getParticularLifestyle(matchedItem.getLifestyle()), new ArrayList<>(), 0));

        lm = new LinearLayoutManager(this);
        rv_profile_details.setLayoutManager(lm);
        // The adapter receives the section list and false, and collapseAllSections runs right
        // after attaching so the list opens with every section closed.
        newProfileDetailsSectionedAdapter = new NewProfileDetailsSectionedAdapter(this, al_section, false);
        rv_profile_details.setAdapter(newProfileDetailsSectionedAdapter);
        newProfileDetailsSectionedAdapter.collapseAllSections();
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked at click time, so a connection lost after onCreate is
                // caught before any request is built.
                if (utility.isNetworkAvailable(ArchievedMatchProfileDetails.this)) {
                    deleteMatch();
                } else {
                    utility.toastMessage(ArchievedMatchProfileDetails.this, "There is no Internet Connection");
                }


            }
        });
    }

    /**
     * Shows the progress dialog, builds a RestAdapter on the session's base URL on every call, and
     * sends the access token and the match id. The reply is handled asynchronously in the
     * callback, and both the success and failure paths dismiss the dialog.
     */
    public void deleteMatch() {

        customProgressDialog.showDialog();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl())
                .build();

        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);

        api.deleteMatch(
                userSessionManager.getUserAccesstoken(),
                matchedItem.getId(),
                "",
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {

                        customProgressDialog.dismissDialog();

                        try {
                            // Only the first line of the body is read, so the JSON reply must
                            // arrive on one line; a multi-line body would reach JSONObject
                            // incomplete and end in the JSONException branch.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                            String resp = reader.readLine();
                            reader.close();
                            JSONObject jsonObject = new JSONObject(resp);

                            // getString throws JSONException when "status" is missing, which lands
                            // in the catch below with only a stack trace; the progress dialog is
                            // already dismissed by then.
                            String status = jsonObject.getString("status");
                            api_status = status;

                            // A status of "1" counts as success and constructs a
                            // CustomMessageDialog for this activity with false. Any other status
                            // shows the server's status_message text as a toast.
                            if (status.equals("1")) {
                                CustomMessageDialog customMessageDialog = new CustomMessageDialog(ArchievedMatchProfileDetails.this, false);
                            } else {

                                utility.toastMessage(ArchievedMatchProfileDetails.this, jsonObject.getString("status_message"));
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        utility.toastMessage(ArchievedMatchProfileDetails.this, "There is no Internet Connection");
                        customProgressDialog.dismissDialog();

                    }
                });


    }

    /**
     * Combines two parts scaled to percent: score out of 5 and profile_score out of 21. Each part
     * is computed in integer arithmetic before being stored as a float, and the two are then
     * averaged. For example, score "4" gives 4*100/5 = 80 and profile_score "14" gives 1400/21 =
     * 66, so the average is (80+66)/2 = 73, shown through R.string.score_. A null part counts as
     * 0, and a rounded result of 0 or below hides the view.
     */
    public void displayScore() {
        try {
            float mScore = 0;
            float intel_score = 0, profile_score = 0;

            if (matchedItem.getScore() != null) {
                mScore = Integer.parseInt(matchedItem.getScore()) * 100 / 5;
            }

            if (matchedItem.getProfile_score() != null) {
                profile_score = Integer.parseInt(matchedItem.getProfile_score()) * 100 / 21;
            }

            intel_score = (profile_score + mScore) / 2;

            if (Math.round(intel_score) > 0) {
                tv_score_count.setText(getString(R.string.score_, Math.round(intel_score)));
                tv_score_count.setVisibility(View.VISIBLE);
            } else {
                tv_score_count.setVisibility(View.GONE);
            }

        } catch (NumberFormatException e) {
            // A non-numeric score or profile score skips every view update, so the score view
            // keeps whatever visibility the layout gave it.
            e.printStackTrace();
        }
    }

    /**
     * Returns RESULT_OK in every case, with the boolean in "match_deleted" telling the caller
     * whether the match is gone, then finishes the activity.
     */
    public void backPressed(boolean val) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("match_deleted", val);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {

        // Plain back navigation, including the toolbar back layout, reports that nothing was
        // deleted.
        backPressed(false);
    }
}
