/*
 * Collects three required profile choices (body type, ethnicity and who the user is interested in)
 * from expandable lists filled from the local database, then opens MyPersonalityActivity. onCreate
 * builds the three sections and, on first use, seeds five empty about-you rows. valueSelected then
 * records each choice in a field, in the section's subtitle and in its database row, and for the
 * third section also in the session. The next button moves on only when all three fields are
 * non-empty.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.Model.UserAboutMeSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.UserAboutMeSectionedAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;

public class UserAboutmeActivity extends AppCompatActivity {

    Button bt_next;
    RecyclerView rv_user_about_me;
    ArrayList<UserAboutMeSectionListItem> al_section;
    ArrayList<UserAboutMeSectionBodyItem> al_body_type;
    ArrayList<UserAboutMeSectionBodyItem> al_ethinicity;
    ArrayList<UserAboutMeSectionBodyItem> al_interested_in;
    LinearLayoutManager lm;
    LinearLayout ll_back_layout;
    TextView tv_tb_title;
    UserAboutMeSectionedAdapter userAboutMeSectionedAdapter;
    String user_gender = "";
    DatabaseHandler databaseHandler;
    String body_type_selected_value = "";
    String ethinicity_sel_value = "";
    String interested_in_sel_value = "";
    UserSessionManager userSessionManager;
    Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_aboutme);
        StatusbarTextColor.setStatusBarLightMode(this);
        databaseHandler = new DatabaseHandler(UserAboutmeActivity.this);
        rv_user_about_me = (RecyclerView) findViewById(R.id.rv_about_me);
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
        bt_next = (Button) findViewById(R.id.bt_next);
        tv_tb_title = (TextView) findViewById(R.id.tv_tb_title);
        al_section = new ArrayList<UserAboutMeSectionListItem>();
        al_body_type = new ArrayList<UserAboutMeSectionBodyItem>();
        al_ethinicity = new ArrayList<UserAboutMeSectionBodyItem>();
        al_interested_in = new ArrayList<UserAboutMeSectionBodyItem>();
        userSessionManager = new UserSessionManager(this);
        utility = new Utility();
        user_gender = getIntent().getStringExtra("user_gender");

        // The session gender replaces the intent extra read just above. A male gender filters body
        // types by "2", female by "1", and any other value lists them all.
        user_gender = userSessionManager.getuserGender();
        tv_tb_title.setText("About Me");

        // A list stays empty when its table has no rows, and its section is still added.
        if (databaseHandler.getBodyTypeCount() != 0) {
            if (user_gender.equalsIgnoreCase("male")) {
                al_body_type = databaseHandler.getAllBodyTypeItemByGender("2");
            } else if (user_gender.equalsIgnoreCase("female")) {
                al_body_type = databaseHandler.getAllBodyTypeItemByGender("1");
            } else {
                al_body_type = databaseHandler.getAllBodyTypeItem();
            }
        }
        if (databaseHandler.getEthinicityCount() != 0) {
            al_ethinicity = databaseHandler.getAllEthinicityItem();
        }
        if (databaseHandler.getInterestedInCount() != 0) {
            al_interested_in = databaseHandler.getAllInterestedInItem();
        }

        al_section.add(new UserAboutMeSectionListItem("My Body type", "Choose One", al_body_type));
        al_section.add(new UserAboutMeSectionListItem("Ethinicity", "Choose One", al_ethinicity));
        al_section.add(new UserAboutMeSectionListItem("I'm Interested In", "Choose One", al_interested_in));
        // Seeds five rows, keyed by name, only when the table is empty. valueSelected later
        // updates rows under these same keys, including "Im Interested In" without the apostrophe
        // that the section title uses.
        if (databaseHandler.getAboutYouCount() == 0) {
            databaseHandler.insertABOUTYOU(new AboutYouTableItem("My Body type", "", ""));
            databaseHandler.insertABOUTYOU(new AboutYouTableItem("Ethinicity", "", ""));
            databaseHandler.insertABOUTYOU(new AboutYouTableItem("Im Interested In", "", ""));
            databaseHandler.insertABOUTYOU(new AboutYouTableItem("My Personality", "", ""));
            databaseHandler.insertABOUTYOU(new AboutYouTableItem("My Lifestyle", "", ""));
        }
        lm = new LinearLayoutManager(UserAboutmeActivity.this);
        rv_user_about_me.setLayoutManager(lm);
        userAboutMeSectionedAdapter = new UserAboutMeSectionedAdapter(UserAboutmeActivity.this, al_section);
        rv_user_about_me.setAdapter(userAboutMeSectionedAdapter);
        // All sections start collapsed; valueSelected collapses a section again after each answer.
        userAboutMeSectionedAdapter.collapseAllSections();

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAboutmeActivity.this.finish();
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in section order, so only the first missing choice is reported.
                if (body_type_selected_value.equals("")) {
                    utility.toastMessage(UserAboutmeActivity.this, "Please choose the Body Type");
                } else if (ethinicity_sel_value.equals("")) {
                    utility.toastMessage(UserAboutmeActivity.this, "Please choose the Ethinicity");
                } else if (interested_in_sel_value.equals("")) {
                    utility.toastMessage(UserAboutmeActivity.this, "Please choose the Interested In");
                } else {
                    Intent intent = new Intent(UserAboutmeActivity.this, MyPersonalityActivity.class);
                    // Forwards the caller's "from" extra unchanged.
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    startActivity(intent);
                }
            }

        });


    }

    /**
     * position is the section index from 0 to 2; any other value only collapses and refreshes.
     * Replacing the section item makes its subtitle show the chosen value instead of "Choose One".
     * The matching database row receives the item's id and value with the flag "false".
     */
    public void valueSelected(int position, UserAboutMeSectionBodyItem userAboutMeSectionBodyItem) {

        if (position == 0) {
            body_type_selected_value = userAboutMeSectionBodyItem.getBody_value();
            al_section.set(position, new UserAboutMeSectionListItem("My Body type", body_type_selected_value, al_body_type));
            databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Body type",
                            userAboutMeSectionBodyItem.getBody_id(), userAboutMeSectionBodyItem.getBody_value()),
                    "false");

        } else if (position == 1) {
            ethinicity_sel_value = userAboutMeSectionBodyItem.getBody_value();
            al_section.set(position, new UserAboutMeSectionListItem("Ethinicity", ethinicity_sel_value, al_ethinicity));
            databaseHandler.updateABOUTYOU(new AboutYouTableItem("Ethinicity",
                            userAboutMeSectionBodyItem.getBody_id(), userAboutMeSectionBodyItem.getBody_value()),
                    "false");

        } else if (position == 2) {
            String selecetdInterestedIn = userAboutMeSectionBodyItem.getBody_value();
            String selected_interested = "";
            // The match ignores case and stores the value in lower case, so "Female" becomes
            // "female". Any other value leaves interested_in_sel_value empty: Next still asks for
            // this section, and the session receives an empty string, while the subtitle and
            // database keep the raw value.
            if (selecetdInterestedIn.equalsIgnoreCase("male")) {
                selected_interested = "male";
            } else if (selecetdInterestedIn.equalsIgnoreCase("female")) {
                selected_interested = "female";
            } else if (selecetdInterestedIn.equalsIgnoreCase("both")) {
                selected_interested = "both";
            }

            interested_in_sel_value = selected_interested;
            al_section.set(position, new UserAboutMeSectionListItem("I'm Interested In", selecetdInterestedIn, al_interested_in));
            databaseHandler.updateABOUTYOU(new AboutYouTableItem("Im Interested In",
                            userAboutMeSectionBodyItem.getBody_id(), selecetdInterestedIn),
                    "false");
            userSessionManager.setSelecetdInterestedGender(selected_interested);
        }


        // Collapses the section just answered and redraws the list so the new subtitle shows.
        userAboutMeSectionedAdapter.collapseSection(position);
        userAboutMeSectionedAdapter.notifyDataSetChanged();

    }

    /**
     * Targets the adapter position after the 3 headers and every item. For example, 4 body types,
     * 6 ethnicities and 3 interested-in options give 3 + 13 = 16, placed 10 pixels from the top.
     */
    public void forScrolling(int position) {
        int count = 3 + al_body_type.size() + al_ethinicity.size() + al_interested_in.size();
        lm.scrollToPositionWithOffset(count, 10);
    }

}
