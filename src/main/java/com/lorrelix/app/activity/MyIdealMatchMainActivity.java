/*
 * Shows the user's saved ideal-match preferences as a list of collapsible sections. onCreate loads
 * the option lists for each category from the local DatabaseHandler, using the interested gender
 * to filter the body type and attractiveness options, and loads the profile picture. It then calls
 * settingIdealMatchDetails, which reads the saved selections and builds seven sections in a fixed
 * order for IdealMatchSectionedAdapter. valueSelectedForIdealMatch updates one section by index,
 * using that same order. The edit button opens EditIdealMatchActivity for a result, and the
 * sections are rebuilt when it reports a change.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.IdealMatchSectionListItem;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.IdealMatchSectionedAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;

public class MyIdealMatchMainActivity extends AppCompatActivity {

    /**
     * The most recent item passed to valueSelectedForIdealMatch for each category, one field per
     * section.
     */
    UserAboutMeSectionBodyItem sel_height, sel_attractiveness, sel_profession,sel_personality, sel_lifestyle , sel_age , sel_body_type_ideal_match;
    /**
     * Request code for EditIdealMatchActivity, matched again in onActivityResult.
     */
    public static final int IDEAL_MATCH_DETAIL_EDIT = 43;
    @BindView(R.id.rv_ideal_match)
    RecyclerView rv_ideal_match;
    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;
    @BindView(R.id.ll_profile_layout)
    LinearLayout ll_profile_layout;
    @BindView(R.id.iv_profile_image)
    ImageView iv_profile_image;
    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;
    @BindView(R.id.ll_edit_ideal_match)
    LinearLayout ll_edit_ideal_match;
    @BindView(R.id.iv_edit_ideal_match)
    ImageView iv_edit_ideal_match;

    RecyclerView.LayoutManager lm_ideal_match;
    String interested_gender="", api_status="";
    DatabaseHandler databaseHandler;
    UserSessionManager userSessionManager;
    Utility utility;

    ArrayList<IdealMatchSectionListItem> al_section_ideal_match;
    /**
     * Options available for each category. Each list stays empty when its table count is zero,
     * because the database read is skipped.
     */
    ArrayList<UserAboutMeSectionBodyItem> al_age, al_height_range,al_body_type_ideal_match, al_attractiveness, al_profession, al_personality, al_lifestyle;
    /**
     * Currently selected values for each category, paired with the option list of the same
     * category when a section is built. They are filled from the database in
     * settingIdealMatchDetails and changed by valueSelectedForIdealMatch.
     */
    private ArrayList<UserAboutMeSectionBodyItem> al_t_age,al_t_height,al_t_body_type, al_t_attractiveness, al_t_profession, al_t_personality, al_t_lifestyle;
    ArrayList<AboutYouTableItem> idealMatchTableItemArrayList;

    AboutYouTableItem sel_height_t_item,sel_attractiveness_t_item,sel_age_t_item,sel_profession_t_item,
            sel_personality_t_item, sel_lifestyle_t_item,sel_body_type_ideal_match_t_item;

    IdealMatchSectionedAdapter idealMatchSectionedAdapter;
    /**
     * Passed to the adapter as false every time it is built here.
     */
    boolean isEditable = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ideal_match_main);

        ButterKnife.bind(this);
        StatusbarTextColor.setStatusBarLightMode(this);

        databaseHandler = new DatabaseHandler(this);
        userSessionManager  = new UserSessionManager(this);
        utility = new Utility();

        al_section_ideal_match = new ArrayList<>();
        al_age = new ArrayList<>();
        al_height_range = new ArrayList<>();
        al_attractiveness = new ArrayList<>();
        al_profession = new ArrayList<>();
        al_personality = new ArrayList<>();
        al_lifestyle = new ArrayList<>();
        al_body_type_ideal_match = new ArrayList<>();
        idealMatchTableItemArrayList = new ArrayList<>();
        tv_tb_title.setText(getString(R.string.my_ideal_match));

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Maps the interested gender to a gender key: "male" (in any case) reads rows with key
        // "2", "female" reads key "1", and any other value reads every body type.
        interested_gender = userSessionManager.getSelecetdInterestedGender();
        if(interested_gender.equalsIgnoreCase("male")){
            if(databaseHandler.getBodyTypeCount()!=0) {
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItemByGender("2");
            }
        }else if(interested_gender.equalsIgnoreCase("female")){
            if(databaseHandler.getBodyTypeCount()!=0) {
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItemByGender("1");
            }
        }else{
            if(databaseHandler.getBodyTypeCount()!=0) {
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItem();
            }
        }

        // These option lists must be loaded before settingIdealMatchDetails runs below, because
        // each section holds a reference to its option list.
        if(databaseHandler.getAgeRangeCount()!=0) {
            al_age = databaseHandler.getAllAgeRange();
        }

        if(databaseHandler.getHeightRangeCount()!=0) {
            al_height_range = databaseHandler.getAllHeightRange();
        }

        // With a network connection the stored profile picture address is loaded; otherwise the
        // offline profile value is loaded. An empty value skips loading and leaves the image view
        // unchanged, and a failed load shows R.drawable.profile.
        if (utility.isNetworkAvailable(MyIdealMatchMainActivity.this)) {

            if (!userSessionManager.getuserProfilePic().equals("")) {
                Glide.with(getApplicationContext())
                        .load(userSessionManager.getuserProfilePic())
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

        // Uses the same gender-to-key mapping as body type, but checks the count before choosing
        // the query.
        if(databaseHandler.getAttractivenessRangeCount()!=0) {
            if(interested_gender.equalsIgnoreCase("male")){
                al_attractiveness = databaseHandler.getAllAttractivenessByGender("2") ;
            }else if(interested_gender.equalsIgnoreCase("female")){
                al_attractiveness = databaseHandler.getAllAttractivenessByGender("1") ;
            }else{
                al_attractiveness = databaseHandler.getAllAttractivenessRange() ;
            }
        }
        if(databaseHandler.getProfessionRangeCount()!=0) {
            al_profession = databaseHandler.getAllProfessionRange();
        }
        if(databaseHandler.getPersonalityCount()!=0) {
            al_personality = databaseHandler.getAllPersonalityItemForDropdown();
        }
        if(databaseHandler.getLifestyleCount()!=0) {
            al_lifestyle = databaseHandler.getAllLifestyleItemForDropdown();
        }

        lm_ideal_match = new LinearLayoutManager(this);
        rv_ideal_match.setLayoutManager(lm_ideal_match);

        settingIdealMatchDetails();

        ll_edit_ideal_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses IDEAL_MATCH_DETAIL_EDIT so that the result is routed to onActivityResult.
                Intent in = new Intent(MyIdealMatchMainActivity.this, EditIdealMatchActivity.class);
                startActivityForResult(in, IDEAL_MATCH_DETAIL_EDIT);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });
    }

    /**
     * which is the section index in the order built by settingIdealMatchDetails: 0 age, 1 height,
     * 2 attractiveness, 3 body type, 4 profession, 5 personality, 6 lifestyle. The section list
     * must already hold seven entries, since set on a shorter list throws
     * IndexOutOfBoundsException. Age, height and body type toggle the item in and out of their
     * selection list. Attractiveness, profession, personality and lifestyle replace their
     * selection with a new one-item list.
     */
    public void valueSelectedForIdealMatch(int which, UserAboutMeSectionBodyItem selectedItem, boolean checkMultiSelect) {

        boolean isAlreadyPresentElseWhere = false;
        switch (which) {

            case 0:
                sel_age = selectedItem;

                if (checkMultiSelect) {
                    // The cap is checked before the toggle. When two ages are already selected and
                    // checkMultiSelect is true, a tap only shows the toast, even on one of the two
                    // selected ages, so it cannot be deselected. With checkMultiSelect false there
                    // is no cap.
                    if (al_t_age.size() >= 2) {
                        utility.toastMessage(MyIdealMatchMainActivity.this, "Maximum 2 values can be selected");
                    } else {
                        // Items are matched by getBody_id, not by object identity. The loop breaks
                        // right after remove, so the for-each iterator never advances over the
                        // changed list, which avoids ConcurrentModificationException.
                        for (UserAboutMeSectionBodyItem item : al_t_age) {
                            // have this item search
                            if (item.getBody_id().equals(selectedItem.getBody_id())) {
                                al_t_age.remove(item);
                                isAlreadyPresentElseWhere = true;
                                break;
                            }
                        }
                        if (!isAlreadyPresentElseWhere) {
                            al_t_age.add(selectedItem);
                        }

                        // Replaces the section at the same index so that the adapter sees the
                        // updated selection list.
                        al_section_ideal_match.set(which, new IdealMatchSectionListItem("Age", al_age, al_t_age));
                    }
                } else {
                    for (UserAboutMeSectionBodyItem item : al_t_age) {
                        // have this item search
                        if (item.getBody_id().equals(selectedItem.getBody_id())) {
                            al_t_age.remove(item);
                            isAlreadyPresentElseWhere = true;
                            break;
                        }
                    }
                    if (!isAlreadyPresentElseWhere) {
                        al_t_age.add(selectedItem);
                    }

                    al_section_ideal_match.set(which, new IdealMatchSectionListItem("Age", al_age, al_t_age));
                }
                break;

            case 1:
                sel_height = selectedItem;

                if (checkMultiSelect) {
                    // Same toggle and cap as age, also limited to two values.
                    if (al_t_height.size() >= 2) {
                        utility.toastMessage(MyIdealMatchMainActivity.this, "Maximum 2 values can be selected");
                    } else {
                        for (UserAboutMeSectionBodyItem item : al_t_height) {
                            // have this item search
                            if (item.getBody_id().equals(selectedItem.getBody_id())) {
                                al_t_height.remove(item);
                                isAlreadyPresentElseWhere = true;
                                break;
                            }
                        }
                        if (!isAlreadyPresentElseWhere) {
                            al_t_height.add(selectedItem);
                        }

                        al_section_ideal_match.set(which, new IdealMatchSectionListItem("Height", al_height_range, al_t_height));
                    }
                } else {
                    for (UserAboutMeSectionBodyItem item : al_t_height) {
                        // have this item search
                        if (item.getBody_id().equals(selectedItem.getBody_id())) {
                            al_t_height.remove(item);
                            isAlreadyPresentElseWhere = true;
                            break;
                        }
                    }
                    if (!isAlreadyPresentElseWhere) {
                        al_t_height.add(selectedItem);
                    }

                    al_section_ideal_match.set(which, new IdealMatchSectionListItem("Height", al_height_range, al_t_height));
                }
                break;

            case 2:
                sel_attractiveness = selectedItem;
                // A fresh list means attractiveness always holds exactly the one item just chosen.
                al_t_attractiveness = new ArrayList<>();
                al_t_attractiveness.add(selectedItem);

                al_section_ideal_match.set(which, new IdealMatchSectionListItem("Attractiveness", al_attractiveness, al_t_attractiveness));
                break;

            case 3:
                sel_body_type_ideal_match = selectedItem;

                if (checkMultiSelect) {
                    // Body type allows up to three values. When three are selected, further taps
                    // only show the toast.
                    if (al_t_body_type.size() >= 3) {
                        utility.toastMessage(MyIdealMatchMainActivity.this, "Maximum 3 values can be selected");
                    } else {
                        for (UserAboutMeSectionBodyItem item : al_t_body_type) {
                            // have this item search
                            if (item.getBody_id().equals(selectedItem.getBody_id())) {
                                al_t_body_type.remove(item);
                                isAlreadyPresentElseWhere = true;
                                break;
                            }
                        }
                        if (!isAlreadyPresentElseWhere) {
                            al_t_body_type.add(selectedItem);
                        }

                        al_section_ideal_match.set(which, new IdealMatchSectionListItem("Body type", al_body_type_ideal_match, al_t_body_type));
                    }
                } else {
                    for (UserAboutMeSectionBodyItem item : al_t_body_type) {
                        // have this item search
                        if (item.getBody_id().equals(selectedItem.getBody_id())) {
                            al_t_body_type.remove(item);
                            isAlreadyPresentElseWhere = true;
                            break;
                        }
                    }
                    if (!isAlreadyPresentElseWhere) {
                        al_t_body_type.add(selectedItem);
                    }

                    al_section_ideal_match.set(which, new IdealMatchSectionListItem("Body type", al_body_type_ideal_match, al_t_body_type));
                }
                break;

            case 4:
                sel_profession = selectedItem;

                // Profession, personality and lifestyle follow the attractiveness pattern of a
                // single replaced selection.
                al_t_profession = new ArrayList<>();
                al_t_profession.add(selectedItem);

                al_section_ideal_match.set(which, new IdealMatchSectionListItem("Profession", al_profession, al_t_profession));
                break;

            case 5:
                sel_personality = selectedItem;

                al_t_personality = new ArrayList<>();
                al_t_personality.add(selectedItem);

                al_section_ideal_match.set(which, new IdealMatchSectionListItem("Personality", al_personality, al_t_personality));
                break;

            case 6:
                sel_lifestyle = selectedItem;

                al_t_lifestyle = new ArrayList<>();
                al_t_lifestyle.add(selectedItem);

                al_section_ideal_match.set(which, new IdealMatchSectionListItem("Lifestyle", al_lifestyle, al_t_lifestyle));
                break;
        }

        // Only the single-choice sections collapse after a pick. Age, height and body type stay in
        // their current state so that more values can be toggled.
        if(which !=0 && which !=1 && which !=3){
            idealMatchSectionedAdapter.collapseSection(which);
        }

        // Redraws the list after the section contents changed.
        idealMatchSectionedAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds every section from the saved selections and replaces the adapter. It is called once
     * from onCreate and again after a confirmed edit.
     */
    public void settingIdealMatchDetails(){

        al_t_age = new ArrayList<>();
        al_t_height = new ArrayList<>();
        al_t_attractiveness = new ArrayList<>();
        al_t_body_type = new ArrayList<>();
        al_t_profession = new ArrayList<>();
        al_t_personality = new ArrayList<>();
        al_t_lifestyle = new ArrayList<>();

        // Each category is read with its own label key. Each result replaces the empty list
        // created just above.
        al_t_age = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Age");
        al_t_height = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Height");
        al_t_attractiveness = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Attractiveness");
        al_t_body_type = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Body Type");
        al_t_profession = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Profession");
        al_t_personality = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Personality");
        al_t_lifestyle = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Lifestyle");

        // Clearing first keeps a reload after an edit from appending a second set of sections.
        al_section_ideal_match.clear();
        //all sections
        if(al_t_age.size()>0){
            // The order of these adds defines the indices that valueSelectedForIdealMatch uses.
            al_section_ideal_match.add(new IdealMatchSectionListItem("Age", al_age, al_t_age));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Height", al_height_range, al_t_height));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Attractiveness", al_attractiveness, al_t_attractiveness));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Body type", al_body_type_ideal_match, al_t_body_type));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Profession", al_profession, al_t_profession));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Personality", al_personality, al_t_personality));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Lifestyle", al_lifestyle, al_t_lifestyle));
        }

        // A new adapter is created on every call, and every section starts collapsed.
        idealMatchSectionedAdapter = new IdealMatchSectionedAdapter(this, al_section_ideal_match,isEditable);
        rv_ideal_match.setAdapter(idealMatchSectionedAdapter);
        idealMatchSectionedAdapter.collapseAllSections();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sections reload only when all three checks hold: the request code matches, the result is
        // RESULT_OK, and the ideal_match_edited extra is true. A cancelled edit leaves the current
        // sections as they are.
        if(requestCode == IDEAL_MATCH_DETAIL_EDIT){
            if(resultCode == RESULT_OK){
                if(data.getBooleanExtra("ideal_match_edited",false)){
                    settingIdealMatchDetails();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
