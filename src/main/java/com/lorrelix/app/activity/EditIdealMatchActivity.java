/*
 * Lets the user edit seven ideal-match preferences in a collapsible sectioned list and save them.
 * onCreate loads each section's options and the saved choices from DatabaseHandler into paired
 * lists, and valueSelectedForIdealMatch applies each tapped value to the chosen-value lists by
 * section index. On save, validate requires a choice in every section. Then, depending on the
 * starting activity, the choices are either written only to the local table, or uploaded through
 * Retrofit and written locally once the server accepts them. Every exit goes through backPressed,
 * which returns RESULT_OK with a flag saying whether anything was saved.
 */
package com.lorrelix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.IdealMatchSectionListItem;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.IdealMatchSectionedAdapter;
import com.lorrelix.app.database.DatabaseHandler;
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

public class EditIdealMatchActivity extends AppCompatActivity {

    /**
     * Helpers created in onCreate; databaseHandler supplies both the option lists and the saved
     * selections, and receives the rewritten selections on save.
     */
    DatabaseHandler databaseHandler;
    Utility utility;
    CustomProgressDialog customProgressDialog;

    @BindView(R.id.main_screen_top_toolbar)
    Toolbar main_screen_top_toolbar;

    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;

    @BindView(R.id.rv_ideal_match)
    RecyclerView rv_ideal_match;

    /**
     * Seven sections in fixed order: Age, Height, Attractiveness, Body type, Profession,
     * Personality, Lifestyle. Positions 0 to 6 are the section indices valueSelectedForIdealMatch
     * switches on and passes to collapseSection, so reordering the adds in onCreate means changing
     * those too.
     */
    ArrayList<IdealMatchSectionListItem> al_section_ideal_match;
    /**
     * Choices offered per section, loaded from the database in onCreate; each stays empty when its
     * table has no rows.
     */
    ArrayList<UserAboutMeSectionBodyItem> al_age;
    ArrayList<UserAboutMeSectionBodyItem> al_height_range;
    ArrayList<UserAboutMeSectionBodyItem> al_attractiveness;
    ArrayList<UserAboutMeSectionBodyItem> al_profession;
    ArrayList<UserAboutMeSectionBodyItem> al_personality;
    ArrayList<UserAboutMeSectionBodyItem> al_lifestyle;
    ArrayList<UserAboutMeSectionBodyItem> al_body_type_ideal_match;

    /**
     * Sets the loop count in updateIdealMatchTable; created empty in onCreate.
     */
    ArrayList<AboutYouTableItem> idealMatchTableItemArrayList;

    /**
     * Read from the session; "male" and "female", in any case, select gender-filtered body type
     * and attractiveness options, and any other value loads the unfiltered lists.
     */
    String interested_gender = "";
    /**
     * Currently chosen values per section, seeded from the saved ideal-match rows and edited by
     * valueSelectedForIdealMatch; these are what validate checks, what is uploaded and what is
     * written back to the table.
     */
    private ArrayList<UserAboutMeSectionBodyItem> al_t_age;
    private ArrayList<UserAboutMeSectionBodyItem> al_t_height;
    private ArrayList<UserAboutMeSectionBodyItem> al_t_attractiveness;
    private ArrayList<UserAboutMeSectionBodyItem> al_t_body_type;
    private ArrayList<UserAboutMeSectionBodyItem> al_t_personality;
    private ArrayList<UserAboutMeSectionBodyItem> al_t_lifestyle;
    private ArrayList<UserAboutMeSectionBodyItem> al_t_profession;


    RecyclerView.LayoutManager lm_ideal_match;
    IdealMatchSectionedAdapter idealMatchSectionedAdapter;

    /**
     * Last value tapped in each section, assigned even when a selection cap refuses the tap.
     */
    UserAboutMeSectionBodyItem sel_age, sel_height, sel_attractiveness, sel_body_type_ideal_match, sel_profession, sel_personality, sel_lifestyle;
    /**
     * Read by updateIdealMatchTable as the source of each row's id and value.
     */
    AboutYouTableItem sel_age_t_item, sel_height_t_item, sel_attractiveness_t_item, sel_body_type_ideal_match_t_item, sel_profession_t_item, sel_personality_t_item, sel_lifestyle_t_item;

    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * The layout with id ll_camera acts as this screen's save button; onCreate swaps its icon for
     * a check mark.
     */
    @BindView(R.id.ll_camera)
    LinearLayout ll_save;

    @BindView(R.id.iv_edit_profile_pic)
    ImageView iv_save;

    UserSessionManager userSessionManager;

    /**
     * Status string from the last server reply, stored before it is compared.
     */
    String api_status = "";

    /**
     * Fully qualified class name of the caller. getCallingActivity is non-null only when this
     * activity was started for a result, so otherwise this stays empty and the save button matches
     * neither branch and does nothing.
     */
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ideal_match);
        // Binding must come before any use of the @BindView fields below, which are null until
        // then.
        ButterKnife.bind(this);
        StatusbarTextColor.setStatusBarLightMode(this);
        main_screen_top_toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.appYellowColor));
        tv_tb_title.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_tb_title.setText(getString(R.string.edit_ideal_match));

        iv_back.setImageResource(R.drawable.ic_arrow_back);
        iv_save.setImageResource(R.drawable.ic_done_black_24px);

        if(getCallingActivity() != null) {
            Log.d("TAG", getCallingActivity().getClassName());
            from = getCallingActivity().getClassName();
        }

        // The toolbar back area goes through onBackPressed, so it returns the same "not edited"
        // result as the system back key.
        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Created before the loads below, every one of which queries databaseHandler.
        databaseHandler = new DatabaseHandler(this);
        userSessionManager = new UserSessionManager(this);
        customProgressDialog = new CustomProgressDialog(this);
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


        interested_gender = userSessionManager.getSelecetdInterestedGender();

        // Body type options: an interest of "male" queries with gender "2", "female" with "1",
        // anything else loads all rows. The query runs only when the table has rows; otherwise the
        // list stays the empty one created above.
        if (databaseHandler.getBodyTypeCount() != 0) {
            if (interested_gender.equalsIgnoreCase("male")) {
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItemByGender("2");
            } else if (interested_gender.equalsIgnoreCase("female")) {
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItemByGender("1");
            } else {
                al_body_type_ideal_match = databaseHandler.getAllBodyTypeItem();
            }
        }
        if (databaseHandler.getAgeRangeCount() != 0) {
            al_age = databaseHandler.getAllAgeRange();
        }

        if (databaseHandler.getHeightRangeCount() != 0) {
            al_height_range = databaseHandler.getAllHeightRange();
        }

        // Attractiveness uses the same gender mapping as body type.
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

        if (databaseHandler.getPersonalityCount() != 0) {
            al_personality = databaseHandler.getAllPersonalityItemForDropdown();
        }

        if (databaseHandler.getLifestyleCount() != 0) {
            al_lifestyle = databaseHandler.getAllLifestyleItemForDropdown();
        }

        // These empty lists are replaced at once by the query results below, which are the saved
        // choices stored under each section's label; updateIdealMatchTablee writes back under the
        // same labels.
        al_t_age = new ArrayList<>();
        al_t_height = new ArrayList<>();
        al_t_attractiveness = new ArrayList<>();
        al_t_body_type = new ArrayList<>();
        al_t_profession = new ArrayList<>();
        al_t_personality = new ArrayList<>();
        al_t_lifestyle = new ArrayList<>();
        al_t_age = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Age");
        al_t_height = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Height");
        al_t_attractiveness = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Attractiveness");
        al_t_body_type = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Body Type");
        al_t_profession = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Profession");
        al_t_personality = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Personality");
        al_t_lifestyle = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Lifestyle");


        // Sections are built only when a saved age choice exists; otherwise the adapter receives
        // an empty list. The add order fixes the section indices used elsewhere.
        if (al_t_age.size() > 0) {
            al_section_ideal_match.add(new IdealMatchSectionListItem("Age", al_age, al_t_age));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Height", al_height_range, al_t_height));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Attractiveness", al_attractiveness, al_t_attractiveness));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Body type", al_body_type_ideal_match, al_t_body_type));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Profession", al_profession, al_t_profession));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Personality", al_personality, al_t_personality));
            al_section_ideal_match.add(new IdealMatchSectionListItem("Lifestyle", al_lifestyle, al_t_lifestyle));
        }

        lm_ideal_match = new LinearLayoutManager(EditIdealMatchActivity.this);
        rv_ideal_match.setLayoutManager(lm_ideal_match);
        idealMatchSectionedAdapter = new IdealMatchSectionedAdapter(EditIdealMatchActivity.this, al_section_ideal_match, true);
        rv_ideal_match.setAdapter(idealMatchSectionedAdapter);
        // The list opens with every section collapsed.
        idealMatchSectionedAdapter.collapseAllSections();

        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The save path depends on the caller. From ProfileOverviewActivity the choices
                // are only written locally and the screen closes as edited. From
                // MyIdealMatchMainActivity they are uploaded first, and the screen closes only if
                // the server accepts them.
                if(validate()) {
                    if(from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileOverviewActivity")) {
                        updateIdealMatchTablee("false");
                        backPressed(true);
                    } else if(from.equalsIgnoreCase("com.lorrelix.app.activity.MyIdealMatchMainActivity")) {
                        updateIdealMatchAttributes();
                    }
                }
            }
        });
    }

    /**
     * Checks sections in display order and stops at the first one with no choice, showing a toast
     * that names it; returns true only when all seven lists are non-empty.
     */
    private boolean validate() {

        if(al_t_age.size() == 0) {
            utility.toastMessage(EditIdealMatchActivity.this, "Please choose the Age range");
            return false;
        } else if(al_t_height.size() == 0) {
            utility.toastMessage(EditIdealMatchActivity.this, "Please choose the Height range");
            return false;
        } else if(al_t_attractiveness.size() == 0) {
            utility.toastMessage(EditIdealMatchActivity.this, "Please choose the Attractiveness range");
            return false;
        } else if(al_t_body_type.size() == 0) {
            utility.toastMessage(EditIdealMatchActivity.this, "Please choose the Body Type");
            return false;
        } else if(al_t_profession.size() == 0) {
            utility.toastMessage(EditIdealMatchActivity.this, "Please choose the Profession");
            return false;
        } else if(al_t_personality.size() == 0) {
            utility.toastMessage(EditIdealMatchActivity.this, "Please choose the Personality");
            return false;
        } else if(al_t_lifestyle.size() == 0) {
            utility.toastMessage(EditIdealMatchActivity.this, "Please choose the Lifestyle");
            return false;
        }

        return true;
    }

    /**
     * Uploads the current choices and, on status "1", rewrites the local table and closes as
     * edited. Age, height and body type can hold several values and are sent as comma-joined ids;
     * the four single-choice sections send the id of their first element.
     */
    public void updateIdealMatchAttributes() {

        // Same non-empty rule as validate; if any list is empty nothing is sent and only a log
        // line is written.
        if (al_t_age.size() > 0 && al_t_height.size() > 0 && al_t_attractiveness.size() > 0 && al_t_body_type.size() > 0 && al_t_profession.size() > 0 && al_t_personality.size() > 0 && al_t_lifestyle.size() > 0) {
            // Shown before the request and dismissed in both callbacks.
            customProgressDialog.showDialog();

            // Appends a comma after every id but the last: ids 3 and 5 give "3,5", and a single id
            // 3 gives "3".
            StringBuilder age_ids_builder = new StringBuilder();
            for (int i = 0; i < al_t_age.size(); i++) {
                UserAboutMeSectionBodyItem localItem = al_t_age.get(i);
                if (i == al_t_age.size() - 1) {
                    age_ids_builder.append(localItem.getBody_id());
                } else {
                    age_ids_builder.append(localItem.getBody_id()).append(",");
                }
            }

            StringBuilder height_ids_builder = new StringBuilder();
            for (int i = 0; i < al_t_height.size(); i++) {
                UserAboutMeSectionBodyItem localItem = al_t_height.get(i);
                if (i == al_t_height.size() - 1) {
                    height_ids_builder.append(localItem.getBody_id());
                } else {
                    height_ids_builder.append(localItem.getBody_id()).append(",");
                }
            }

            StringBuilder body_type_ids_builder = new StringBuilder();
            for (int i = 0; i < al_t_body_type.size(); i++) {
                UserAboutMeSectionBodyItem localItem = al_t_body_type.get(i);
                if (i == al_t_body_type.size() - 1) {
                    body_type_ids_builder.append(localItem.getBody_id());
                } else {
                    body_type_ids_builder.append(localItem.getBody_id()).append(",");
                }
            }

            // The endpoint is the session's base URL read at call time; a new adapter and API
            // proxy are built on every call.
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("" + userSessionManager.getBaseUrl()).build();
            RetrofitAPI api = restAdapter.create(RetrofitAPI.class);

            api.updateIdealMatchAttributes(
                    userSessionManager.getUserAccesstoken(),
                    age_ids_builder.toString(),
                    height_ids_builder.toString(),
                    al_t_attractiveness.get(0).getBody_id(),
                    body_type_ids_builder.toString(),
                    al_t_profession.get(0).getBody_id(),
                    al_t_personality.get(0).getBody_id(),
                    al_t_lifestyle.get(0).getBody_id(),

                    new Callback<Response>() {
                        @Override
                        public void success(Response serverResponse, Response response) {

                            // Dismissed first so the dialog closes even when the parsing below
                            // throws.
                            customProgressDialog.dismissDialog();
                            JSONObject json;
                            try {

                                // Only the first line of the body is read, so the JSON reply must
                                // fit on one line.
                                BufferedReader reader = new BufferedReader(new InputStreamReader(serverResponse.getBody().in()));
                                String resp = reader.readLine();
                                json = new JSONObject(resp);
                                String status = json.getString("status");

                                api_status = status;

                                // Status "1" shows the server message, rewrites the local table
                                // and returns "edited" to the caller. Status "0" shows the message
                                // and stays on screen. Any other status does nothing visible.
                                if (status.equals("1")) {
                                    utility.toastMessage(EditIdealMatchActivity.this, json.getString("status_message"));

                                    updateIdealMatchTablee("true");
                                    backPressed(true);
                                } else if (status.equals("0")) {
                                    utility.toastMessage(EditIdealMatchActivity.this, json.getString("status_message"));
                                }

                            } catch (IOException e) {
                                // Read or parse errors are only printed; the dialog is already
                                // dismissed and the screen stays open.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // Every Retrofit failure, whatever its cause, gets the same
                            // no-connection message.
                            utility.toastMessage(EditIdealMatchActivity.this, "There is no Internet Connection");
                            customProgressDialog.dismissDialog();
                        }
                    });
        } else {
            Log.i("LOGCAT:: ", "updateAllAttributes: attributes are not available");
        }
    }

    /**
     * Updates one row per index of idealMatchTableItemArrayList. Indices 0 to 6 map to the
     * sections in display order and take their id and value from the matching sel_*_t_item field;
     * higher indices match no case and are skipped.
     */
    public void updateIdealMatchTable(String ideal_match_updated) {
        for (int i = 0; i < idealMatchTableItemArrayList.size(); i++) {
            switch (i) {
                case 0:
                    AboutYouTableItem ageItem = new AboutYouTableItem("My Ideal Match Age", sel_age_t_item.getSelected_id(), sel_age_t_item.getSelected_value());
                    databaseHandler.updateIdealMatch(ageItem, ideal_match_updated);
                    break;
                case 1:
                    AboutYouTableItem heightItem = new AboutYouTableItem("My Ideal Match Height", sel_height_t_item.getSelected_id(), sel_height_t_item.getSelected_value());
                    databaseHandler.updateIdealMatch(heightItem, ideal_match_updated);
                    break;
                case 2:
                    AboutYouTableItem attactivenessItem = new AboutYouTableItem("My Ideal Match Attractiveness", sel_attractiveness_t_item.getSelected_id(), sel_attractiveness_t_item.getSelected_value());
                    databaseHandler.updateIdealMatch(attactivenessItem, ideal_match_updated);
                    break;
                case 3:
                    AboutYouTableItem bodyTypeItem = new AboutYouTableItem("My Ideal Match Body Type", sel_body_type_ideal_match_t_item.getSelected_id(), sel_body_type_ideal_match_t_item.getSelected_value());
                    databaseHandler.updateIdealMatch(bodyTypeItem, ideal_match_updated);
                    break;
                case 4:
                    AboutYouTableItem professionItem = new AboutYouTableItem("My Ideal Match Profession", sel_profession_t_item.getSelected_id(), sel_profession_t_item.getSelected_value());
                    databaseHandler.updateIdealMatch(professionItem, ideal_match_updated);
                    break;
                case 5:
                    AboutYouTableItem personalityItem = new AboutYouTableItem("My Ideal Match Personality", sel_personality_t_item.getSelected_id(), sel_personality_t_item.getSelected_value());
                    databaseHandler.updateIdealMatch(personalityItem, ideal_match_updated);
                    break;
                case 6:
                    AboutYouTableItem lifestyleItem = new AboutYouTableItem("My Ideal Match Lifestyle", sel_lifestyle_t_item.getSelected_id(), sel_lifestyle_t_item.getSelected_value());
                    databaseHandler.updateIdealMatch(lifestyleItem, ideal_match_updated);
                    break;
            }
        }
    }

    /**
     * Replaces the stored ideal-match details wholesale. Every row is deleted first, then one row
     * is inserted for each chosen value, under the same labels onCreate reads. With two ages and
     * one value in each other section, eight rows result. Deleting first keeps deselected values
     * from surviving.
     */
    public void updateIdealMatchTablee(String ideal_match_updated) {

        databaseHandler.deleteIdealMatchDeatilsTable();

        for (int i = 0; i < al_t_age.size(); i++) {
            UserAboutMeSectionBodyItem ageItem = al_t_age.get(i);
            AboutYouTableItem sel_age_t_itemm = new AboutYouTableItem("My Ideal Match Age", ageItem.getBody_id(), ageItem.getBody_value());
            databaseHandler.insertIdealMatchDetails(sel_age_t_itemm);
        }

        for (int i = 0; i < al_t_height.size(); i++) {
            UserAboutMeSectionBodyItem heightItem = al_t_height.get(i);
            AboutYouTableItem sel_height_t_itemm = new AboutYouTableItem("My Ideal Match Height", heightItem.getBody_id(), heightItem.getBody_value());
            databaseHandler.insertIdealMatchDetails(sel_height_t_itemm);
        }

        for (int i = 0; i < al_t_attractiveness.size(); i++) {
            UserAboutMeSectionBodyItem attactivenessItem = al_t_attractiveness.get(i);
            AboutYouTableItem sel_attractiveness_t_itemm = new AboutYouTableItem("My Ideal Match Attractiveness", attactivenessItem.getBody_id(), attactivenessItem.getBody_value());
            databaseHandler.insertIdealMatchDetails(sel_attractiveness_t_itemm);
        }

        for (int i = 0; i < al_t_body_type.size(); i++) {
            UserAboutMeSectionBodyItem bodyTypeItem = al_t_body_type.get(i);
            AboutYouTableItem sel_body_type_t_itemm = new AboutYouTableItem("My Ideal Match Body Type", bodyTypeItem.getBody_id(), bodyTypeItem.getBody_value());
            databaseHandler.insertIdealMatchDetails(sel_body_type_t_itemm);
        }

        for (int i = 0; i < al_t_profession.size(); i++) {
            UserAboutMeSectionBodyItem professionItem = al_t_profession.get(i);
            AboutYouTableItem sel_profession_t_itemm = new AboutYouTableItem("My Ideal Match Profession", professionItem.getBody_id(), professionItem.getBody_value());
            databaseHandler.insertIdealMatchDetails(sel_profession_t_itemm);
        }

        for (int i = 0; i < al_t_personality.size(); i++) {
            UserAboutMeSectionBodyItem personalityItem = al_t_personality.get(i);
            AboutYouTableItem sel_personality_t_itemm = new AboutYouTableItem("My Ideal Match Personality", personalityItem.getBody_id(), personalityItem.getBody_value());
            databaseHandler.insertIdealMatchDetails(sel_personality_t_itemm);
        }

        for (int i = 0; i < al_t_lifestyle.size(); i++) {
            UserAboutMeSectionBodyItem lifestyleItem = al_t_lifestyle.get(i);
            AboutYouTableItem sel_lifestyle_t_itemm = new AboutYouTableItem("My Ideal Match Lifestyle", lifestyleItem.getBody_id(), lifestyleItem.getBody_value());
            databaseHandler.insertIdealMatchDetails(sel_lifestyle_t_itemm);
        }

    }
    /**
     * Applies one tap to the chosen values. Age, height and body type toggle a value in or out;
     * when is_multi_select is true they are capped at 2, 2 and 3 values. The other four sections
     * keep exactly the tapped value, so tapping the current choice again leaves it chosen. After
     * each change the section entry is replaced so the adapter sees the current list,
     * single-choice sections collapse, and the whole list is redrawn.
     */
    public void valueSelectedForIdealMatch(int section, UserAboutMeSectionBodyItem dataObject, boolean is_multi_select) {
        switch (section) {
            case 0:
                sel_age = dataObject;
                boolean is_selected_first = false;
                // In multi-select mode the cap refuses only adding a value not yet chosen; a
                // chosen value is always removed. Without multi-select the toggle runs with no cap.
                if (is_multi_select && al_t_age.size() >= 2 && !utility.isValueSelected(al_t_age, dataObject)) {
                    // Example: with ages 4 and 7 chosen, tapping 9 reaches this toast and leaves
                    // the list unchanged. The break only leaves the switch, so the redraw below
                    // still runs.
                    utility.toastMessage(EditIdealMatchActivity.this, "Maximum 2 values can be selected");
                    break;
                } else {
                    // Toggle: remove the value if already chosen, otherwise add it
                    for (UserAboutMeSectionBodyItem localItem : al_t_age) {
                        if (localItem.getBody_id().equals(dataObject.getBody_id())) {
                            // Breaking right after the removal ends the for-each before its
                            // iterator checks for modification, which would otherwise throw
                            // ConcurrentModificationException.
                            al_t_age.remove(localItem);
                            is_selected_first = true;
                            break;
                        }
                    }
                    if (!is_selected_first) {
                        al_t_age.add(dataObject);
                    }
                    // A new section object wraps the same options and the updated selection list
                    // at the same index.
                    al_section_ideal_match.set(section, new IdealMatchSectionListItem("Age", al_age, al_t_age));
                    break;
                }

            case 1:
                sel_height = dataObject;
                boolean is_selected_sec = false;
                // Example: with height 4 chosen, tapping 7 finds no match below and adds it,
                // giving 4 and 7; a third new height then hits the cap above.
                if (is_multi_select && al_t_height.size() >= 2 && !utility.isValueSelected(al_t_height, dataObject)) {
                    utility.toastMessage(EditIdealMatchActivity.this, "Maximum 2 values can be selected");
                    break;
                } else {
                    for (UserAboutMeSectionBodyItem localItem : al_t_height) {
                        if (localItem.getBody_id().equals(dataObject.getBody_id())) {
                            al_t_height.remove(localItem);
                            is_selected_sec = true;
                            break;
                        }
                    }
                    if (!is_selected_sec) {
                        al_t_height.add(dataObject);
                    }
                    al_section_ideal_match.set(section, new IdealMatchSectionListItem("Height", al_height_range, al_t_height));
                    break;
                }

            case 2:
                sel_attractiveness = dataObject;
                // A fresh one-element list replaces the old selection, so this section holds
                // exactly one value after any tap.
                al_t_attractiveness = new ArrayList<>();
                al_t_attractiveness.add(dataObject);
                al_section_ideal_match.set(section, new IdealMatchSectionListItem("Attractiveness", al_attractiveness, al_t_attractiveness));
                break;

            case 3:
                sel_body_type_ideal_match = dataObject;
                boolean is_selected_body_type = false;
                // Same toggle as age, but the cap is three values.
                if (is_multi_select && al_t_body_type.size() >= 3 && !utility.isValueSelected(al_t_body_type, dataObject)) {
                    utility.toastMessage(EditIdealMatchActivity.this, "Maximum 3 values can be selected");
                    break;
                } else {
                    for (UserAboutMeSectionBodyItem localItem : al_t_body_type) {
                        if (localItem.getBody_id().equals(dataObject.getBody_id())) {
                            al_t_body_type.remove(localItem);
                            is_selected_body_type = true;
                            break;
                        }
                    }
                    if (!is_selected_body_type) {
                        al_t_body_type.add(dataObject);
                    }
                    al_section_ideal_match.set(section, new IdealMatchSectionListItem("Body type", al_body_type_ideal_match, al_t_body_type));
                    break;
                }

            case 4:
                sel_profession = dataObject;
                al_t_profession = new ArrayList<>();
                al_t_profession.add(dataObject);
                al_section_ideal_match.set(section, new IdealMatchSectionListItem("Profession", al_profession, al_t_profession));
                break;

            case 5:
                sel_personality = dataObject;
                al_t_personality = new ArrayList<>();
                al_t_personality.add(dataObject);
                al_section_ideal_match.set(section, new IdealMatchSectionListItem("Personality", al_personality, al_t_personality));
                break;

            case 6:
                sel_lifestyle = dataObject;
                al_t_lifestyle = new ArrayList<>();
                al_t_lifestyle.add(dataObject);
                al_section_ideal_match.set(section, new IdealMatchSectionListItem("Lifestyle", al_lifestyle, al_t_lifestyle));
                break;
        }
        // Single-choice sections collapse after a pick; multi-choice ones stay open
        if (section != 0 && section != 1 && section != 3) {
            idealMatchSectionedAdapter.collapseSection(section);
        }
        idealMatchSectionedAdapter.notifyDataSetChanged();
    }

    /**
     * Always returns RESULT_OK; the boolean extra "ideal_match_edited" tells the caller whether
     * the choices were saved. The transition is set right after finish so the closing animation
     * uses it.
     */
    public void backPressed(boolean ideal_match_edited) {
        Intent intent = new Intent();
        intent.putExtra("ideal_match_edited", ideal_match_edited);
        setResult(Activity.RESULT_OK, intent);

        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onBackPressed() {
        backPressed(false);
    }
}
