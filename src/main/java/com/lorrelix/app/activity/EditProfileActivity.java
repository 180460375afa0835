/*
 * Shows and edits the signed-in user's profile. Name, gender and height are edited in
 * EditIndividualProfileDetails and come back through onActivityResult. The birthday is picked in a
 * date dialog. Profession and the about-you choices are picked in a sectioned RecyclerView whose
 * adapter reports each pick to valueSelected. Starting values come from UserSessionManager and the
 * DatabaseHandler tables, and the calling activity's class name, kept in from, decides which
 * sections appear and what saving does: post to the server, write the local about-you table, or
 * just finish. Each finish() in the class is in backPressed, which returns RESULT_OK with a
 * profile_edited flag.
 */
package com.lorrelix.app.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.Model.UserAboutMeSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.ProfileOverviewAboutYouSectionedAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The calling activity is read through getCallingActivity, which is only set when this screen is
 * started with startActivityForResult. Without it, from stays empty and only the profession
 * section is shown.
 */
public class EditProfileActivity extends AppCompatActivity {

    @BindView(R.id.main_screen_top_toolbar)
    Toolbar main_screen_top_toolbar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;

    /**
     * Shown with the done icon that onCreate sets on it. The save click itself is handled on
     * ll_save.
     */
    @BindView(R.id.iv_edit_profile_pic)
    ImageView iv_save;

    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;
    @BindView(R.id.tv_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_birthday)
    TextView tv_user_birthday;
    @BindView(R.id.tv_user_height)
    TextView tv_user_height;
    @BindView(R.id.tv_gender)
    TextView tv_gender;

    @BindView(R.id.ll_edit_name)
    LinearLayout ll_edit_name;
    @BindView(R.id.ll_edit_gender)
    LinearLayout ll_edit_gender;
    @BindView(R.id.ll_edit_birthday)
    LinearLayout ll_edit_birthday;
    @BindView(R.id.ll_edit_height)
    LinearLayout ll_edit_height;
    /**
     * Its click listener, set in onCreate, runs the field checks and the save.
     */
    @BindView(R.id.ll_camera)
    LinearLayout ll_save;

    @BindView(R.id.rv_about_you)
    RecyclerView rv_about_you;

    /**
     * Sections shown by the adapter, by index: 0 profession, 1 body type, 2 ethnicity, 3
     * interested in, 4 personality, 5 lifestyle. Only index 0 exists unless the caller is
     * ProfileOverviewActivity or ProfileMainActivity. valueSelected and
     * changeBodytypeListBySelGender depend on this order.
     */
    ArrayList<UserAboutMeSectionListItem> al_section;

    ArrayList<UserAboutMeSectionBodyItem> al_profession;
    ArrayList<UserAboutMeSectionBodyItem> al_personality;
    ArrayList<UserAboutMeSectionBodyItem> al_lifestyle;
    /**
     * Like the other option lists below, this stays null unless its table has rows and onCreate
     * took the branch for the two profile callers.
     */
    ArrayList<UserAboutMeSectionBodyItem> al_ethinicity;
    ArrayList<UserAboutMeSectionBodyItem> al_interested_in;
    ArrayList<UserAboutMeSectionBodyItem> al_body_type;

    DatabaseHandler databaseHandler;
    /**
     * Rows of the about-you table. Its size bounds how many rows updateAboutYouTable writes back.
     */
    ArrayList<AboutYouTableItem>aboutYouTableItemArrayList;

    CustomProgressDialog customProgressDialog;


    String api_status = "";
    private boolean isInterestedInEdited = false;

    // Blank, as a freshly seeded about-you row is, until onCreate reads the five table rows.
    AboutYouTableItem sel_body_type_t_item = new AboutYouTableItem("My Body type", "", "");
    AboutYouTableItem sel_ethinicity_t_item = new AboutYouTableItem("Ethinicity", "", "");
    AboutYouTableItem sel_interested_in_t_item = new AboutYouTableItem("Im Interested In", "", "");
    AboutYouTableItem sel_personality_t_item = new AboutYouTableItem("My Personality", "", "");
    AboutYouTableItem sel_lifestyle_t_item = new AboutYouTableItem("My Lifestyle", "", "");

    /**
     * The birth year may be at most the current year minus 18. datePicker uses it to cap the
     * selectable date.
     */
    int maxYear = Calendar.getInstance().get(Calendar.YEAR) - 18;

     /**
      * from holds the calling activity's class name. resultFor records which detail was sent to
      * EditIndividualProfileDetails, so onActivityResult knows which view the returned value
      * belongs to.
      */
     String from = "", resultFor = "", username = "", user_birthday = "", userHeight = "", user_gender = "", user_profession = "",
            user_profession_id = "";

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int INDIVIDUAL_PROFILE_DETAIL_EDIT = 98;

    ProfileOverviewAboutYouSectionedAdapter profileOverviewAboutYouSectionedAdapter;

    RecyclerView.LayoutManager lm;

    UserSessionManager userSessionManager;
    Utility utility;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Binding must come before getDetailsFromUSM below, which writes into the bound TextViews.
        ButterKnife.bind(this);
        StatusbarTextColor.setStatusBarLightMode(this);

        main_screen_top_toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.appYellowColor));
        tv_tb_title.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_tb_title.setText(getString(R.string.edit_profile));


        iv_back.setImageResource(R.drawable.ic_arrow_back);
        iv_save.setImageResource(R.drawable.ic_done_black_24px);

        al_section = new ArrayList<>();
        al_profession = new ArrayList<>();
        aboutYouTableItemArrayList = new ArrayList<>();

        databaseHandler = new DatabaseHandler(this);
        userSessionManager = new UserSessionManager(this);
        customProgressDialog = new CustomProgressDialog(this);
        utility = new Utility();


        // Runs after userSessionManager is created. It also normalises user_gender to "Male" or
        // "Female", which the body-type choice further down reads.
        getDetailsFromUSM();


        // With an empty profession table, al_profession stays the empty list created above.
        if(databaseHandler.getProfessionRangeCount()!=0){

            al_profession = databaseHandler.getAllProfessionRange();
        }

        // The profession section is always added first, so it is index 0 for valueSelected.
        al_section.add(new UserAboutMeSectionListItem("Profession",user_profession,al_profession));


        if (getCallingActivity() != null) {
            Log.d("TAG", getCallingActivity().getClassName());
            from = getCallingActivity().getClassName();
        }




                // Only ProfileOverviewActivity and ProfileMainActivity get the five about-you
                // sections; other callers see profession alone.
                if (!from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileActivity")) {

                    if (from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileOverviewActivity") || from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileMainActivity")) {

                        if (databaseHandler.getPersonalityCount() != 0) {
                            al_personality = databaseHandler.getAllPersonalityItemForDropdown();
                        }
                        if (databaseHandler.getLifestyleCount() != 0) {
                            al_lifestyle = databaseHandler.getAllLifestyleItemForDropdown();
                        }
                        if (databaseHandler.getEthinicityCount() != 0) {
                            al_ethinicity = databaseHandler.getAllEthinicityItem();
                        }
                        if (databaseHandler.getInterestedInCount() != 0) {
                            al_interested_in = databaseHandler.getAllInterestedInItem();
                        }

                        if (databaseHandler.getBodyTypeCount() != 0) {

                            // Body types are filtered by gender code: male uses "2", female uses
                            // "1", and any other gender gets the whole list. The same codes are
                            // used in changeBodytypeListBySelGender.
                            if(user_gender.equalsIgnoreCase("male")){
                                al_body_type = databaseHandler.getAllBodyTypeItemByGender("2");}

                            else if(user_gender.equalsIgnoreCase("female")){
                                al_body_type = databaseHandler.getAllBodyTypeItemByGender("1");}
                            else {
                                al_body_type = databaseHandler.getAllBodyTypeItem();
                            }

                        }


                        // The selected items taken below are the same objects held in this list,
                        // so the later setSelected_id and setSelected_value calls in valueSelected
                        // also change these rows.
                        aboutYouTableItemArrayList=databaseHandler.getAllAboutYouItem();
                        // Rows 0 to 4 are taken in a fixed order: body type, ethnicity, interested
                        // in, personality, lifestyle. updateAboutYouTable writes them back by the
                        // same indices. With fewer rows the blank items the fields start with are
                        // shown.
                        if(aboutYouTableItemArrayList.size()>4) {

                            sel_body_type_t_item = aboutYouTableItemArrayList.get(0);
                            sel_ethinicity_t_item = aboutYouTableItemArrayList.get(1);
                            sel_interested_in_t_item = aboutYouTableItemArrayList.get(2);
                            sel_personality_t_item = aboutYouTableItemArrayList.get(3);
                            sel_lifestyle_t_item = aboutYouTableItemArrayList.get(4);
                        }

                        // Sections go in at indices 1 to 5, in the order the cases of
                        // valueSelected expect.
                        al_section.add(new UserAboutMeSectionListItem("Body Type",sel_body_type_t_item.getSelected_value(),al_body_type));
                        al_section.add(new UserAboutMeSectionListItem("Ethinicity",sel_ethinicity_t_item.getSelected_value(),al_ethinicity));
                        al_section.add(new UserAboutMeSectionListItem("I'm Interested In",sel_interested_in_t_item.getSelected_value(),al_interested_in));
                        al_section.add(new UserAboutMeSectionListItem("My Personality",sel_personality_t_item.getSelected_value(),al_personality));
                        al_section.add(new UserAboutMeSectionListItem("My Lifestyle",sel_lifestyle_t_item.getSelected_value(),al_lifestyle));

                    }


                }



        lm = new LinearLayoutManager(this);
        profileOverviewAboutYouSectionedAdapter = new ProfileOverviewAboutYouSectionedAdapter(this, al_section, true);
        rv_about_you.setLayoutManager(lm);
        rv_about_you.setAdapter(profileOverviewAboutYouSectionedAdapter);

        // Every section starts collapsed; valueSelected collapses a section again after a pick.
        profileOverviewAboutYouSectionedAdapter.collapseAllSections();


        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Routes through onBackPressed, so this button also returns profile_edited as
               // false.
               onBackPressed();
            }
        });

        ll_edit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must be set before launching, because onActivityResult switches on it.
                resultFor = "Name";
                gotoEditIndividualDetails(resultFor, tv_user_name.getText().toString());
            }
        });

        ll_edit_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resultFor = "Height";

                // The view shows "-" when no height is set, so the editor is given an empty value
                // instead.
                if(tv_user_height.getText().toString().equals("-")){

                    gotoEditIndividualDetails(resultFor,"");

                }
                else{
                gotoEditIndividualDetails(resultFor, tv_user_height.getText().toString());}
            }
        });

        ll_edit_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resultFor = "Gender";
                gotoEditIndividualDetails(resultFor, tv_gender.getText().toString());
            }
        });

        ll_edit_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Birthday is picked in place rather than in EditIndividualProfileDetails, so
                // resultFor is not changed here.
                datePicker();
            }
        });

        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String birthday = tv_user_birthday.getText().toString();
                // Profession comes from the field, set from the session or by valueSelected case
                // 0, not from any view.
                String  profession= user_profession;
                String  name=tv_user_name.getText().toString().trim();

                    // Checks run in the order name, birthday, height, gender, profession, and only
                    // the first missing one is toasted. "-" counts as not set.
                    if (!name.equals("")) {

                        if (!birthday.equals("-")) {

                            if (!tv_user_height.getText().toString().equalsIgnoreCase("-")) {

                                if(!tv_gender.getText().toString().equalsIgnoreCase("-")){

                                    if(!profession.equalsIgnoreCase("")){

                                        // Session values are written before the network check, so
                                        // they are kept even when the no-connection toast is
                                        // shown.
                                        userSessionManager.setUserName(name);
                                        userSessionManager.setuserGender(tv_gender.getText().toString());
                                        userSessionManager.setUserBirthday(birthday);
                                        userSessionManager.setUserHeight(tv_user_height.getText().toString());
                                        userSessionManager.setuserProfession(user_profession);
                                        userSessionManager.setuserProfessionId(user_profession_id);

                                        if (utility.isNetworkAvailable(EditProfileActivity.this)) {

                                            // Trailing quote marks are stripped first, then any
                                            // remaining apostrophes. For example, 5' 7" becomes 5'
                                            // 7, then 5 7, which split below gives ["5","7"].
                                            String feet_inches = tv_user_height.getText().toString().trim().replaceAll("['\"]*$", "").replaceAll("'", "");

                                            // h[0] holds the feet, h[1] the inches (absent
                                            // when the height has feet only)
                                            String h[] = feet_inches.split(" ");

                                            if ((from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileOverviewActivity") || from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileMainActivity"))) {


                                                // Null only after changeBodytypeListBySelGender,
                                                // that is, after a gender change with no new body
                                                // type picked yet.
                                                if (sel_body_type_t_item  != null) {

                                                   // Only the ProfileMainActivity caller saves to the
                                                   // server. The activity then finishes from the
                                                   // response callbacks, not here.
                                                   if(from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileMainActivity")){

                                                       updateAboutUserAttributes(h[0], h.length > 1 ? h[1] : "", utility.string_to_hypen_date(birthday), user_profession_id);

                                                   } else {
                                                       // ProfileOverviewActivity callers save only to the
                                                       // local about-you table and then finish at once.
                                                       updateAboutYouTable();
                                                       backPressed(true);
                                                   }

                                                    } else {

                                                        utility.toastMessage(EditProfileActivity.this, "Please select the body type, because your gender changed");
                                                    }



                                            } else {
                                                // Callers without about-you sections finish once the
                                                // session values are stored.
                                                backPressed(true);

                                            }


                                        } else {

                                            utility.toastMessage(EditProfileActivity.this, "Please check your Internet connection");

                                        }

                                    }
                                    else{

                                        utility.toastMessage(EditProfileActivity.this, "Please select the profession");
                                    }



                                }else{

                                    utility.toastMessage(EditProfileActivity.this, "Please select the gender");
                                }



                            } else {

                                utility.toastMessage(EditProfileActivity.this, "Please select the user height");
                            }


                        } else {

                            utility.toastMessage(EditProfileActivity.this, "Please select the birthday");

                        }


                    } else {

                        utility.toastMessage(EditProfileActivity.this, "Please enter the name");
                    }



            }
        });

    }


    /**
     * Reads the stored profile strings into fields, then shows them through setDataFromUSM. The
     * session manager must exist before this is called.
     */
    public void getDetailsFromUSM(){

        username = userSessionManager.getUserName();
        user_gender = userSessionManager.getuserGender();
        user_birthday = userSessionManager.getUserBirthday();
        userHeight = userSessionManager.getUserHeight();
        user_profession = userSessionManager.getuserProfession();
        user_profession_id = userSessionManager.getuserProfessionId();

        setDataFromUSM();
    }

    /**
     * Empty values leave a view with its layout text, which the save handler treats as unset when
     * it is "-".
     */
    public void setDataFromUSM(){

        if(!username.equals("")){

            tv_user_name.setText(username);
        }



        if(!user_gender.equals("")){

            // Only male or female, in any letter case, is shown and rewritten with a capital first
            // letter. Other stored values are neither shown nor changed.
            if(user_gender.equalsIgnoreCase("male")){
                tv_gender.setText("Male");
                user_gender = "Male";
            }
           else if(user_gender.equalsIgnoreCase("female")) {

                tv_gender.setText("Female");
                user_gender = "Female";
            }
        }


        if(!user_birthday.equals("")){

            tv_user_birthday.setText(user_birthday);

        }

        if(!userHeight.equals("")){

            tv_user_height.setText(userHeight);
        }


        user_profession.equals("");


    }

    /**
     * Opens a date dialog whose latest selectable day is today's day and month in maxYear. It
     * writes the picked date into tv_user_birthday, which the save handler later reads.
     */
    public void datePicker() {

        // Initiate DatePicker dialog
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            // Called when the user sets a date in the dialog
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                                  int selectedDay ) {

                String year1  = Integer.toString(selectedYear);
                // DatePicker months run from 0, so 1 is added. For example, 5 March is passed as
                // month 2 and becomes 5/3/year.
                String month1 = Integer.toString(selectedMonth + 1);
                String day1   = Integer.toString(selectedDay);

                String birthday = day1 + "/" + month1 + "/" + year1;
                // The day/month/year string is turned by Utility into the form shown in the view.
                // The reverse conversion at the start of the else branch reads it back.
                String dob_var = utility.slash_to_string_date(birthday);
                tv_user_birthday.setText(dob_var);
            }
        };

        // Get current date by calender
        final Calendar c= Calendar.getInstance();
        int year        =c.get(Calendar.YEAR);
        int month       =c.get(Calendar.MONTH);
        int day         =c.get(Calendar.DAY_OF_MONTH);

        // Latest selectable date: today's date 18 years ago
        Calendar calendar   =   Calendar.getInstance();
        calendar.set(Calendar.YEAR, maxYear);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);

        DatePickerDialog datePickerDialog=null;
        // Start on today's date if no birthday is stored
        if(user_birthday.equals("")) {

            datePickerDialog=   new DatePickerDialog(this, R.style.CustomDatepicker,datePickerListener,year,month,day);
        }
        else {
            String dob_var = utility.string_to_slash_date(tv_user_birthday.getText().toString());
            String[] birthdate = dob_var.split("/");
            // Expects day/month/year after conversion. With fewer than three parts the dialog
            // falls back to today's date.
            if(birthdate.length>2) {
                int Year = Integer.parseInt(birthdate[2]);
                // Converts back to the 0-based month that DatePickerDialog expects.
                int Month = Integer.parseInt(birthdate[1]) - 1;
                int Day = Integer.parseInt(birthdate[0]);
                datePickerDialog = new DatePickerDialog(this, R.style.CustomDatepicker, datePickerListener, Year, Month, Day);
            }
            else {
                datePickerDialog = new DatePickerDialog(this, R.style.CustomDatepicker, datePickerListener, year, month, day);
            }
        }
        // Caps the picker at the date built above, which keeps the age at 18 or more.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        // Show the date picker
        datePickerDialog.show();
    }

    /**
     * Sends the detail's name and current value to EditIndividualProfileDetails. The result
     * arrives in onActivityResult under INDIVIDUAL_PROFILE_DETAIL_EDIT.
     */
    public void gotoEditIndividualDetails(String individual_detail, String individual_detail_value) {

        Intent intent = new Intent(this, EditIndividualProfileDetails.class);
        intent.putExtra("individual_detail", individual_detail);
        intent.putExtra("individual_detail_value", individual_detail_value);
        startActivityForResult(intent, INDIVIDUAL_PROFILE_DETAIL_EDIT);
        // Slide-in animation. backPressed uses the mirrored pair when this screen closes.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }
    /**
     * Called only when the caller is one of the two profile activities, so index 1 of al_section
     * is the body-type section.
     */
    public void changeBodytypeListBySelGender(){

        if(databaseHandler.getBodyTypeCount()!=0){

            al_body_type.clear();

            // Same gender codes as onCreate: male "2", female "1", otherwise all body types.
            if (user_gender.equalsIgnoreCase("male")) {
                al_body_type = databaseHandler.getAllBodyTypeItemByGender("2");
            } else if (user_gender.equalsIgnoreCase("female")) {
                al_body_type = databaseHandler.getAllBodyTypeItemByGender("1");
            } else {
                al_body_type = databaseHandler.getAllBodyTypeItem();
            }
        }


            // The shown choice is reset to "Choose One" because body types in the old list may not
            // apply to the new gender.
            al_section.set(1,new UserAboutMeSectionListItem("Body Type","Choose One",al_body_type));
                profileOverviewAboutYouSectionedAdapter.collapseAllSections();
                // A null selection makes the save handler refuse to save until valueSelected case
                // 1 sets a new body type.
                sel_body_type_t_item = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes fall through to super only.
        if (requestCode == INDIVIDUAL_PROFILE_DETAIL_EDIT) {
            if (resultCode == RESULT_OK) {

                // A false flag means nothing changed, so the views keep their current text.
                boolean individual_profile_edited = data.getBooleanExtra("individual_detail_edited", false);
                if (individual_profile_edited) {

                    switch (resultFor){

                        case "Name":
                            String newName = data.getStringExtra("value");
                            tv_user_name.setText(newName);
                            break;

                        case  "Gender":
                            String newGender = data.getStringExtra("value");
                            // Same gender ignoring case means no change, so the body-type list and
                            // selection are kept.
                            if(!user_gender.equalsIgnoreCase(newGender)){
                                user_gender = newGender;
                                tv_gender.setText(user_gender);

                                // Only these callers have a body-type section to reset.
                                if(from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileOverviewActivity") || from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileMainActivity")){
                                    changeBodytypeListBySelGender();
                                }
                            }
                            break;

                        case "Height":

                            String newHeight = data.getStringExtra("value");
                            tv_user_height.setText(newHeight);
                            break;

                    }



                }
            }

        }
    }


    /**
     * mainActivityPos is the section index described at al_section. Each case replaces that
     * section with one showing the picked value and records the picked id and value for saving.
     */
    public void valueSelected(int mainActivityPos, UserAboutMeSectionBodyItem userAboutMeSectionBodyItem) {

        switch (mainActivityPos){

            case 0:

                al_section.set(mainActivityPos,new UserAboutMeSectionListItem("Profession",userAboutMeSectionBodyItem.getBody_value(),al_profession));
                user_profession_id = userAboutMeSectionBodyItem.getBody_id();
                user_profession = userAboutMeSectionBodyItem.getBody_value();
                break;


            case 1:
                // A new item is made because changeBodytypeListBySelGender may have left this
                // field null. The other cases change their existing items in place.
                sel_body_type_t_item = new AboutYouTableItem();
                al_section.set(mainActivityPos,new UserAboutMeSectionListItem("Body Type",userAboutMeSectionBodyItem.getBody_value(),al_body_type));
                sel_body_type_t_item.setSelected_id(userAboutMeSectionBodyItem.getBody_id());
                sel_body_type_t_item.setSelected_value(userAboutMeSectionBodyItem.getBody_value());
                break;

            case 2:

                al_section.set(mainActivityPos,new UserAboutMeSectionListItem("Ethinicity",userAboutMeSectionBodyItem.getBody_value(),al_ethinicity));
                // When the table had five or more rows, this also changes the matching row object
                // in aboutYouTableItemArrayList.
                sel_ethinicity_t_item.setSelected_id(userAboutMeSectionBodyItem.getBody_id());
                sel_ethinicity_t_item.setSelected_value(userAboutMeSectionBodyItem.getBody_value());
                break;


            case 3:

                al_section.set(mainActivityPos,new UserAboutMeSectionListItem("I'm Interested In",userAboutMeSectionBodyItem.getBody_value(),al_interested_in));
                sel_interested_in_t_item.setSelected_id(userAboutMeSectionBodyItem.getBody_id());
                sel_interested_in_t_item.setSelected_value(userAboutMeSectionBodyItem.getBody_value());
                break;

            case 4:

                al_section.set(mainActivityPos,new UserAboutMeSectionListItem("My Personality",userAboutMeSectionBodyItem.getBody_value(),al_personality));
                sel_personality_t_item.setSelected_id(userAboutMeSectionBodyItem.getBody_id());
                sel_personality_t_item.setSelected_value(userAboutMeSectionBodyItem.getBody_value());
                break;


            case 5:

                al_section.set(mainActivityPos,new UserAboutMeSectionListItem("My Lifestyle",userAboutMeSectionBodyItem.getBody_value(),al_lifestyle));
                sel_lifestyle_t_item.setSelected_id(userAboutMeSectionBodyItem.getBody_id());
                sel_lifestyle_t_item.setSelected_value(userAboutMeSectionBodyItem.getBody_value());
                break;

        }

        // Closes the section just answered and redraws the list with the new value.
        profileOverviewAboutYouSectionedAdapter.collapseSection(mainActivityPos);
        profileOverviewAboutYouSectionedAdapter.notifyDataSetChanged();
    }





    /**
     * Posts the profile and about-you ids to the server and shows the progress dialog until a
     * callback dismisses it. Status 1 saves locally and finishes, status 0 shows the server
     * message and stays, and a transport failure shows a toast and stays.
     */
    public void updateAboutUserAttributes(String feet, String inches, String birthday, String profession) {

        customProgressDialog.showDialog();

        // Gender is read back from the session, which the save handler set just before. It is sent
        // as a code: male "2", female "1", anything else "3".
        String gender = userSessionManager.getuserGender();

        if(gender.equalsIgnoreCase("male")){

            gender = "2";
        }  else if (gender.equalsIgnoreCase("female")){

            gender = "1";
        } else
        {
            gender = "3";

        }


        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("" + userSessionManager.getBaseUrl())
                .build();
        RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);


        // Reads the selected ids of all five about-you items, so sel_body_type_t_item must not be
        // null here; the save handler checks this first.
        retrofitAPI.updateAboutUserAttributes(userSessionManager.getUserAccesstoken(), birthday, feet, inches, gender, profession, sel_body_type_t_item.getSelected_id(),
                sel_ethinicity_t_item.getSelected_id(), sel_interested_in_t_item.getSelected_id(),sel_personality_t_item.getSelected_id(),
                sel_lifestyle_t_item.getSelected_id(), userSessionManager.getUserName(), "" ,new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

                // The dialog is dismissed before parsing, so parse errors leave the screen open
                // with no dialog.
                customProgressDialog.dismissDialog();

                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    // Only the first line of the body is read and parsed as JSON.
                    String data = reader.readLine();

                    JSONObject obj = new JSONObject(data);

                    String status = obj.getString("status");
                    api_status = status;

                    if (status.equals("1")) {

                        utility.toastMessage(EditProfileActivity.this,obj.getString("status_message"));

                        // The interested-in value is compared with the one stored in the session.
                        // updateAboutYouTable stores the new value there, so the next save sees no
                        // change.
                        if(!sel_interested_in_t_item.getSelected_value().equalsIgnoreCase(userSessionManager.getSelecetdInterestedGender())){
                            // On a change, the ideal-match rows tied to gender are deleted, and
                            // changeInterestedGender finishes the screen from its own callbacks.
                            deleteIdealMGenderBasedSelection();
                            changeInterestedGender();
                            // Runs right after the request starts, so the local table is written
                            // before that request's response arrives.
                            updateAboutYouTable();


                        }else{
                            updateAboutYouTable();
                            backPressed(true);
                        }

                    } else if (status.equals("0")) {

                        // Status 0 leaves the screen open so the user can correct and save again.
                        // Any status other than 0 or 1 shows nothing.
                        utility.toastMessage(EditProfileActivity.this,obj.getString("status_message"));

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {

                customProgressDialog.dismissDialog();
                // The activity stays open after a failed request.
                utility.toastMessage(EditProfileActivity.this, "There is no Internet Connection");

            }
        });

    }

    /**
     * Writes the selected items back into the about-you table rows 0 to 4, in the same order
     * onCreate read them. With fewer rows only those indices are written, and any index above 4 is
     * skipped.
     */
    public void updateAboutYouTable(){

        String fromWhere = "";

        // ProfileOverviewActivity passes "false", ProfileMainActivity passes "true", and any other
        // caller passes an empty string.
        if(from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileOverviewActivity")){

            fromWhere = "false";

        } else if(from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileMainActivity")){

            fromWhere  = "true";
        } else {

            fromWhere  = "";
        }


        for(int i=0 ; i<aboutYouTableItemArrayList.size(); i++){

            switch (i){

                case 0:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Body type", sel_body_type_t_item.getSelected_id(),sel_body_type_t_item.getSelected_value()),fromWhere);
                    break;

                case 1:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("Ethinicity", sel_ethinicity_t_item.getSelected_id(),sel_ethinicity_t_item.getSelected_value()),fromWhere);
                    break;

                case 2:

                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("Im Interested In", sel_interested_in_t_item.getSelected_id(), sel_interested_in_t_item.getSelected_value()),fromWhere);
                    // This is the session value the server success handler compares against on the
                    // next save.
                    userSessionManager.setSelecetdInterestedGender(sel_interested_in_t_item.getSelected_value());
                    break;

                case 3:

                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Personality",  sel_personality_t_item.getSelected_id(),sel_personality_t_item.getSelected_value()),fromWhere);
                    break;

                case 4:

                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Lifestyle", sel_lifestyle_t_item.getSelected_id(),sel_lifestyle_t_item.getSelected_value()),fromWhere);
                    break;

            }
        }


    }

    /**
     * Sends the interested-gender change to the server. Both callbacks can finish the activity:
     * success only when status is 1, failure always.
     */
    private void changeInterestedGender() {

  customProgressDialog.showDialog();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl())
                .build();
       RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);


        retrofitAPI.changeInterestedGender(userSessionManager.getUserAccesstoken(),"" , new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

                customProgressDialog.dismissDialog();

                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    String data = reader.readLine();

                    JSONObject obj = new JSONObject(data);

                    Log.i("LOGCAT:", "changeInterestedGender success: ");

                    String status = obj.getString("status");
                    // Any other status leaves the screen open with the dialog dismissed.
                    if(status.equals("1")) {

                        backPressed(true);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i("LOGCAT: ", "changeInterestedGender failure: " + error.getMessage());
                // The screen finishes with profile_edited true even when this request fails, since
                // the profile update itself already succeeded.
                backPressed(true);
                customProgressDialog.dismissDialog();
            }
        });

        }

    /**
     * Removes the two ideal-match entries keyed by these labels, run when the interested-in choice
     * changes.
     */
    public void deleteIdealMGenderBasedSelection() {


        databaseHandler.deleteParticularIdealMatchDetails("My Ideal Match Attractiveness");
        databaseHandler.deleteParticularIdealMatchDetails("My Ideal Match Body Type");
        Log.i("LOGCAT: ", "deleteIdealMGenderBasedSelection: ");
        }

    /**
     * The single exit point: the caller always gets RESULT_OK, and the profile_edited extra tells
     * whether anything was saved.
     */
    public void backPressed(boolean isprofileEdited) {

        Intent intent = new Intent();
        intent.putExtra("profile_edited", isprofileEdited);
        setResult(RESULT_OK, intent);
        finish();
        // Mirrors the animation used when opening EditIndividualProfileDetails.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }


    /**
     * Overridden so that leaving without saving still returns RESULT_OK, with profile_edited set
     * to false.
     */
    @Override
    public void onBackPressed() {

        backPressed(false);
    }



}
