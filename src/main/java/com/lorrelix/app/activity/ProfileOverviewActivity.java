/*
 * Shows the user's own profile details and ideal-match preferences, and sends them all to the
 * server when the user taps the Next button. The screen reads both from the session manager and
 * the local database, and the option lists for each category are filtered by gender. Edits happen
 * in two other activities, started for a result; when they return, the matching section is
 * reloaded. The save path reads state set by the two loading methods, so settingAboutYouDetails
 * must run before any save or selection handler. That state is the five about-you table items and
 * the seven lists of chosen ideal-match ids. On a successful save, the about-you rows are written
 * back to the database and the profile screen opens.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.IdealMatchSectionListItem;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.Model.UserAboutMeSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.IdealMatchSectionedAdapter;
import com.lorrelix.app.adapter.ProfileDetailsAdapter;
import com.lorrelix.app.adapter.ProfileOverviewAboutYouSectionedAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each section is shown by a RecyclerView whose adapter is built anew on each reload, so a reload
 * replaces all rows rather than patching them.
 */
public class ProfileOverviewActivity extends AppCompatActivity {
    @BindView(R.id.rv_about_you)
    RecyclerView rv_about_you;
    @BindView(R.id.rv_ideal_match)
    RecyclerView rv_ideal_match;
    ProfileOverviewAboutYouSectionedAdapter profileOverviewAboutYouSectionedAdapter;

    @BindView(R.id.bt_next)
    Button bt_next;
    @BindView(R.id.iv_whole_edit)
    ImageView iv_edit;
    @BindView(R.id.iv_edit_ideal_match)
    ImageView iv_edit_ideal_match;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;
    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;
    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;
    @BindView(R.id.ll_edit_ideal_match)
    LinearLayout ll_edit_ideal_match;

    UserSessionManager userSessionManager;
    /**
     * user_height is read from the session; updateAllAttributes later splits it into feet and
     * inches.
     */
    String user_gender = "", user_name = "", user_height = "", interested_gender = "",
            user_profession = "", sel_body_type_ideal_match = "", sel_ethinicity = "",
            sel_interested = "", sel_my_personlality = "", sel_my_lifestyle = "";
    String user_birthday = "", sel_age = "", sel_height = "", sel_attractiveness = "", sel_body_type = "",
            sel_profession = "", sel_personality = "", sel_lifestyle = "";
    Utility utility;
    CustomProgressDialog customProgressDialog;
    DatabaseHandler databaseHandler;


    /**
     * The user's own five about-you choices, taken by position from the about-you table rows in
     * this order: body type, ethnicity, interested in, personality, lifestyle. valueSelected
     * changes them, and the save call and updateAboutYouTable read them.
     */
    AboutYouTableItem sel_body_type_t_item, sel_ethinicity_t_item, sel_interested_in_t_item, sel_personality_t_item, sel_lifestyle_t_item;
    /**
     * One item per ideal-match category, read by updateIdealMatchTable in the order age, height,
     * attractiveness, body type, profession, personality, lifestyle.
     */
    AboutYouTableItem sel_age_t_item, sel_height_t_item, sel_attractiveness_t_item, sel_body_type_ideal_match_t_item, sel_profession_ideal_match_t_item, sel_personality_ideal_match_t_item, sel_lifestyle_ideal_match_t_item;

    /**
     * Full option lists for each category, loaded from the database. Each starts as an empty list,
     * so a category whose table has no rows shows no options instead of failing.
     */
    ArrayList<UserAboutMeSectionBodyItem> al_personality, al_lifestyle, al_body_type, al_ethinicity, al_interested_in, al_body_type_ideal_match,al_age,al_height_range,al_attractiveness,al_profession;
    /**
     * The ideal-match ids the user has chosen, one list per category, loaded by
     * settingIdealMatchDetails. A save is refused unless every one of these lists has at least one
     * entry.
     */
    ArrayList<UserAboutMeSectionBodyItem> al_t_personality, al_t_lifestyle, al_t_body_type,al_t_age,al_t_height,al_t_attractiveness,al_t_profession;
    ArrayList<UserAboutMeSectionListItem> al_section, al_profile_details;
    ArrayList<AboutYouTableItem> aboutYouTableItemArrayList,idealMatchTableItemArrayList;
    ArrayList<IdealMatchSectionListItem> al_section_ideal_match;


    RecyclerView.LayoutManager lm,lm_ideal_match;
    IdealMatchSectionedAdapter idealMatchSectionedAdapter;
    ProfileDetailsAdapter profileDetailsAdapter;

    /**
     * Request codes that let onActivityResult tell which edit screen returned.
     */
    public static final int PROFILE_DETAIL_EDIT = 42;
    public static final int IDEAL_MATCH_DETAIL_EDIT = 43;
    /**
     * Zero-padded feet and inch choices, built in onCreate.
     */
    List<String> al_height,al_height_inch;
    String from = "",api_status="";
    /**
     * While either flag is true, the Next button shows a reminder instead of saving; the about-you
     * flag is checked first.
     */
    boolean isEditable = false,isEditable_Ideal_Match=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_overview);
        ButterKnife.bind(this);
        StatusbarTextColor.setStatusBarLightMode(this);
        tv_tb_title.setText("Profile Overview");
        bt_next.setText("Save & Continue");

        customProgressDialog = new CustomProgressDialog(this);
        databaseHandler = new DatabaseHandler(this);
        userSessionManager = new UserSessionManager(this);
        utility = new Utility();
        al_personality = new ArrayList<>();
        al_lifestyle = new ArrayList<>();
        al_section = new ArrayList<>();
        al_body_type = new ArrayList<>();
        al_body_type_ideal_match = new ArrayList<>();
        al_ethinicity = new ArrayList<>();
        al_interested_in = new ArrayList<>();
        al_age = new ArrayList<>();
        al_section_ideal_match = new ArrayList<>();
        al_height_range = new ArrayList<>();
        al_attractiveness = new ArrayList<>();
        al_profession = new ArrayList<>();
        al_height = new ArrayList<>();
        al_height_inch = new ArrayList<>();
        aboutYouTableItemArrayList = new ArrayList<>();
        idealMatchTableItemArrayList = new ArrayList<>();
        al_profile_details = new ArrayList<>();

        al_t_age = new ArrayList<>();
        al_t_height = new ArrayList<>();
        al_t_attractiveness = new ArrayList<>();
        al_t_body_type = new ArrayList<>();
        al_t_profession = new ArrayList<>();
        al_t_personality = new ArrayList<>();
        al_t_lifestyle = new ArrayList<>();



        // Produces the five strings "03" through "07".
        for (int i=3;i<=7;i++){
            al_height.add("0"+i);
        }

        // Produces thirteen strings: "00" to "09" with a leading zero, then "10", "11", "12" as
        // they are.
        for (int i=0;i<=12;i++){
            if(i<10){
                al_height_inch.add("0"+i);
            }
            else {
                al_height_inch.add(""+i);
            }
        }

        // Checks run in this order: unsaved about-you edits, unsaved ideal-match edits, then
        // attractiveness and body type selections. The last two are the lists that
        // changeIdealMBodytypeListBySelGender empties when the interested-in gender changes, which
        // is what the message refers to. updateAllAttributes then checks all seven lists again.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditable){
                    utility.toastMessage(ProfileOverviewActivity.this,"Please save the changes in About you section");
                }
                else if(isEditable_Ideal_Match){
                    utility.toastMessage(ProfileOverviewActivity.this,"Please save the changes in your Ideal match section");
                }
                else {
                    if (al_t_attractiveness.size()>0 && al_t_body_type.size()>0){
                        updateAllAttributes();
                    }
                    else{
                        utility.toastMessage(ProfileOverviewActivity.this,"Please select all attributes in ideal match section, because 'Interested In' changed in About you section");
                    }
                }
            }
        });

        // Each list is replaced only when its table has rows; otherwise the empty list created
        // above stays.
        if(databaseHandler.getPersonalityCount() != 0){
            al_personality = databaseHandler.getAllPersonalityItemForDropdown();
        }

        if(databaseHandler.getLifestyleCount() != 0){
            al_lifestyle = databaseHandler.getAllLifestyleItemForDropdown();
        }

        if(databaseHandler.getEthinicityCount() != 0){
            al_ethinicity = databaseHandler.getAllEthinicityItem();
        }

        if(databaseHandler.getInterestedInCount() != 0){
            al_interested_in = databaseHandler.getAllInterestedInItem();
        }
        // interested_gender is cached here; checkingInterestedGenderChanged compares against it
        // later to detect a change made in the edit screen.
        user_gender = userSessionManager.getuserGender();
        interested_gender = userSessionManager.getSelecetdInterestedGender();


        // The ideal-match body type options follow the gender the user is interested in: "male"
        // queries with "2", "female" with "1", and any other value gets the unfiltered list.
        if(interested_gender.equalsIgnoreCase("male")){
            if(databaseHandler.getBodyTypeCount() != 0){
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItemByGender("2");
            }
        }
        else if(interested_gender.equalsIgnoreCase("female")){
            if(databaseHandler.getBodyTypeCount() != 0){
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItemByGender("1");
            }
        }
        else{
            if(databaseHandler.getBodyTypeCount() != 0){
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItem();
            }
        }


        // The user's own body type options use the same mapping, but keyed on the user's own
        // gender.
        if(user_gender.equalsIgnoreCase("male")){
            if(databaseHandler.getBodyTypeCount() != 0){
                al_body_type = databaseHandler.getAllBodyTypeItemByGender("2");
            }
        }
        else if(user_gender.equalsIgnoreCase("female")){
            if(databaseHandler.getBodyTypeCount() != 0){
                al_body_type = databaseHandler.getAllBodyTypeItemByGender("1");
            }
        }
        else{
            if(databaseHandler.getBodyTypeCount() != 0){
                al_body_type = databaseHandler.getAllBodyTypeItem();
            }
        }


        lm = new LinearLayoutManager(this);
        rv_about_you.setLayoutManager(lm);


        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileOverviewActivity.this, EditProfileActivity.class);
                // The result comes back to onActivityResult under PROFILE_DETAIL_EDIT.
                startActivityForResult(i, PROFILE_DETAIL_EDIT);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });


        if (databaseHandler.getAgeRangeCount()!=0){
            al_age = databaseHandler.getAllAgeRange();
        }

        if (databaseHandler.getHeightRangeCount()!=0){
            al_height_range = databaseHandler.getAllHeightRange();
        }

        // Attractiveness options use the same interested-gender mapping as the ideal-match body
        // types. For example, interested_gender "female" loads the list queried with "1".
        if (databaseHandler.getAttractivenessRangeCount()!=0){
            if(interested_gender.equalsIgnoreCase("male")){
                al_attractiveness = databaseHandler.getAllAttractivenessByGender("2");
            }
            else if(interested_gender.equalsIgnoreCase("female")){
                al_attractiveness = databaseHandler.getAllAttractivenessByGender("1");
            }
            else{
                al_attractiveness = databaseHandler.getAllAttractivenessRange();
            }
        }

        if (databaseHandler.getProfessionRangeCount()!=0){
            al_profession = databaseHandler.getAllProfessionRange();
        }

        lm_ideal_match = new LinearLayoutManager(this);
        rv_ideal_match.setLayoutManager(lm_ideal_match);


        // settingIdealMatchDetails builds its sections from the option lists loaded above, so it
        // has to run after all of them are filled.
        settingAboutYouDetails();
        settingIdealMatchDetails();


        ll_edit_ideal_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileOverviewActivity.this, EditIdealMatchActivity.class);
                startActivityForResult(i, IDEAL_MATCH_DETAIL_EDIT);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

    }


    /**
     * Sends the full profile and ideal-match selections to the server in one call. For the height,
     * "5' 7\"" becomes "5 7" and then ["5","7"], sent as separate feet and inch values. The split
     * needs a space between feet and inches, because values[1] is read. The ideal-match gender
     * sent is derived from the user's own gender: "male" gives "2", "female" gives "1", and
     * anything else gives "3".
     */
    public void updateAllAttributes(){
        // strip trailing quote marks and feet marks, leaving feet and inches separated by a space
        String[] values = user_height.replaceAll("['\"]*$","").replaceAll("'","").split(" ");
        String sel_gender = userSessionManager.getuserGender();
        String idealMatchGender="3";
        if (sel_gender.equalsIgnoreCase("male")){
            idealMatchGender="2";
        }
        else if (sel_gender.equalsIgnoreCase("female")){
            idealMatchGender="1";
        }

        // All seven lists must be non-empty. Only age, height and body type are sent as joined id
        // lists; attractiveness, profession, personality and lifestyle send just their first
        // entry's id.
        if (al_t_age.size()>0 && al_t_height.size()>0 && al_t_attractiveness.size()>0 && al_t_body_type.size()>0 && al_t_profession.size()>0 && al_t_personality.size()>0 && al_t_lifestyle.size()>0 ){
            customProgressDialog.showDialog();
            // Joins the ids with commas and no trailing comma. For example, ids 4, 7 and 9 become
            // "4,7,9", and a single id 4 stays "4". The same joining is repeated for height and
            // body type.
            StringBuilder age = new StringBuilder();
            for (int i=0;i<al_t_age.size();i++){
                UserAboutMeSectionBodyItem item = al_t_age.get(i);
                if(i==al_t_age.size()-1){
                    age = age.append(item.getBody_id());
                }
                else{
                    age = age.append(item.getBody_id());
                    age.append(",");
                }
            }
            StringBuilder height = new StringBuilder();
            for (int i=0;i<al_t_height.size()  ;i++){
                UserAboutMeSectionBodyItem item = al_t_height.get(i);
                if(i==al_t_height.size()-1){
                    height = height.append(item.getBody_id());
                }
                else{
                    height = height.append(item.getBody_id());
                    height.append(",");
                }
            }
            StringBuilder body_type = new StringBuilder();
            for (int i=0;i<al_t_body_type.size()  ;i++){
                UserAboutMeSectionBodyItem item = al_t_body_type.get(i);
                if(i==al_t_body_type.size()-1){
                    body_type = body_type.append(item.getBody_id());
                }
                else{
                    body_type = body_type.append(item.getBody_id());
                    body_type.append(",");
                }
            }

            Log.i("LOGCAT", "updateAllAttributes: IMAge: "+age.toString()+" IMHeight: "+height.toString()+" IMBody: "+body_type.toString());
            // A new adapter is built on each save from the base URL held in the session.
            RetrofitAPI retrofitAPI = new RestAdapter.Builder().setEndpoint("" + userSessionManager.getBaseUrl()).build().
                    create(RetrofitAPI.class);
            // The about-you ids come from the five table items, so these must have been set by
            // settingAboutYouDetails. The name, birthday and profession id are read from the
            // session at the time of the call, not from the fields loaded earlier.
            retrofitAPI.updateAllAttributes(userSessionManager.getUserAccesstoken(), userSessionManager.getUserName(), "", userSessionManager.getUserBirthday(),
                    values[0],values[1], idealMatchGender, userSessionManager.getuserProfessionId(),
                    sel_body_type_t_item.getSelected_id(),sel_ethinicity_t_item.getSelected_id(),sel_interested_in_t_item.getSelected_id(),
                    sel_personality_t_item.getSelected_id(), sel_lifestyle_t_item.getSelected_id(),age.toString(),
                    height.toString(),al_t_attractiveness.get(0).getBody_id(),body_type.toString(),al_t_profession.get(0).getBody_id(),
                    al_t_personality.get(0).getBody_id(),al_t_lifestyle.get(0).getBody_id(), new retrofit.Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            customProgressDialog.dismissDialog();
                            try {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                                String resp = reader.readLine();
                                JSONObject obj = new JSONObject(resp);
                                String status = obj.getString("status");
                                api_status = status;
                                if (status.equals("1")) {
                                    utility.toastMessage(ProfileOverviewActivity.this, obj.getString("status_message"));

                                    // On success the flag is stored in the session, the five
                                    // about-you rows are written to the database, and the profile
                                    // screen opens with goto set to "Dashboard". This activity
                                    // stays on the back stack.
                                    userSessionManager.setIsAllAttributesUpdated(true);
                                    updateAboutYouTable();
                                    Intent i = new Intent(ProfileOverviewActivity.this, ProfileActivity.class);
                                    i.putExtra("goto","Dashboard");
                                    startActivity(i);

                                } else if (status.equals("0")) {
                                    utility.toastMessage(ProfileOverviewActivity.this, obj.getString("status_message"));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            utility.toastMessage(ProfileOverviewActivity.this, "There is no Internet Connection");
                            customProgressDialog.dismissDialog();
                        }
                    });
        }
        else{
            Log.i("LOGCAT:: ", "updateAllAttributes: attributes are not available");
            utility.toastMessage(this, "Please select all");
        }
    }

    /**
     * Handles a choice in the about-you section, where pos is the section index in the order body
     * type, ethnicity, interested in, personality, lifestyle. Each case updates three things: the
     * displayed section, with the new value and its full option list; the cached string; and the
     * table item, so the next save and updateAboutYouTable send the new id. Afterwards the section
     * is collapsed and the list redrawn.
     */
    public void valueSelected(int pos,UserAboutMeSectionBodyItem item){


       switch (pos){
            case 0:
                sel_body_type = item.getBody_value();
                al_section.set(pos, new UserAboutMeSectionListItem("Body Type", sel_body_type, al_body_type));
                sel_body_type_t_item.setSelected_id(item.getBody_id());
                sel_body_type_t_item.setSelected_value(item.getBody_value());
                break;

            case 1:
                sel_ethinicity = item.getBody_value();
                al_section.set(pos, new UserAboutMeSectionListItem("Ethinicity", sel_ethinicity, al_ethinicity));
                sel_ethinicity_t_item.setSelected_id(item.getBody_id());
                sel_ethinicity_t_item.setSelected_value(item.getBody_value());
                break;

            case 2:
                sel_interested = item.getBody_value();
                al_section.set(pos, new UserAboutMeSectionListItem("I'm Interested In", sel_interested, al_interested_in));

                sel_interested_in_t_item.setSelected_id(item.getBody_id());
                sel_interested_in_t_item.setSelected_value(item.getBody_value());
                break;

            case 3:
                sel_my_personlality = item.getBody_value();
                al_section.set(pos, new UserAboutMeSectionListItem("My Personality", sel_my_personlality, al_personality));

                sel_personality_t_item.setSelected_id(item.getBody_id());
                sel_personality_t_item.setSelected_value(item.getBody_value());
                break;

            case 4:
                sel_my_lifestyle = item.getBody_value();

                al_section.set(pos, new UserAboutMeSectionListItem("My Lifestyle", sel_my_lifestyle, al_lifestyle));

                sel_lifestyle_t_item.setSelected_id(item.getBody_id());
                sel_lifestyle_t_item.setSelected_value(item.getBody_value());
                break;
        }
        profileOverviewAboutYouSectionedAdapter.collapseSection(pos);
        profileOverviewAboutYouSectionedAdapter.notifyDataSetChanged();

    }

    /**
     * Replaces a header-only section (birthday, height, gender, profession) with one carrying the
     * new value and no options. A pos above 3 changes nothing but still triggers a redraw.
     */
    public void headerSelected(int pos, UserAboutMeSectionListItem item){
        switch (pos){
            case 0:
                al_section.set(pos, new UserAboutMeSectionListItem("Birthday",item.getTitle_selected_value(),new ArrayList<>()));
                break;

            case 1:
                al_section.set(pos, new UserAboutMeSectionListItem("Height",item.getTitle_selected_value(),new ArrayList<>()));
                break;

            case 2:
                al_section.set(pos, new UserAboutMeSectionListItem("Gender",item.getTitle_selected_value(),new ArrayList<>()));
                break;

            case 3:
                al_section.set(pos, new UserAboutMeSectionListItem("Profession",item.getTitle_selected_value(),new ArrayList<>()));

                break;
        }
        profileOverviewAboutYouSectionedAdapter.notifyDataSetChanged();
    }

    public void valueSelectedForIdealMatch(int pos, UserAboutMeSectionBodyItem item){
    }

    /**
     * Posting defers the scroll until after pending layout, so fullScroll reaches the bottom as it
     * will be after new rows are laid out.
     */
    public void scrollingToBottom(){
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Writes each ideal-match category back to the database, with the loop index picking the
     * category in fixed order. The number of rows written follows the list's size, and indices
     * past 6 match no case and are skipped.
     */
    public void updateIdealMatchTable() {

        for (int i=0;i<idealMatchTableItemArrayList.size();i++){
            switch (i){
                case 0:

                    databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Age", sel_age_t_item.getSelected_id(), sel_age_t_item.getSelected_value()), "true");
                    break;

                case 1:

                    databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Height", sel_height_t_item.getSelected_id(), sel_height_t_item.getSelected_value()), "true");
                    break;

                case 2:

                    databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Attractiveness", sel_attractiveness_t_item.getSelected_id(), sel_attractiveness_t_item.getSelected_value()), "true");
                    break;

                case 3:

                    databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Body Type",sel_body_type_ideal_match_t_item.getSelected_id(), sel_body_type_ideal_match_t_item.getSelected_value()), "true");
                    break;

                case 4:

                    databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Profession", sel_profession_ideal_match_t_item.getSelected_id(), sel_profession_ideal_match_t_item.getSelected_value()), "true");
                    break;

                case 5:

                    databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Personality",sel_personality_ideal_match_t_item.getSelected_id(), sel_personality_ideal_match_t_item.getSelected_value()), "true");
                    break;

                case 6:

                    databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Lifestyle",sel_lifestyle_ideal_match_t_item.getSelected_id(), sel_lifestyle_ideal_match_t_item.getSelected_value()), "true");
                    break;
            }
        }
    }
    public void updateAboutYouTable() {

        for (int i=0;i<aboutYouTableItemArrayList.size();i++){
            switch (i){
                case 0:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Body type",sel_body_type_t_item.getSelected_id(),sel_body_type_t_item.getSelected_value()),"true");
                    break;

                case 1:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("Ethinicity",sel_ethinicity_t_item.getSelected_id(),sel_ethinicity_t_item.getSelected_value()),"true");
                    break;

                case 2:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("Im Interested In",sel_interested_in_t_item.getSelected_id(),sel_interested_in_t_item.getSelected_value()),"true");
                    break;

                case 3:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Personality",sel_personality_t_item.getSelected_id(),sel_personality_t_item.getSelected_value()),"true");
                    break;

                case 4:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Lifestyle",sel_lifestyle_t_item.getSelected_id(),sel_lifestyle_t_item.getSelected_value()),"true");
                    break;
            }
        }
    }

    /**
     * Reloads the user's own details from the session and database, and rebuilds the ten display
     * rows: five plain profile fields, then the five table-backed choices. It is run at start-up
     * and after a returned profile edit.
     */
    public void settingAboutYouDetails(){

        user_birthday = userSessionManager.getUserBirthday();
        user_height = userSessionManager.getUserHeight();
        user_gender = userSessionManager.getuserGender();
        user_profession = userSessionManager.getuserProfession();
        user_name = userSessionManager.getUserName();

        // clear() empties the list object held before the reload; the field then points to the new
        // list returned by the database.
        aboutYouTableItemArrayList.clear();
        aboutYouTableItemArrayList = databaseHandler.getAllAboutYouItem();



        // The five items are taken by position. With fewer than five rows the fields keep whatever
        // they held before, and the getSelected_value calls below depend on them being set.
        if(aboutYouTableItemArrayList.size() > 4){

            sel_body_type_t_item = aboutYouTableItemArrayList.get(0);
            sel_ethinicity_t_item = aboutYouTableItemArrayList.get(1);
            sel_interested_in_t_item = aboutYouTableItemArrayList.get(2);
            sel_personality_t_item = aboutYouTableItemArrayList.get(3);
            sel_lifestyle_t_item = aboutYouTableItemArrayList.get(4);
        }

        al_profile_details.clear();
        al_profile_details.add(new UserAboutMeSectionListItem("Name",user_name,new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Birthday",user_birthday,new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Height", user_height,new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Gender", user_gender,new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Profession", user_profession,new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Body Type", sel_body_type_t_item.getSelected_value(),new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Ethinicity", sel_ethinicity_t_item.getSelected_value(),new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("I'm Interested In", sel_interested_in_t_item.getSelected_value(),new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("My Personality", sel_personality_t_item.getSelected_value(),new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("My Lifestyle", sel_lifestyle_t_item.getSelected_value(),new ArrayList<>()));

        // A fresh adapter is set, so the RecyclerView shows exactly the rows just built.
        profileDetailsAdapter = new ProfileDetailsAdapter(this,al_profile_details);
        rv_about_you.setAdapter(profileDetailsAdapter);

    }


    /**
     * Only a real change in the session's interested-in gender triggers a reload. For example,
     * cached "male" with session "female" reloads the option lists with "1" and discards the
     * attractiveness and body type selections; the same value again does nothing.
     */
    public void checkingInterestedGenderChanged(){
        String selected_SelGender = userSessionManager.getSelecetdInterestedGender();
        if (!interested_gender.equalsIgnoreCase(selected_SelGender)){
            interested_gender = selected_SelGender;
            changeIdealMBodytypeListBySelGender();
        }
    }

    /**
     * Reloads the attractiveness and body type options for the new interested gender, then drops
     * the user's selections for those two categories. The option lists are cleared and reloaded
     * only when the body type table has rows; otherwise they keep their previous contents.
     */
    public void changeIdealMBodytypeListBySelGender(){

        if(databaseHandler.getBodyTypeCount() != 0){
            al_body_type_ideal_match.clear();
            al_attractiveness.clear();
            if(interested_gender.equalsIgnoreCase("male")) {
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItemByGender("2");
                al_attractiveness = databaseHandler.getAllAttractivenessByGender("2");
            }
            else if(interested_gender.equalsIgnoreCase("female")){
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItemByGender("1");
                al_attractiveness = databaseHandler.getAllAttractivenessByGender("1");
            }
            else{
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItem();
                al_attractiveness = databaseHandler.getAllAttractivenessRange();
            }

        }
        // The selection lists are replaced with new empty lists rather than cleared. The Next
        // button checks them, so saving is blocked until the user picks new values.
        al_t_body_type = new ArrayList<>();
        al_t_attractiveness = new ArrayList<>();

        // Both stored ideal-match rows are deleted. Only the attractiveness row is inserted again,
        // with an empty id and value.
        databaseHandler.deleteParticularIdealMatchDetails("My Ideal Match Attractiveness");
        databaseHandler.deleteParticularIdealMatchDetails("My Ideal Match Body Type");

        databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Attractiveness", "",""));

        // settingIdealMatchDetails adds all seven sections only when an age selection exists;
        // otherwise there is no section to replace.
        if (!al_section_ideal_match.isEmpty()) {
            // Indices 2 and 3 are the attractiveness and body type sections, matching the order in
            // which settingIdealMatchDetails adds them.
            al_section_ideal_match.set(2,new IdealMatchSectionListItem("Attractiveness",al_attractiveness, al_t_attractiveness));
            al_section_ideal_match.set(3, new IdealMatchSectionListItem("Body type", al_body_type_ideal_match, al_t_body_type));
        }
        // A new adapter is built with the isEditable flag and starts with every section collapsed.
        idealMatchSectionedAdapter = new IdealMatchSectionedAdapter(this, al_section_ideal_match,isEditable);
        rv_ideal_match.setAdapter(idealMatchSectionedAdapter);
        idealMatchSectionedAdapter.collapseAllSections();
    }
    /**
     * Loads the chosen ids for each of the seven ideal-match categories by their stored title. It
     * then rebuilds the sections in fixed order: age, height, attractiveness, body type,
     * profession, personality, lifestyle. Either all seven sections are shown or none; the age
     * selection alone decides which.
     */
    public void settingIdealMatchDetails(){
        al_t_age = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Age");
        al_t_height = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Height");
        al_t_attractiveness = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Attractiveness");
        al_t_body_type = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Body Type");
        al_t_profession = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Profession");
        al_t_personality = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Personality");
        al_t_lifestyle = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Lifestyle");
        // The list is cleared in place rather than replaced, so a list object already given to an
        // earlier adapter is emptied too.
        al_section_ideal_match.clear();
        if (al_t_age.size()>0){
            al_section_ideal_match.add(new IdealMatchSectionListItem("Age", al_age, al_t_age));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Height", al_height_range, al_t_height));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Attractiveness", al_attractiveness, al_t_attractiveness));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Body type", al_body_type_ideal_match, al_t_body_type));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Profession", al_profession, al_t_profession));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Personality", al_personality, al_t_personality));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Lifestyle", al_lifestyle, al_t_lifestyle));
        }

        idealMatchSectionedAdapter = new IdealMatchSectionedAdapter(this, al_section_ideal_match,isEditable);
        rv_ideal_match.setAdapter(idealMatchSectionedAdapter);
        idealMatchSectionedAdapter.collapseAllSections();

    }

    /**
     * Reloads a section only when the edit screen returned RESULT_OK and set its "edited" extra to
     * true; any other result leaves the screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == PROFILE_DETAIL_EDIT) {
            if (resultCode == RESULT_OK) {
                if(data.getBooleanExtra("profile_edited", false)){
                    // The about-you reload comes first, and then the interested-in gender is
                    // compared. That is the edit which can change it, and a change resets the
                    // attractiveness and body type selections.
                    settingAboutYouDetails();
                    checkingInterestedGenderChanged();
                }
            }
        }
        else if(requestCode == IDEAL_MATCH_DETAIL_EDIT){
            if (resultCode == RESULT_OK) {
                if(data.getBooleanExtra("ideal_match_edited", false)){
                    // Rereads every ideal-match selection from the database and rebuilds that
                    // section.
                    settingIdealMatchDetails();
                }
            }

        }

    }
}
