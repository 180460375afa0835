/*
 * Android screen where the user picks an ideal match's age, height range, attractiveness, body
 * type and profession, then saves the picks to the local database and opens the personality step.
 * onCreate loads the option lists from DatabaseHandler, filtering body type and attractiveness by
 * the session's interested gender. It pairs each option list with an empty chosen-items list
 * inside al_section and hands al_section to the sectioned adapter. valueSelected edits the chosen
 * list for a section index and rebuilds that section's entry, so the indexes 0 to 4 it tests must
 * match the order sections are added in onCreate. The Next button saves through
 * updateIdealMatchTable only when every chosen list is non-empty.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.IdealMatchSectionListItem;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.IdealMatchSignUpSectionedAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;

public class MyIdealMatchActivity2 extends AppCompatActivity {

    RecyclerView rv_my_ideal_match;
    LinearLayoutManager lm;

    /**
     * Five section entries in fixed order (age, height, attractiveness, body type, profession);
     * each entry's position is the section number valueSelected receives.
     */
    ArrayList<IdealMatchSectionListItem> al_section;

    Button bt_next;
    LinearLayout ll_back_layout;
    TextView tv_tb_title;
    NestedScrollView scrollView;
    UserSessionManager userSessionManager;
    Utility utility;

    // Db
    DatabaseHandler databaseHandler;


    /**
     * Option lists for each section, read from the database; each stays an empty list when its
     * table count is zero.
     */
    ArrayList<UserAboutMeSectionBodyItem>
            al_age, al_height_range, al_attractiveness, al_body_type, al_profession;

    IdealMatchSignUpSectionedAdapter idealMatchSignUpAdapter;
    /**
     * Chosen items per section. Next requires all five to be non-empty. valueSelected replaces the
     * attractiveness and profession lists with new objects on every tap, which is why it always
     * rebuilds the section entry afterwards.
     */
    private ArrayList<UserAboutMeSectionBodyItem> al_t_age,
            al_t_height, al_t_attractiveness, al_t_body_type, al_t_profession;


    /**
     * his_her stays empty when the gender is not male, female or both, so the titles become " Body
     * Type" and " Profession".
     */
    String interested_gender = "",    his_her = "";
    String sel_age = "", sel_height = "", sel_attractiveness = "";
    String sel_body_type = "", sel_profession = "";
    String sel_personality = "", sel_lifestyle = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ideal_match2);


        //Change status bar color
        StatusbarTextColor.setStatusBarLightMode(MyIdealMatchActivity2.this);



        rv_my_ideal_match = (RecyclerView) findViewById(R.id.rv_my_ideal_match);
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
        tv_tb_title = (TextView) findViewById(R.id.tv_tb_title);
        bt_next = (Button) findViewById(R.id.bt_next);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);


//DB
        databaseHandler = new DatabaseHandler(MyIdealMatchActivity2.this);
//User Session Manager
        userSessionManager = new UserSessionManager(MyIdealMatchActivity2.this);

        utility = new Utility();

        al_section = new ArrayList<>();
        al_body_type = new ArrayList<>();
        al_height_range = new ArrayList<>();
        al_attractiveness = new ArrayList<>();
        al_profession = new ArrayList<>();
        al_age = new ArrayList<>();


        tv_tb_title.setText("My Ideal Match");




        // Must not be null, because equalsIgnoreCase is called on it right away.
        interested_gender = userSessionManager.getSelecetdInterestedGender();

        if (interested_gender.equalsIgnoreCase("male")) {
            his_her = "His";
        } else if (interested_gender.equalsIgnoreCase("female")) {
            his_her = "Her";
        } else if (interested_gender.equalsIgnoreCase("both")) {
            his_her = "His/Her";
        }


        // A male interest filters by gender id "2" and a female interest by "1"; "both" or any
        // other value loads the unfiltered list.
        if (databaseHandler.getBodyTypeCount() != 0) {
            if (interested_gender.equalsIgnoreCase("male")) {
                al_body_type = databaseHandler.getAllBodyTypeItemByGender("2");
            } else if (interested_gender.equalsIgnoreCase("female")) {
                al_body_type = databaseHandler.getAllBodyTypeItemByGender("1");
            } else {
                al_body_type = databaseHandler.getAllBodyTypeItem();
            }
        }
        // Each count check keeps the empty list created above when a table has no rows, instead of
        // asking the handler for rows it lacks.
        if (databaseHandler.getAgeRangeCount() != 0) {
            al_age = databaseHandler.getAllAgeRange();
        }
        if (databaseHandler.getHeightRangeCount() != 0) {
            al_height_range = databaseHandler.getAllHeightRange();
        }
        if (databaseHandler.getAttractivenessRangeCount() != 0) {

            if (interested_gender.equalsIgnoreCase("male")) {
                al_attractiveness = databaseHandler.getAllAttractivenessByGender("2");
            } else if (interested_gender.equalsIgnoreCase("female")) {
                al_attractiveness = databaseHandler.getAllAttractivenessByGender("1");
            } else {
                al_attractiveness = databaseHandler.getAllAttractivenessRange();
            }

        }
        if (databaseHandler.getProfessionRangeCount() != 0) {
            al_profession = databaseHandler.getAllProfessionRange();
        }

        al_t_age = new ArrayList<>();
        al_t_height = new ArrayList<>();
        al_t_attractiveness = new ArrayList<>();
        al_t_body_type = new ArrayList<>();
        al_t_profession = new ArrayList<>();


        // The chosen lists passed here are the same objects valueSelected edits and later passes
        // into rebuilt entries.
        al_section.add(new IdealMatchSectionListItem("My Ideal Match's Age", al_age, al_t_age));
        al_section.add(new IdealMatchSectionListItem("My Ideal Match's Height Range", al_height_range, al_t_height));
        al_section.add(new IdealMatchSectionListItem("My Ideal Match's Attractiveness", al_attractiveness, al_t_attractiveness));
        al_section.add(new IdealMatchSectionListItem(his_her + " Body Type", al_body_type, al_t_body_type));
        al_section.add(new IdealMatchSectionListItem(his_her + " Profession", al_profession, al_t_profession));


        // Seeds seven placeholder rows only when the table is empty, one per category, including
        // personality and lifestyle, which this screen does not select.
        if (databaseHandler.getIdealMatchDetailsCount() == 0) {
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Age", "", ""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Height", "", ""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Attractiveness", "", ""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Body Type", "", ""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Profession", "", ""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Personality", "", ""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Lifestyle", "", ""));
        }


        lm = new LinearLayoutManager(MyIdealMatchActivity2.this);
        rv_my_ideal_match.setLayoutManager(lm);
        idealMatchSignUpAdapter = new IdealMatchSignUpSectionedAdapter(MyIdealMatchActivity2.this, al_section);
        rv_my_ideal_match.setAdapter(idealMatchSignUpAdapter);
        // All sections start collapsed, so the user opens one at a time.
        idealMatchSignUpAdapter.collapseAllSections();


        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks run in section order and only the first empty one shows a toast. For example,
        // with no height chosen, the user sees the height message even if profession is also
        // empty. The database is written only when all five have values.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(al_t_age.size()==0){
                    utility.toastMessage(MyIdealMatchActivity2.this, "Please choose the Age range");
                }else if(al_t_height.size()==0){
                    utility.toastMessage(MyIdealMatchActivity2.this, "Please choose the Height range");
                }else if(al_t_attractiveness.size()==0){
                    utility.toastMessage(MyIdealMatchActivity2.this, "Please choose the Attractiveness range");
                }else if(al_t_body_type.size()==0){
                    utility.toastMessage(MyIdealMatchActivity2.this, "Please choose the Body Type");
                }else if(al_t_profession.size()==0){
                    utility.toastMessage(MyIdealMatchActivity2.this, "Please choose the Profession");
                }else {
                    updateIdealMatchTable();
                }

            }
        });


    }


    // Called by the adapter when a value in a section is tapped

    public void valueSelected(int section, UserAboutMeSectionBodyItem bodyItem, boolean multi_selection) {

        // Age is a toggle. With multi_selection it is capped at two, and without it the same
        // toggle runs with no cap.
        if (section == 0) {

            if(multi_selection){
                // Multi-selection allows at most two ages. A chosen value can always be removed.
                if(al_t_age.size()<2 || utility.isValueSelected(al_t_age, bodyItem)){
                    // Example: with two ages chosen, tapping a third fails both tests (size is 2
                    // and it is not selected), so the toast shows. Tapping one of the two passes
                    // and removes it, leaving one.
                    boolean isContains = false;

                    // Items match by body id, so the ids must not be null. The break right after
                    // remove is required, because continuing the for-each over a modified list
                    // would throw ConcurrentModificationException.
                    for (UserAboutMeSectionBodyItem tempAgeItem : al_t_age) {
                        if (tempAgeItem.getBody_id().equals(bodyItem.getBody_id())) {

                            al_t_age.remove(tempAgeItem);
                            isContains = true;
                            break;
                        }
                    }
                    if (!isContains) {
                        al_t_age.add(bodyItem);
                    }
                    // Common
                    al_section.set(section, new IdealMatchSectionListItem("My Ideal Match's Age", al_age, al_t_age));

                }else {
                    utility.toastMessage(this, "Maximum 2 values can be selected");
                }
            }else{
                // No limit here, so repeated taps on different ages keep adding them.
                boolean isContains = false;

                for (UserAboutMeSectionBodyItem tempAgeItem : al_t_age) {
                    if (tempAgeItem.getBody_id().equals(bodyItem.getBody_id())) {

                        al_t_age.remove(tempAgeItem);
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    al_t_age.add(bodyItem);
                }
                // Common
                al_section.set(section, new IdealMatchSectionListItem("My Ideal Match's Age", al_age, al_t_age));

            }

        } else if (section == 1) {
            if(multi_selection){
                // Same toggle and cap of two as age, applied to height ranges.
                if(al_t_height.size()<2 || utility.isValueSelected(al_t_height, bodyItem)){
                    boolean isContains = false;

                    for (UserAboutMeSectionBodyItem selectedBodyItem : al_t_height) {

                        if (selectedBodyItem.getBody_id().equals(bodyItem.getBody_id())) {
                            // Leaving the loop at once after remove avoids
                            // ConcurrentModificationException.
                            al_t_height.remove(selectedBodyItem);                           // If an item is already exists, remove the item from selected array
                            isContains = true;
                            break;
                        }

                    }
                    if (!isContains) {
                        al_t_height.add(bodyItem);
                    }

                    // Common
                    al_section.set(section, new IdealMatchSectionListItem("My Ideal Match's Height Range", al_height_range, al_t_height));
                }else {
                    utility.toastMessage(this, "Maximum 2 values can be selected");
                }
            }else{
                boolean isContains = false;

                for (UserAboutMeSectionBodyItem selectedBodyItem : al_t_height) {

                    if (selectedBodyItem.getBody_id().equals(bodyItem.getBody_id())) {
                        al_t_height.remove(selectedBodyItem);                           // If an item is already exists, remove the item from selected array
                        isContains = true;
                        break;
                    }

                }
                if (!isContains) {
                    al_t_height.add(bodyItem);
                }

                // Common
                al_section.set(section, new IdealMatchSectionListItem("My Ideal Match's Height Range", al_height_range, al_t_height));

            }

        } else if (section == 2) {
            // Attractiveness holds one value: the list is replaced by a new one holding only the
            // tapped item. Tapping the chosen item again keeps it chosen, and multi_selection is
            // ignored.
            al_t_attractiveness = new ArrayList<>();

            al_t_attractiveness.add(bodyItem);

            al_section.set(section, new IdealMatchSectionListItem("My Ideal Match's Attractiveness", al_attractiveness, al_t_attractiveness));


        } else if (section == 3) {


            if(multi_selection){
                // Body type allows up to three. Example: with three chosen, a fourth new item gets
                // the toast, while tapping one of the three removes it.
                if(al_t_body_type.size()<3 || utility.isValueSelected(al_t_body_type, bodyItem)){
                    boolean isContains = false;

                    for (UserAboutMeSectionBodyItem selectedBodyItem : al_t_body_type) {

                        if (selectedBodyItem.getBody_id().equals(bodyItem.getBody_id())) {

                            al_t_body_type.remove(selectedBodyItem);                           // If an item is already exists, remove the item from selected array
                            isContains = true;
                            break;

                        }
                    }
                    if (!isContains) {
                        al_t_body_type.add(bodyItem);

                    }

                    // Common
                    al_section.set(section, new IdealMatchSectionListItem(his_her + " Body Type", al_body_type, al_t_body_type));
                }else {
                    utility.toastMessage(this, "Maximum 3 values can be selected");
                }
            }else{

                // Without multi_selection body type toggles with no cap, like age.
                boolean isContains = false;

                for (UserAboutMeSectionBodyItem selectedBodyItem : al_t_body_type) {

                    if (selectedBodyItem.getBody_id().equals(bodyItem.getBody_id())) {

                        al_t_body_type.remove(selectedBodyItem);                           // If an item is already exists, remove the item from selected array
                        isContains = true;
                        break;

                    }
                }
                if (!isContains) {
                    al_t_body_type.add(bodyItem);

                }

                // Common
                al_section.set(section, new IdealMatchSectionListItem(his_her + " Body Type", al_body_type, al_t_body_type));

            }


        } else if (section == 4) {
            // Profession is single-choice like attractiveness: each tap replaces the previous
            // pick.
            al_t_profession = new ArrayList<>();

            al_t_profession.add(bodyItem);

            // Common
            al_section.set(section, new IdealMatchSectionListItem(his_her + " Profession", al_profession, al_t_profession));

        }

        // Sections 2 and 4, and any index other than 0, 1 or 3, collapse after a pick because one
        // choice ends them. Sections 0, 1 and 3 stay open for further picks.
        if (section != 0 && section != 1 && section != 3) {
            idealMatchSignUpAdapter.collapseSection(section);

        }



        // Full refresh, since the section entry object was replaced and item positions may shift.
        idealMatchSignUpAdapter.notifyDataSetChanged();
    }

    /**
     * Rewrites the whole ideal-match table from the chosen lists, then starts
     * OthersPersonalityActivity. It adds one row per chosen item in section order, then empty
     * personality and lifestyle rows. Example: 2 ages, 1 height, 1 attractiveness, 3 body types
     * and 1 profession give 8 rows plus 2 placeholders, so 10 rows.
     */
    public void updateIdealMatchTable() {

        // Deleting first means a second Next tap after coming back to this screen replaces the
        // rows instead of adding more, since this activity is not finished when the next one
        // starts.
        databaseHandler.deleteIdealMatchDeatilsTable();

        // Several rows may share the "My Ideal Match Age" category, one for each chosen age.
        for (int i = 0; i < al_t_age.size(); i++) {
            UserAboutMeSectionBodyItem tempAgeItem = al_t_age.get(i);
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Age", tempAgeItem.getBody_id(), tempAgeItem.getBody_value()));
        }

        for (int i = 0; i < al_t_height.size(); i++) {
            UserAboutMeSectionBodyItem tempHeightItem = al_t_height.get(i);
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Height", tempHeightItem.getBody_id(), tempHeightItem.getBody_value()));
        }

        for (int i = 0; i < al_t_attractiveness.size(); i++) {
            UserAboutMeSectionBodyItem tempAttractiveItem = al_t_attractiveness.get(i);
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Attractiveness", tempAttractiveItem.getBody_id(), tempAttractiveItem.getBody_value()));
        }

        for (int i = 0; i < al_t_body_type.size(); i++) {
            UserAboutMeSectionBodyItem tempBodyTypeItem = al_t_body_type.get(i);
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Body Type", tempBodyTypeItem.getBody_id(),tempBodyTypeItem.getBody_value()));
        }

        for (int i = 0; i < al_t_profession.size(); i++) {
            UserAboutMeSectionBodyItem tempProfessionTypeItem = al_t_profession.get(i);
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Profession", tempProfessionTypeItem.getBody_id(), tempProfessionTypeItem.getBody_value()));
        }
        // Personality and lifestyle are written empty here so their rows exist for a later screen,
        // because the delete above removed the seeded ones.
        databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Personality", "",""));
        databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Lifestyle", "",""));

        Intent intent = new Intent(this, OthersPersonalityActivity.class);
        intent.putExtra("interested_gender", interested_gender);
        // Forwards this screen's "from" extra unchanged; it is null when the launching intent did
        // not set it.
        intent.putExtra("from", getIntent().getStringExtra("from"));
        startActivity(intent);

    }

    public void scrollingToBottom() {
        // Posting defers the scroll to the view's message queue, so it runs after pending layout
        // and reaches the real bottom of the content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

}
