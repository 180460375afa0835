/*
 * Builds and edits a dating match profile: a name, a meeting place, a photo pager and eight
 * attribute sections whose choices are scored against the user's stored ideal-match entries. The
 * calling activity's class name, kept in from, picks the mode: editing an existing match opened
 * from MainActivity, or creating one from a screenshot path passed in the intent. Option lists
 * come from the local database, refreshed from the server first when online. valueSelected records
 * each choice and its category score, and calculateProfileScore sums these scores. Saving runs
 * validatingProfile and then addNewMatch, updateMatch or a local insert, and the save flags decide
 * what backPressed hands back.
 */
package com.lorrelix.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.AppListItem;
import com.lorrelix.app.Model.GetIdentifyAttributesResponse;
import com.lorrelix.app.Model.GetMatchPhotoListResponse;
import com.lorrelix.app.Model.IdentifyAttributeItem;
import com.lorrelix.app.Model.IdentifyCategoryItem;
import com.lorrelix.app.Model.IdentifyScoreItem;
import com.lorrelix.app.Model.Lifestyle;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.Model.MatchedProfileSectionListItem;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.MyViewPagerAdapter;
import com.lorrelix.app.adapter.NewProfileDetailsSectionedAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.service.ImageUploadService;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * All state lives in fields shared by the click listeners, the Retrofit callbacks, the background
 * task and the sections adapter, which calls back into valueSelected and the other public methods.
 * Any change must keep al_section, the sel_*_t_item choices and the per-category scores in step
 * with each other.
 */
public class NewMatchActivity extends AppCompatActivity {

    @BindView(R.id.main_screen_top_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;
    @BindView(R.id.iv_app_icon)
    ImageView iv_app_icon;
    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.tv_meeting_place)
    TextView tv_meeting_place;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;
    @BindView(R.id.rv_profile_details)
    RecyclerView rv_profile_details;
    @BindView(R.id.bt_next)
    Button bt_next;
    @BindView(R.id.iv_profile_pic)
    ImageView iv_profile_pic;
    @BindView(R.id.iv_edit_profile_pic)
    ImageView iv_edit_profile_pic;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.vp_profile)
    ViewPager vp_profile;
    @BindView(R.id.ll_camera)
    LinearLayout ll_camera;
    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;
    @BindView(R.id.ll_dh_button)
    LinearLayout ll_dh_button;
    @BindView(R.id.bt_dating_history)
    Button bt_dating_history;
    RecyclerView.LayoutManager lm;
    NewProfileDetailsSectionedAdapter newProfileDetailsSectionedAdapter;
    MyViewPagerAdapter myViewPagerAdapter;
    CustomProgressDialog customProgressDialog;
    UserSessionManager userSessionManager;
    DatabaseHandler databaseHandler;
    MatchedItem matchedItem;
    Utility utility;
    List<AppListItem> app_list;
    /**
     * These hold the current choice for each attribute: getBody_id is the id sent to the server
     * and getBody_value is the label shown. Null means nothing is chosen, and attachFiles and the
     * offline insert then send an empty string for that field. sel_app_item is the meeting place,
     * where id "0" is the Manual Upload entry.
     */
    UserAboutMeSectionBodyItem sel_app_item, sel_age_t_item, sel_height_t_item, sel_attractiveness_t_item, sel_body_type_t_item,
            sel_profession_t_item, sel_personality_t_item, sel_lifestyle_t_item;
    /**
     * These are the option lists shown in each section. retrieveIdentifyAttributes and
     * valueSelected assign new list objects to these fields. Sections built earlier keep the old
     * objects until settingData or valueSelected builds new section items.
     */
    ArrayList<UserAboutMeSectionBodyItem> al_personality, al_lifestyle, al_profession,
            al_attractiveness, al_height_range, al_body_type, al_age, al_gender;
    /**
     * The section rows keep a fixed order: 0 gender, 1 age, 2 height, 3 attractiveness, 4 body
     * type, 5 profession, 6 personality, 7 lifestyle. valueSelected writes back by these indices
     * and switches on them, so settingData and updateMatch must add the sections in exactly this
     * order.
     */
    ArrayList<MatchedProfileSectionListItem> al_section;
    /**
     * al_image_uri feeds the photo pager. al_image_path holds local files of a new match that
     * still need uploading. Its first entry is the screenshot, which addNewMatch sends with the
     * match and then removes, so only photos added later reach ImageUploadService.
     */
    ArrayList<String> al_image_uri, al_image_path;
    /**
     * sel_place is the meeting place label that is shown and checked by validatingProfile.
     * other_user_name is filled by validatingProfile. sel_file_path is the screenshot passed in;
     * it is deleted after a successful add, or when the user leaves without saving.
     */
    String sel_place = "", sel_age = "", sel_height = "", sel_attractiveness = "", sel_body_type = "", sel_profession = "",
            sel_personality = "", sel_lifestyle = "", from = "", api_status = "", other_user_name = "", sel_file_path = "",
            ideal_match_gender = "";
    /**
     * These are the request codes for startActivityForResult, and onActivityResult tells the three
     * returning screens apart by them.
     */
    public static int REQUEST_MATCH_PROFILE_PIC_ADD = 2001;
    public static int REQUEST_DATING_HISTORY = 2002;
    public static int REQUEST_MANAGE_PHOTOS = 2003;
    /**
     * Each of these per-category scores is set from the database when a value is loaded or chosen.
     * calculateProfileScore adds the seven of them into profile_score; gender has no score of its
     * own.
     */
    private int profile_score, age_score, height_score, attract_score, body_score, prof_score, personality_score, lifestyle_score;
    /**
     * Holds the name read from the intent on the screenshot path, where "-" marks that no name
     * could be read.
     */
    String match_name = "-";
    /**
     * Holds the last server photo list. gotoManagePhotos opens the manage screen only after
     * getMatchPhotosList or a manage result has set it.
     */
    GetMatchPhotoListResponse imageAllResult;
    ArrayList<GetMatchPhotoListResponse.Result> imageResult;
    @BindView(R.id.ll_dating_count)
    LinearLayout ll_dating_count;
    @BindView(R.id.tv_score_count)
    TextView tv_score_count;
    @BindView(R.id.pb_photos)
    ProgressBar pb_photos;
    /**
     * Holds the gender id of the match, mapped in settingData as "1" female and "2" male. It is
     * sent as the gender part and filters the attractiveness, body type and profession option
     * lists.
     */
    String match_gender = "";
    /**
     * Tells whether the sections adapter allows changes. The adapter receives it only at
     * construction, so every change to it is followed by building a new adapter.
     */
    boolean isEditable = false;
    /**
     * is_profile_saved is set after an add, an update or an offline insert. is_profile_edited is
     * set after an update with status "1". is_profile_managed is set after photos change in the
     * manage screen. backPressed reads all three to choose what to return.
     */
    boolean is_profile_saved = false;
    boolean is_profile_edited = false;
    boolean is_profile_managed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_match);

        // Binds the annotated views from the layout just set; every view field used below depends
        // on this call having run first.
        ButterKnife.bind(this);

        tv_tb_title.setText(getString(R.string.match_profile));
        pb_photos.setVisibility(View.GONE);
        customProgressDialog = new CustomProgressDialog(this);
        userSessionManager = new UserSessionManager(NewMatchActivity.this);
        databaseHandler = new DatabaseHandler(NewMatchActivity.this);
        utility = new Utility();
        al_gender = new ArrayList<>();
        al_age = new ArrayList<>();
        al_section = new ArrayList<>();
        al_height_range = new ArrayList<>();
        al_attractiveness = new ArrayList<>();
        al_profession = new ArrayList<>();
        al_personality = new ArrayList<>();
        al_lifestyle = new ArrayList<>();
        al_body_type = new ArrayList<>();
        app_list = new ArrayList<>();
        al_image_uri = new ArrayList<>();
        al_image_path = new ArrayList<>();
        imageResult = new ArrayList<>();
        utility.changeStatusBarBlackColor(NewMatchActivity.this);

        toolbar.setBackgroundColor(ContextCompat.getColor(NewMatchActivity.this, R.color.semi_black_transparent));


        // getCallingActivity is non-null only when this screen was started with
        // startActivityForResult. A plain startActivity therefore leaves from empty, and the
        // new-match branch below is taken.
        if (getCallingActivity() != null) {
            Log.d("TAG", getCallingActivity().getClassName());
            from = getCallingActivity().getClassName();
//            checking from which screen this activity was opened, either from MainActivity or camera module
//            if from camera module, the selected app, image path and match name are sent through the intent
        }

        Intent intent = getIntent();
        // For an existing match, the serialized MatchedItem fills every field. The dating history
        // button is shown, and later saves go through updateMatch with this item's id.
        if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
            matchedItem = (MatchedItem) intent.getSerializableExtra("matched_item");

//                displaying Meeting place icon and name
            sel_place = matchedItem.getMeetingPlace();

            // Meeting place "0" is the Manual Upload entry and has no row in the app table. Any
            // other id is looked up twice, once for sel_app_item and once for the label. For
            // example, id "3" becomes the pair ("3", label stored for app 3).
            if (sel_place.equals("0")) {
                sel_place = "Manual Upload";
                sel_app_item = new UserAboutMeSectionBodyItem("0", "Manual Upload");
            } else {
                sel_app_item = new UserAboutMeSectionBodyItem(sel_place, databaseHandler.getParticularAppListItem(sel_place));
                sel_place = databaseHandler.getParticularAppListItem(sel_place);
            }

            // A missing or empty gender leaves match_gender empty, so the Gender section shows
            // "Choose One" until a gender is picked.
            if (matchedItem != null) {
                if (matchedItem.getGender() != null && !matchedItem.getGender().isEmpty()) {
                    match_gender = matchedItem.getGender();
                }
            }
            ll_dating_count.setVisibility(View.VISIBLE);

            ll_dh_button.setVisibility(View.VISIBLE);
            bt_dating_history.setText(getString(R.string.dating_history));
            bt_next.setVisibility(View.GONE);

            tv_meeting_place.setText(sel_place);
            // This parse runs outside displayScore's own catch, so the profile score sent in the
            // intent has to be a numeric string here.
            profile_score = Integer.parseInt(matchedItem.getProfile_score());
            displayScore();
            et_username.setText(matchedItem.getFullName());
            et_username.setSelection(matchedItem.getFullName().length()); // Setting cursor to end of the text
            // Online, getMatchPhotosList replaces the pager contents with the server photos.
            // Offline, only the single profile picture view is shown, and the pager keeps its
            // empty list.
            if (utility.isNetworkAvailable(this)) {
                Glide.with(getApplicationContext())
                        .load(matchedItem.getProfilePicture())
                        .error(R.drawable.profile)
                        .into(iv_profile_pic);
                getMatchPhotosList();
            } else {
                iv_profile_pic.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext())
                        .load(matchedItem.getProfilePicture())
                        .error(R.drawable.profile)
                        .into(iv_profile_pic);
            }
            // Meeting place "0" shows the app's own icon. Other ids load the stored icon of that
            // app, and a grey circle is shown if loading fails.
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
        } else {
            // For a new match, the screenshot path, the chosen app and the read name come from the
            // intent. settingData later opens the name field and the sections in edit mode.
            iv_profile_pic.setVisibility(View.GONE);
            ll_dating_count.setVisibility(View.GONE);

            ll_dh_button.setVisibility(View.GONE);
            bt_next.setVisibility(View.GONE);

            sel_app_item = (UserAboutMeSectionBodyItem) intent.getSerializableExtra("selected_app");
//                displaying Meeting place icon and name
            if (sel_app_item != null) {
                sel_place = sel_app_item.getBody_value();
            }
            tv_meeting_place.setText(sel_place);

            sel_file_path = intent.getStringExtra("selected_img_path");
            Log.i("LOGCAT", "NMAct onCreate: selected_img_path: " + sel_file_path);
            // The screenshot is the first entry of both image lists. addNewMatch can therefore
            // send it and drop it from al_image_path, while photos added later stay queued for
            // upload.
            al_image_path.add(intent.getStringExtra("selected_img_path"));
            if (!sel_place.equalsIgnoreCase("Manual Upload")) {
                match_name = intent.getStringExtra("match_name");
//                if given name is valid, then user name should be set in edit text of match profile, if can't able to read name, toast will be displayed..
                if (!match_name.equals("-")) {
                    et_username.setText(match_name);
                    et_username.setSelection(match_name.length()); // Setting cursor to end of the text
                } else {
                    utility.toastMessage(NewMatchActivity.this, "Can't able to read name, please enter it");
                }
            }
            // The Glide load waits 1000 ms and is skipped if the screen is finishing by then, so
            // no image is loaded after the user has left.
            if (!sel_file_path.equals("")) {
                final Uri uri = Uri.fromFile(new File(sel_file_path));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Glide.with(getApplicationContext())
                                    .load(uri)
                                    .error(R.drawable.profile)
                                    .into(iv_profile_pic);
                        }
                    }
                }, 1000);

            } else {
                iv_profile_pic.setVisibility(View.VISIBLE);
            }
            // The path is added whatever its value, so on this path the pager starts with exactly
            // one entry.
            al_image_uri.add(sel_file_path);

            // The picture view ends hidden on this path whichever branch ran above, and the pager
            // shows the screenshot instead.
            iv_profile_pic.setVisibility(View.GONE);
        }

        iv_edit_profile_pic.setImageResource(R.drawable.ic_add_photo_white);

        // Dragging the scroll view hides the keyboard when it is open. Returning false leaves the
        // event to the scroll view, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isAcceptingText()) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });

        // Keeps the keyboard closed when the screen first appears, even though the name field may
        // be enabled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The adapter is given the al_image_uri list object itself. Code that only adds to that
        // list calls notifyDataSetChanged, while code that refills it from the server builds a new
        // adapter.
        myViewPagerAdapter = new MyViewPagerAdapter(NewMatchActivity.this, al_image_uri);
        vp_profile.setAdapter(myViewPagerAdapter);
        TabLayout tabDots = (TabLayout) findViewById(R.id.tabDots);
        // With autoRefresh set to true, the dot indicators follow later adapter swaps and data
        // changes of the pager.
        tabDots.setupWithViewPager(vp_profile, true);

        ideal_match_gender = userSessionManager.getSelecetdInterestedGender();

        lm = new LinearLayoutManager(NewMatchActivity.this);
        rv_profile_details.setLayoutManager(lm);

        // Online, the options arrive later through getIdentifyAttributes and its background
        // insert, which ends in retrieveIdentifyAttributes. Offline, they are read from the
        // database at once.
        if (utility.isNetworkAvailable(this)) {
            getIdentifyAttributes();
        } else {
            retrieveIdentifyAttributes();
        }

        // The sections are built right away. In the online case the option lists are still empty
        // here, and retrieveIdentifyAttributes builds the sections again when loading ends.
        settingData();

        // bt_next is hidden at start and shown only by makingNonEditable on the new-match path,
        // that is, after a save. It then opens the follow-up dialog once a server match exists;
        // after an offline save, where matchedItem stays null, it returns to the dashboard.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
                    customAddmoreDetailsDialog();
                } else {
                    if (is_profile_saved) {
                        if (matchedItem != null) {
                            customAddmoreDetailsDialog();
                        } else {
                            backPressed(is_profile_saved);
                        }
                    } else {
                        utility.toastMessage(NewMatchActivity.this, "Please save the profile details");
                    }
                }
            }
        });

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPressed(is_profile_saved);
            }
        });

        // The size check runs before the add. With 5 photos one more may be added, and with 6 the
        // toast shows, which caps the pager at 6.
        ll_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (al_image_uri.size() <= 5) {
                    Intent intent = new Intent(NewMatchActivity.this, UploadScreenshotActivity.class);
                    intent.putExtra("matched_item", matchedItem);
                    startActivityForResult(intent, REQUEST_MATCH_PROFILE_PIC_ADD);
                } else {
                    utility.toastMessage(NewMatchActivity.this, "Maximum you can add 6 pictures");
                }
            }
        });

        bt_dating_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dating history screen needs a match object. On the new-match path it stays
                // null until addNewMatch succeeds.
                if (matchedItem != null) {
                    Intent intent = new Intent(NewMatchActivity.this, DatingHistoryActivity.class);
                    intent.putExtra("matched_item", matchedItem);
                    startActivityForResult(intent, REQUEST_DATING_HISTORY);
                }
            }
        });

        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button toggles. In edit mode it validates and saves; otherwise it opens the
                // name field and the sections for editing.
                if (isEditable) {
//                    if validatingProfile it's true, we have to save the profile to server
                    if (validatingProfile()) {
                        if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
                            updateMatch();
                        } else {
//                            if image path is empty, toast will be displayed..else we have to pass it to server
                            if (sel_file_path.equals("")) {
                                utility.toastMessage(NewMatchActivity.this, "Please select the image");
                            } else {

                                // After the first save on this path, further saves update the
                                // match by the id that addNewMatch returned. After an offline save
                                // matchedItem is still null, so nothing is sent.
                                if (is_profile_saved) {
                                    if (matchedItem != null) {
                                        updateMatch();
                                    }
                                } else {
//                                    API call to add new match, the reason for calling addNewMatch method
//                                    instead of updateMatch is, because of there is no MatchId if we are adding new Match
//                                    to the server
                                    if (utility.isNetworkAvailable(NewMatchActivity.this)) {
                                        addNewMatch();
                                    } else {
                                        // Offline, the match is stored locally under a random id
                                        // from 0 to 9999 with the "false" flag, zero dates, a zero
                                        // score and the locally computed profile score. Each
                                        // attribute left unchosen is stored as an empty string.
                                        MatchedItem item = new MatchedItem();
                                        item.setId("" + new Random().nextInt(10000));
                                        item.setMeetingPlace(sel_app_item.getBody_id());
                                        item.setFullName(other_user_name);
                                        if (sel_age_t_item != null) {
                                            item.setAgeRange(sel_age_t_item.getBody_id());
                                        } else {
                                            item.setAgeRange("");
                                        }
                                        if (sel_height_t_item != null) {
                                            item.setHeightRange(sel_height_t_item.getBody_id());
                                        } else {
                                            item.setHeightRange("");
                                        }
                                        if (sel_attractiveness_t_item != null) {
                                            item.setAttractiveness(sel_attractiveness_t_item.getBody_id());
                                        } else {
                                            item.setAttractiveness("");
                                        }
                                        if (sel_body_type_t_item != null) {
                                            item.setBodytype(sel_body_type_t_item.getBody_id());
                                        } else {
                                            item.setBodytype("");
                                        }
                                        if (sel_profession_t_item != null) {
                                            item.setProfession(sel_profession_t_item.getBody_id());
                                        } else {
                                            item.setProfession("");
                                        }
                                        if (sel_personality_t_item != null) {
                                            item.setPersonality(sel_personality_t_item.getBody_id());
                                        } else {
                                            item.setPersonality("");
                                        }
                                        if (sel_lifestyle_t_item != null) {
                                            item.setLifestyle(sel_lifestyle_t_item.getBody_id());
                                        } else {
                                            item.setLifestyle("");
                                        }
                                        item.setProfilePicture(sel_file_path);
                                        item.setDate_count("0");
                                        item.setScore("0");
                                        item.setProfile_score(String.format(Locale.getDefault(), "%d", calculateProfileScore()));
                                        item.setGender(match_gender);
                                        databaseHandler.insertMatchesListItem(item, "false");
                                        utility.toastMessage(NewMatchActivity.this, "Match added in local database");
                                        is_profile_saved = true;
                                        makingNonEditable();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ll_edit.setBackgroundResource(R.drawable.layout_circle_blue);
                    iv_edit.setImageResource(R.drawable.ic_tick);
                    et_username.setEnabled(true);
                    et_username.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    et_username.setBackgroundResource(R.drawable.layout_bottom_border);
                    isEditable = true;
                    // A new adapter is built because the editable flag is fixed at construction.
                    // All sections are collapsed when edit mode opens.
                    newProfileDetailsSectionedAdapter = new NewProfileDetailsSectionedAdapter(NewMatchActivity.this, al_section, isEditable);
                    rv_profile_details.setAdapter(newProfileDetailsSectionedAdapter);
                    newProfileDetailsSectionedAdapter.collapseAllSections();
                }
            }
        });
    }

    //    displaying the average of the date score and the profile score of the match
    public void displayScore() {
        // The date score is multiplied by 100 and divided by 5, the profile score by 100 and 21,
        // both in integer arithmetic, and the two are averaged and rounded. For example, score "3"
        // and profile score "10" give 60 and 47, so 107 / 2 = 53.5 is shown as 54. A null part
        // counts as 0, and a total of 0 hides the label.
        try {
            float total_score = 0;
            if (matchedItem.getScore() != null) {
                int date_score = Integer.parseInt(matchedItem.getScore());
                total_score = (float) (date_score * 100 / 5);
            }
            if (matchedItem.getProfile_score() != null) {
                int p_score = Integer.parseInt(matchedItem.getProfile_score());
                total_score = total_score + p_score * 100 / 21;

            }
            total_score = total_score / 2;
            int rounded_score = Math.round(total_score);
            if (rounded_score > 0) {
                tv_score_count.setText(getString(R.string.score_, rounded_score));
                tv_score_count.setVisibility(View.VISIBLE);
            } else {
                tv_score_count.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    public void settingData() {
        // The list is cleared first, so each call yields exactly eight sections in the fixed order
        // that valueSelected relies on.
        al_section.clear();
        if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
            if (matchedItem != null) {
                String gender = "";
                // A null gender is treated as an empty string and falls through to the "Choose
                // One" label, like any id other than "1" or "2".
                switch (matchedItem.getGender() != null ? matchedItem.getGender() : "") {
                    case "1":
                        gender = "Female";
                        break;
                    case "2":
                        gender = "Male";
                        break;
                    default:
                        gender = "Choose One";
                        break;
                }
                al_section.add(new MatchedProfileSectionListItem("Gender", gender, al_gender, 0));
                // Each section holds the stored label for the match's id, its option list, and the
                // best score among the user's ideal-match entries for that category, as found by
                // getAttributeScoreByCategory.
                al_section.add(new MatchedProfileSectionListItem("Age", databaseHandler.getParticularIdentifyAttribute("age", matchedItem.getAgeRange()), al_age,
                        getAttributeScoreByCategory("My Ideal Match Age", "age", matchedItem.getAgeRange())));
                al_section.add(new MatchedProfileSectionListItem("Height", databaseHandler.getParticularIdentifyAttribute("height", matchedItem.getHeightRange()), al_height_range,
                        getAttributeScoreByCategory("My Ideal Match Height", "height", matchedItem.getHeightRange())));
                al_section.add(new MatchedProfileSectionListItem("Attractiveness", databaseHandler.getParticularIdentifyAttribute("attractiveness", matchedItem.getAttractiveness()), al_attractiveness,
                        getAttributeScoreByCategory("My Ideal Match Attractiveness", "attractiveness", matchedItem.getAttractiveness())));
                al_section.add(new MatchedProfileSectionListItem("Body type", databaseHandler.getParticularIdentifyAttribute("bodytype", matchedItem.getBodytype()), al_body_type,
                        getAttributeScoreByCategory("My Ideal Match Body Type", "bodytype", matchedItem.getBodytype())));
                al_section.add(new MatchedProfileSectionListItem("Profession", databaseHandler.getParticularIdentifyAttribute("profession", matchedItem.getProfession()), al_profession,
                        getAttributeScoreByCategory("My Ideal Match Profession", "profession", matchedItem.getProfession())));
                al_section.add(new MatchedProfileSectionListItem("Personality", databaseHandler.getParticularIdentifyAttribute("personality", matchedItem.getPersonality()), al_personality,
                        getAttributeScoreByCategory("My Ideal Match Personality", "personality", matchedItem.getPersonality())));
                al_section.add(new MatchedProfileSectionListItem("Lifestyle", databaseHandler.getParticularIdentifyAttribute("lifestyle", matchedItem.getLifestyle()), al_lifestyle,
                        getAttributeScoreByCategory("My Ideal Match Lifestyle", "lifestyle", matchedItem.getLifestyle())));

                // The current choices are rebuilt from matchedItem, so an update without new picks
                // sends the stored ids again rather than empty strings.
                sel_age_t_item = new UserAboutMeSectionBodyItem(matchedItem.getAgeRange(), databaseHandler.getParticularIdentifyAttribute("age", matchedItem.getAgeRange()));
                sel_height_t_item = new UserAboutMeSectionBodyItem(matchedItem.getHeightRange(), databaseHandler.getParticularIdentifyAttribute("height", matchedItem.getHeightRange()));
                sel_attractiveness_t_item = new UserAboutMeSectionBodyItem(matchedItem.getAttractiveness(), databaseHandler.getParticularIdentifyAttribute("attractiveness", matchedItem.getAttractiveness()));
                sel_body_type_t_item = new UserAboutMeSectionBodyItem(matchedItem.getBodytype(), databaseHandler.getParticularIdentifyAttribute("bodytype", matchedItem.getBodytype()));
                sel_profession_t_item = new UserAboutMeSectionBodyItem(matchedItem.getProfession(), databaseHandler.getParticularIdentifyAttribute("profession", matchedItem.getProfession()));
                sel_personality_t_item = new UserAboutMeSectionBodyItem(matchedItem.getPersonality(), databaseHandler.getParticularIdentifyAttribute("personality", matchedItem.getPersonality()));
                sel_lifestyle_t_item = new UserAboutMeSectionBodyItem(matchedItem.getLifestyle(), databaseHandler.getParticularIdentifyAttribute("lifestyle", matchedItem.getLifestyle()));

                // Age, height and body type take the highest score over all ideal-match entries.
                // Attractiveness, profession, personality and lifestyle look only at the first
                // entry. For example, ideal ages A and B scoring 2 and 4 against the match's range
                // give an age_score of 4.
                ArrayList<UserAboutMeSectionBodyItem> al = new ArrayList<>();
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Age");
                int sel_age_score_temp, sel_age_score = 0;
                for (int i = 0; i < al.size(); i++) {
                    sel_age_score_temp = databaseHandler.getParticularIdentifyScore("age", al.get(i).getBody_id(), matchedItem.getAgeRange());
                    if (sel_age_score_temp > sel_age_score) {
                        sel_age_score = sel_age_score_temp;
                    }
                }
                age_score = sel_age_score;

                al = new ArrayList<>();
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Height");
                int sel_height_score_temp, sel_height_score = 0;
                for (int i = 0; i < al.size(); i++) {
                    sel_height_score_temp = databaseHandler.getParticularIdentifyScore("height", al.get(i).getBody_id(), matchedItem.getHeightRange());
                    if (sel_height_score_temp > sel_height_score) {
                        sel_height_score = sel_height_score_temp;
                    }
                }
                height_score = sel_height_score;

                al = new ArrayList<>();
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Attractiveness");
                // With no ideal attractiveness entry the score is not reset, so attract_score
                // keeps its earlier value; the same holds for the other single-entry categories
                // below.
                if (al != null) {
                    if (al.size() > 0) {
                        int sel_attract_score = 0;
                        sel_attract_score = databaseHandler.getParticularIdentifyScore("attractiveness", al.get(0).getBody_id(), matchedItem.getAttractiveness());
                        attract_score = sel_attract_score;
                    }
                }

                al = new ArrayList<>();
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Body Type");
                int sel_body_score_temp, sel_body_score = 0;
                for (int i = 0; i < al.size(); i++) {
                    sel_body_score_temp = databaseHandler.getParticularIdentifyScore("bodytype", al.get(i).getBody_id(), matchedItem.getBodytype());
                    if (sel_body_score_temp > sel_body_score) {
                        sel_body_score = sel_body_score_temp;
                    }
                }
                body_score = sel_body_score;

                // Profession is scored only when the match has one, and getProfession must not
                // return null, since isEmpty is called on it.
                if (!matchedItem.getProfession().isEmpty()) {
                    al = new ArrayList<>();
                    al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Profession");
                    if (al != null) {
                        if (al.size() > 0) {
                            int sel_prof_score = 0;
                            sel_prof_score = databaseHandler.getParticularIdentifyScore("profession", al.get(0).getBody_id(), matchedItem.getProfession());
                            prof_score = sel_prof_score;
                        }
                    }
                }

                al = new ArrayList<>();
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Personality");
                if (al != null) {
                    if (al.size() > 0) {
                        int sel_personality_score = 0;
                        sel_personality_score = databaseHandler.getParticularIdentifyScore("personality", al.get(0).getBody_id(), matchedItem.getPersonality());
                        personality_score = sel_personality_score;
                    }
                }

                al = new ArrayList<>();
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Lifestyle");
                if (al != null) {
                    if (al.size() > 0) {
                        int sel_lifestyle_score = 0;
                        sel_lifestyle_score = databaseHandler.getParticularIdentifyScore("lifestyle", al.get(0).getBody_id(), matchedItem.getLifestyle());
                        lifestyle_score = sel_lifestyle_score;
                    }
                }
            }
        } else {
            // For a new match, all eight sections start as "Choose One" with a score of 0, and
            // edit mode is switched on directly without a tap on ll_edit.
            al_section.add(new MatchedProfileSectionListItem("Gender", "Choose One", al_gender, 0));
            al_section.add(new MatchedProfileSectionListItem("Age", "Choose One", al_age, 0));
            al_section.add(new MatchedProfileSectionListItem("Height", "Choose One", al_height_range, 0));
            al_section.add(new MatchedProfileSectionListItem("Attractiveness", "Choose One", al_attractiveness, 0));
            al_section.add(new MatchedProfileSectionListItem("Body type", "Choose One", al_body_type, 0));
            al_section.add(new MatchedProfileSectionListItem("Profession", "Choose One", al_profession, 0));
            al_section.add(new MatchedProfileSectionListItem("Personality", "Choose One", al_personality, 0));
            al_section.add(new MatchedProfileSectionListItem("Lifestyle", "Choose One", al_lifestyle, 0));

            ll_edit.setBackgroundResource(R.drawable.layout_circle_blue);
            iv_edit.setImageResource(R.drawable.ic_tick);
            et_username.setEnabled(true);
            et_username.setImeOptions(EditorInfo.IME_ACTION_DONE);
            et_username.setBackgroundResource(R.drawable.layout_bottom_border);
            isEditable = true;
        }

        // The adapter is built again at the end of every call, so it sees the current al_section
        // contents and isEditable flag.
        newProfileDetailsSectionedAdapter = new NewProfileDetailsSectionedAdapter(this, al_section, isEditable);
        rv_profile_details.setAdapter(newProfileDetailsSectionedAdapter);
        newProfileDetailsSectionedAdapter.collapseAllSections();
    }

    /**
     * Fills the pager from the local photo table for this match. If the match has no rows yet, its
     * profile picture is used and stored as its first row. When the table holds no photos at all,
     * the pager is left empty. matchedItem must be set before this is called.
     */
    public void refreshingProfilePhotos() {
        al_image_uri.clear();
        if (databaseHandler.getUserPhotosCount() > 0) {
            if (databaseHandler.getUserPhotosCountById(matchedItem.getId()) > 0) {
                ArrayList<Lifestyle> imageArray = databaseHandler.getAllUserPhotosById(matchedItem.getId());
                for (Lifestyle lifestyle : imageArray) {
                    al_image_uri.add(lifestyle.getImage());
                }
            } else {
                al_image_uri.add(matchedItem.getProfilePicture());
                databaseHandler.insertUserPhotosItem(matchedItem.getId(), matchedItem.getProfilePicture());
            }
        }

        myViewPagerAdapter = new MyViewPagerAdapter(NewMatchActivity.this, al_image_uri);
        vp_profile.setAdapter(myViewPagerAdapter);
    }

    //    after saving profile details, profile edit layout and its corresponding recycler view will be in collapsable state
    public void makingNonEditable() {
        ll_edit.setBackgroundResource(R.drawable.app_icon_white_background);
        iv_edit.setImageResource(R.drawable.ic_edit_pencil_grey);
        et_username.setEnabled(false);
        et_username.setBackgroundResource(R.drawable.layout_normal);
        isEditable = false;

        newProfileDetailsSectionedAdapter = new NewProfileDetailsSectionedAdapter(this, al_section, isEditable);
        rv_profile_details.setAdapter(newProfileDetailsSectionedAdapter);
        newProfileDetailsSectionedAdapter.collapseAllSections();

        // Only the new-match path shows bt_next, which then leads on to dating history or back to
        // the dashboard.
        if (!from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
            bt_next.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a photo was added to a server match, the whole list is fetched again. Before a
        // server match exists, the local path is queued for upload after addNewMatch and shown in
        // the pager at once.
        if (requestCode == REQUEST_MATCH_PROFILE_PIC_ADD) {
            if (resultCode == Activity.RESULT_OK) {
                // data is read without a null check, so the photo screen must return an Intent
                // along with RESULT_OK.
                boolean profilePicEdited = data.getBooleanExtra("profile_pic_edited", false);
                if (profilePicEdited) {
//                    add file url paths to array list which are selected from UploadScreenshotActivity screen through intent
                    String add_photo_path = data.getStringExtra("profile_pic_path");
                    if (matchedItem != null) {
                        getMatchPhotosList();
                    } else {
                        if (add_photo_path != null && !add_photo_path.equals("")) {
                            al_image_path.add(add_photo_path);
                            al_image_uri.add(add_photo_path);

                            myViewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_MANAGE_PHOTOS) {
            if (resultCode == Activity.RESULT_OK) {
//                    Response from either deletion of the photo or adding of the photo through ManageMatchProfilePicActivity screen
                boolean profileManaged = data.getBooleanExtra("profile_managed", false);
                if (profileManaged) {
                    is_profile_managed = true;
                    // The manage screen returns the full remaining list, which replaces both the
                    // stored result and the pager contents. is_profile_managed makes backPressed
                    // report a change even if the profile was never saved.
                    imageResult.clear();
                    al_image_uri.clear();
                    imageAllResult = (GetMatchPhotoListResponse) data.getSerializableExtra("imageList");

                    imageResult = imageAllResult.getResult();

                    for (GetMatchPhotoListResponse.Result result : imageResult) {
                        al_image_uri.add(result.getFileName());
                    }

                    // With no photos left, the single profile picture view is shown instead, and the
                    // pager is told that its list, now empty, changed.
                    if (al_image_uri.size() > 0) {
                        myViewPagerAdapter = new MyViewPagerAdapter(NewMatchActivity.this, al_image_uri);
                        vp_profile.setAdapter(myViewPagerAdapter);
                    } else {
                        myViewPagerAdapter.notifyDataSetChanged();
                        iv_profile_pic.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (requestCode == REQUEST_DATING_HISTORY) {
            if (resultCode == Activity.RESULT_OK) {
//                    Response from DatingHistoryActivity screen when add/update dating history has done in that screen
                boolean dateCountIncreased = data.getBooleanExtra("date_count_increased", false);
                if (dateCountIncreased) {
                    // Only the date count and, when reported, the score are taken from the result.
                    // A new score changes the shown average through displayScore, and the pager is
                    // rebuilt from the current list.
                    if (matchedItem != null) {
                        matchedItem.setDate_count(data.getStringExtra("date_count"));
                    }
                    boolean scoreUpdated = data.getBooleanExtra("score_updated", false);
                    if (scoreUpdated) {
                        matchedItem.setScore(data.getStringExtra("score"));
                        displayScore();

//                            refreshing profile photos data
                        myViewPagerAdapter = new MyViewPagerAdapter(NewMatchActivity.this, al_image_uri);
                        vp_profile.setAdapter(myViewPagerAdapter);
                    }
                }

            }
        }
    }

    //    final validation before sending the profile details to server
    public boolean validatingProfile() {
        // The trimmed name is stored in other_user_name, which attachFiles and the offline insert
        // read, so this check must run before either. The name is checked first, so at most one
        // toast shows. For example, a name made only of spaces fails as empty.
        boolean valid = true;
        other_user_name = et_username.getText().toString().trim();

        if (other_user_name.equals("")) {
            utility.toastMessage(NewMatchActivity.this, "Please enter a name");
            valid = false;
        } else if (sel_place.equals("")) {
            utility.toastMessage(NewMatchActivity.this, "Please enter the valid data for meeting place");
            valid = false;
        }
        return valid;
    }

    //    dialog will be displayed after saving the profile to server, If you want to get dating history details secondly to the same profile
    public void customAddmoreDetailsDialog() {
        // The dialog uses a custom style and fills the screen. Its root layout acts as the
        // backdrop.
        final Dialog dialog = new Dialog(NewMatchActivity.this, R.style.AddMoreDetailsCustomDialog);
        dialog.setContentView(R.layout.custom_add_more_details_dialog);
        LinearLayout ll_main = (LinearLayout) dialog.findViewById(R.id.ll_custom_root);
        final Button bt_goto_dashboard = (Button) dialog.findViewById(R.id.bt_goto_dashboard);
        final Button bt_add_more_details = (Button) dialog.findViewById(R.id.bt_add_more_details);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        // Tapping anywhere on the root layout closes the dialog without any other action.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Going to the dashboard runs the same logic as the back key, so the saved, edited and
        // managed flags decide the result.
        bt_goto_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onBackPressed();
            }
        });

        bt_add_more_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Dating history needs a server match. After an offline save matchedItem is null,
                // so only a toast shows; if the profile is unsaved, nothing happens.
                if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
                    Intent intent = new Intent(NewMatchActivity.this, DatingHistoryActivity.class);
                    intent.putExtra("matched_item", matchedItem);
                    startActivityForResult(intent, REQUEST_DATING_HISTORY);
                } else {
                    if (is_profile_saved) {
                        if (matchedItem != null) {
                            Intent intent = new Intent(NewMatchActivity.this, DatingHistoryActivity.class);
                            intent.putExtra("matched_item", matchedItem);
                            startActivityForResult(intent, REQUEST_DATING_HISTORY);
                        } else {
                            utility.toastMessage(NewMatchActivity.this, "Your profile not yet uploaded");
                        }
                    }
                }
            }
        });

        dialog.show();
    }

    public void gotoManagePhotos() {
        // Does nothing until a photo list has arrived. The manage screen gets the current list and
        // returns the new one under REQUEST_MANAGE_PHOTOS.
        if (imageAllResult != null) {
            Intent intent = new Intent(NewMatchActivity.this, ManageMatchProfilePicActivity.class);
            intent.putExtra("matched_item", matchedItem);
            intent.putExtra("imageList", imageAllResult);
            startActivityForResult(intent, REQUEST_MANAGE_PHOTOS);
        }

    }

    //    API call to add new match to server
    public void addNewMatch() {
        // A progress dialog covers the request, and both callbacks dismiss it.
        customProgressDialog.showDialog();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        // The body is built before the call, so it holds the selections, name and score as they
        // are at this moment. It includes the screenshot as profile_picture[], because the profile
        // is not yet saved.
        MultipartTypedOutput multipartTypedOutput = attachFiles();
        api.addNewMatch(userSessionManager.getUserAccesstoken(), multipartTypedOutput, new Callback<Response>() {
            @Override
            public void success(Response resultResponse, Response response) {
                customProgressDialog.dismissDialog();

                try {
                    // Only the first line of the body is parsed as JSON. Status "1" marks success,
                    // and result.id carries the new match id.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    String resp = reader.readLine();
                    JSONObject jsonObject = new JSONObject(resp);
                    String status = jsonObject.getString("status");
                    api_status = status;
                    if (status.equals("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject("result");

//                        storing api added match id in the local database
                        matchedItem = new MatchedItem();
                        matchedItem.setId(dataObject.getString("id"));
                        matchedItem.setDate_count("0");
                        // The screenshot path is recorded as this match's local photo row before
                        // the file itself is deleted below.
                        databaseHandler.insertUserPhotosItem(matchedItem.getId(), sel_file_path);
                        is_profile_saved = true;
                        makingNonEditable();

                        // The screenshot went up with the request, so its local file and its queue
                        // entry are dropped. Anything left in al_image_path was added later and
                        // goes through ImageUploadService, whose completion broadcast reaches
                        // mMessageReceiver.
                        deleteImageFile(sel_file_path);
                        if (al_image_path.contains(sel_file_path)) {
                            al_image_path.remove(sel_file_path);
                        }

                        if (al_image_path.size() > 0) {
                            LocalBroadcastManager.getInstance(NewMatchActivity.this).registerReceiver(mMessageReceiver,
                                    new IntentFilter("checkMatchServiceCompleted"));
                            ImageUploadService.startActionImageUpload(NewMatchActivity.this, matchedItem.getId(), al_image_path);
                        } else {
                            utility.toastMessage(NewMatchActivity.this, jsonObject.getString("status_message"));
                        }
                    } else {
                        utility.toastMessage(NewMatchActivity.this, jsonObject.getString("status_message"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Retrofit 1 reports HTTP error replies through failure as well, so any failed
                // request shows this same toast.
                utility.toastMessage(NewMatchActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });
    }

    public void deleteImageFile(String file) {
        // A path that does not exist is ignored; otherwise whether the delete worked is only
        // logged.
        File image_file = new File(file);
        if (image_file.exists()) {
            if (image_file.delete()) {
                Log.i("file Deleted :", file);
            } else {
                Log.i("file not Deleted :", file);
            }
        }
    }

    //    to update the selected match id profile to server
    public void updateMatch() {
        customProgressDialog.showDialog();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        MultipartTypedOutput multipartTypedOutput = attachFiles();
        // Needs matchedItem with a server id, which either came from MainActivity or was set by
        // addNewMatch.
        api.updateMatch(userSessionManager.getUserAccesstoken(), matchedItem.getId(), multipartTypedOutput, new Callback<Response>() {
            @Override
            public void success(Response matchDetailResponse, Response response) {
                customProgressDialog.dismissDialog();
                try {
                    // The status message is shown for any parsed reply. Edit mode closes and local
                    // data is refreshed only on status "1".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    String resp = reader.readLine();
                    JSONObject jsonObject = new JSONObject(resp);
                    String status = jsonObject.getString("status");
                    utility.toastMessage(NewMatchActivity.this, jsonObject.getString("status_message"));
                    // is_profile_saved is set before the status check, so any parsed reply, even
                    // one with a failed status, lets backPressed treat the profile as saved.
                    is_profile_saved = true;
//                        where after added/updated to server, adapter will be refreshed to display setting that matched profiles/values
                    api_status = status;
                    if (status.equals("1")) {
                        is_profile_edited = true;
                        makingNonEditable();
                        // For an existing match, the new choices are copied into matchedItem, so
                        // displayScore, the sections and later updates all reflect them.
                        // Attractiveness, body type and profession may be null after a gender
                        // change, so they fall back to empty strings.
                        if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
                            matchedItem.setAgeRange(sel_age_t_item.getBody_id());
                            matchedItem.setHeightRange(sel_height_t_item.getBody_id());
                            if (sel_attractiveness_t_item != null) {
                                matchedItem.setAttractiveness(sel_attractiveness_t_item.getBody_id());
                            } else {
                                matchedItem.setAttractiveness("");
                            }
                            if (sel_body_type_t_item != null) {
                                matchedItem.setBodytype(sel_body_type_t_item.getBody_id());
                            } else {
                                matchedItem.setBodytype("");
                            }
                            if (sel_profession_t_item != null) {
                                matchedItem.setProfession(sel_profession_t_item.getBody_id());
                            } else {
                                matchedItem.setProfession("");
                            }
                            matchedItem.setPersonality(sel_personality_t_item.getBody_id());
                            matchedItem.setLifestyle(sel_lifestyle_t_item.getBody_id());
                            matchedItem.setGender(match_gender);

                            // The sum of the seven category scores becomes the stored profile
                            // score; for example, 3+2+0+1+0+2+1 = 9. displayScore then shows its
                            // average with the date score.
                            matchedItem.setProfile_score(String.format(Locale.getDefault(), "%d", calculateProfileScore()));
                            displayScore();

                            // The pager is rebuilt from the current image list so its pages match
                            // what was saved.
                            myViewPagerAdapter = new MyViewPagerAdapter(NewMatchActivity.this, al_image_uri);
                            vp_profile.setAdapter(myViewPagerAdapter);

                            // The sections are rebuilt here, and then again by settingData, which
                            // also recomputes each category score from the updated matchedItem.
                            al_section.clear();
                            String gender = "";
                            switch (match_gender) {
                                case "1":
                                    gender = "Female";
                                    break;
                                case "2":
                                    gender = "Male";
                                    break;
                                default:
                                    gender = "Choose One";
                                    break;
                            }
                            al_section.add(new MatchedProfileSectionListItem("Gender", gender, al_gender, 0));
                            al_section.add(new MatchedProfileSectionListItem("Age", databaseHandler.getParticularIdentifyAttribute("age", matchedItem.getAgeRange()), al_age,
                                    getAttributeScoreByCategory("My Ideal Match Age", "age", matchedItem.getAgeRange())));
                            al_section.add(new MatchedProfileSectionListItem("Height", databaseHandler.getParticularIdentifyAttribute("height", matchedItem.getHeightRange()), al_height_range,
                                    getAttributeScoreByCategory("My Ideal Match Height", "height", matchedItem.getHeightRange())));
                            al_section.add(new MatchedProfileSectionListItem("Attractiveness", databaseHandler.getParticularIdentifyAttribute("attractiveness", matchedItem.getAttractiveness()), al_attractiveness,
                                    getAttributeScoreByCategory("My Ideal Match Attractiveness", "attractiveness", matchedItem.getAttractiveness())));
                            al_section.add(new MatchedProfileSectionListItem("Body type", databaseHandler.getParticularIdentifyAttribute("bodytype", matchedItem.getBodytype()), al_body_type,
                                    getAttributeScoreByCategory("My Ideal Match Body Type", "bodytype", matchedItem.getBodytype())));
                            al_section.add(new MatchedProfileSectionListItem("Profession", databaseHandler.getParticularIdentifyAttribute("profession", matchedItem.getProfession()), al_profession,
                                    getAttributeScoreByCategory("My Ideal Match Profession", "profession", matchedItem.getProfession())));
                            al_section.add(new MatchedProfileSectionListItem("Personality", databaseHandler.getParticularIdentifyAttribute("personality", matchedItem.getPersonality()), al_personality,
                                    getAttributeScoreByCategory("My Ideal Match Personality", "personality", matchedItem.getPersonality())));
                            al_section.add(new MatchedProfileSectionListItem("Lifestyle", databaseHandler.getParticularIdentifyAttribute("lifestyle", matchedItem.getLifestyle()), al_lifestyle,
                                    getAttributeScoreByCategory("My Ideal Match Lifestyle", "lifestyle", matchedItem.getLifestyle())));

                            newProfileDetailsSectionedAdapter = new NewProfileDetailsSectionedAdapter(NewMatchActivity.this, al_section, isEditable);
                            rv_profile_details.setAdapter(newProfileDetailsSectionedAdapter);
                            newProfileDetailsSectionedAdapter.collapseAllSections();

                            // settingData clears al_section and builds a new adapter, so the
                            // rebuild just above is replaced by this one.
                            settingData();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                utility.toastMessage(NewMatchActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });
    }

    //    building the multipart body of the add/update match API call with the profile details
    private MultipartTypedOutput attachFiles() {
        // status and created_by are always sent as the fixed strings "1" and "2". Each null choice
        // is sent as an empty string, so all seven attribute parts are always present.
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("status", new TypedString("1"));
        multipartTypedOutput.addPart("created_by", new TypedString("2"));


        // The meeting place part is left out entirely when no app was chosen, unlike the attribute
        // parts.
        if (sel_app_item != null) {
            multipartTypedOutput.addPart("meeting_place", new TypedString(sel_app_item.getBody_id()));
        }
        multipartTypedOutput.addPart("full_name", new TypedString(other_user_name));

        if (sel_age_t_item != null) {
            multipartTypedOutput.addPart("age_range", new TypedString(sel_age_t_item.getBody_id()));
        } else {
            multipartTypedOutput.addPart("age_range", new TypedString(""));
        }
        if (sel_height_t_item != null) {
            multipartTypedOutput.addPart("height_range", new TypedString(sel_height_t_item.getBody_id()));
        } else {
            multipartTypedOutput.addPart("height_range", new TypedString(""));
        }
        if (sel_attractiveness_t_item != null) {
            multipartTypedOutput.addPart("attractiveness", new TypedString(sel_attractiveness_t_item.getBody_id()));
        } else {
            multipartTypedOutput.addPart("attractiveness", new TypedString(""));
        }
        if (sel_body_type_t_item != null) {
            multipartTypedOutput.addPart("bodytype", new TypedString(sel_body_type_t_item.getBody_id()));
        } else {
            multipartTypedOutput.addPart("bodytype", new TypedString(""));
        }
        if (sel_profession_t_item != null) {
            multipartTypedOutput.addPart("profession", new TypedString(sel_profession_t_item.getBody_id()));
        } else {
            multipartTypedOutput.addPart("profession", new TypedString(""));
        }
        if (sel_personality_t_item != null) {
            multipartTypedOutput.addPart("personality", new TypedString(sel_personality_t_item.getBody_id()));
        } else {
            multipartTypedOutput.addPart("personality", new TypedString(""));
        }
        if (sel_lifestyle_t_item != null) {
            multipartTypedOutput.addPart("lifestyle", new TypedString(sel_lifestyle_t_item.getBody_id()));
        } else {
            multipartTypedOutput.addPart("lifestyle", new TypedString(""));
        }
        // match_gender is sent as it stands, which is empty if no gender was ever set or picked.
        multipartTypedOutput.addPart("gender", new TypedString(match_gender));
        // calculateProfileScore also stores the sum in profile_score, so the value sent here and
        // the field agree.
        multipartTypedOutput.addPart("profile_score", new TypedString(String.valueOf(calculateProfileScore())));
        // An existing match resends its date score unchanged. A new match sends "0" and attaches
        // the screenshot file only until the first save succeeds.
        if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
            multipartTypedOutput.addPart("score", new TypedString(matchedItem.getScore()));
        } else {
            multipartTypedOutput.addPart("score", new TypedString("0"));

            if (!is_profile_saved) {
                multipartTypedOutput.addPart("profile_picture[]", makeFile(sel_file_path));
            }
        }

        return multipartTypedOutput;
    }

    private Integer calculateProfileScore() {
        // Gender adds nothing to the sum. A category never chosen counts as 0, or as its last
        // value if a score was computed earlier. For example, age 3 and height 2 with the rest at
        // 0 give 5.
        profile_score = age_score + height_score + attract_score + body_score + prof_score + personality_score + lifestyle_score;
        Log.i("LOGCAT", "profile_score:: " + profile_score);
        return profile_score;
    }

    private TypedFile makeFile(String file_path) {
        // The part is sent with the content type string "image" and the file at the given path, so
        // the path must point to a readable file.
        final File file = new File(file_path);
        return new TypedFile("image", file);
    }

    @Override
    public void onBackPressed() {
        backPressed(is_profile_saved);
    }

    public void backPressed(boolean is_profile_saved) {
//        after saving the profile details to server, if user pressed back button, then resultcode will be set as RESULT_OK
        if (is_profile_saved) {
            // A caller that is MainActivity gets RESULT_OK and whether an update succeeded. The
            // new-match path instead opens MainActivity on the dashboard with match_added set.
            if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
                Intent intent = new Intent();
                intent.putExtra("match_profile_edited", is_profile_edited);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(NewMatchActivity.this, MainActivity.class);
                intent.putExtra("goto", "dashboard");
                intent.putExtra("match_added", true);
                startActivity(intent);
            }
        } else {
            // Photo changes alone count as an edit for the caller, so the match list can refresh
            // even without a profile save.
            if (is_profile_managed) {
                if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
                    Intent intent = new Intent();
                    intent.putExtra("match_profile_edited", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(NewMatchActivity.this, MainActivity.class);
                    intent.putExtra("goto", "dashboard");
                    intent.putExtra("match_added", true);
                    startActivity(intent);
                }
            } else {
                // Leaving unsaved finishes the screen and deletes the screenshot file passed in,
                // if there is one.
                finish();
                if (!sel_file_path.equals("")) {
                    deleteImageFile(sel_file_path);
                }
            }
        }
    }

    /**
     * Receives the upload service's completion broadcast, which addNewMatch registers. It closes
     * the progress dialog and shows the service's message.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String message = intent.getStringExtra("message");

            customProgressDialog.dismissDialog();
            utility.toastMessage(NewMatchActivity.this, message);
        }
    };

    @Override
    protected void onDestroy() {
        // The upload's receiver, registered in addNewMatch, goes with the screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Needs matchedItem with a server id. On status 1 the pager is rebuilt from the server list,
     * and imageAllResult is kept for gotoManagePhotos. Any other status keeps the current images.
     * A reply without a status changes nothing but the progress bar.
     */
    public void getMatchPhotosList() {
        // The progress bar shows until either callback hides it.
        pb_photos.setVisibility(View.VISIBLE);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("" + userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);

        api.getMatchPhotosList(userSessionManager.getUserAccesstoken(), matchedItem.getId(), new Callback<GetMatchPhotoListResponse>() {
            @Override
            public void success(GetMatchPhotoListResponse getImageListResponse, Response getImageListResponse1) {
                int status = 0;
                pb_photos.setVisibility(View.GONE);
                if (getImageListResponse.getStatus() != null) {
                    status = getImageListResponse.getStatus();
                    if (status == 1) {
                        imageResult.clear();
                        al_image_uri.clear();
                        imageAllResult = getImageListResponse;
                        imageResult = imageAllResult.getResult();
                        for (GetMatchPhotoListResponse.Result result : imageResult) {
                            al_image_uri.add(result.getFileName());
                        }
                    }
                    // This check runs for any non-null status, so a failed status while the list
                    // is still empty also reveals the single picture view.
                    if (al_image_uri.size() > 0) {
                        myViewPagerAdapter = new MyViewPagerAdapter(NewMatchActivity.this, al_image_uri);
                        vp_profile.setAdapter(myViewPagerAdapter);
                    } else {
                        // With no photos, the single profile picture view is shown instead, and
                        // the pager is told that its list may have been emptied.
                        myViewPagerAdapter.notifyDataSetChanged();
                        iv_profile_pic.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                pb_photos.setVisibility(View.GONE);

                utility.toastMessage(NewMatchActivity.this, "There is no Internet Connection");
            }
        });
    }

    //    returning current screen where the data are sending from either MainActivity or camera module
    public String screenFrom() {
        return from;
    }

    //    returns the score of the selected user in his profile
    public float getScore() {
        // Computes the same average as displayScore, but unrounded, and both scores must be
        // numeric strings here. For example, score "4" and profile score "21" give (80 + 100) / 2
        // = 90.0. Without a match it returns 0.
        if (matchedItem != null) {
            float score = (float) (Integer.parseInt(matchedItem.getScore()) * 100 / 5);
            score = score + (Integer.parseInt(matchedItem.getProfile_score()) * 100 / 21);
            score = score / 2;
            Log.i("LOGCAT:", "NewMatchActivity Total Score: " + score);
            return score;
        }
        return 0;
    }

    //    getting attribute score based on the category like age, height, etc
    public int getAttributeScoreByCategory(String category, String identify_category, String id) {
        // category names the ideal-match group and identify_category the score table key. The
        // result is the highest positive score of id against any ideal entry, or 0 otherwise. For
        // example, entries scoring 1, 3 and 2 give 3, and no entries give 0.
        int score, sel_score = 0;
        ArrayList<UserAboutMeSectionBodyItem> al = new ArrayList<>();
        al = databaseHandler.getParticularIdealMatchDetails(category);

        for (int i = 0; i < al.size(); i++) {
            score = databaseHandler.getParticularIdentifyScore(identify_category, al.get(i).getBody_id(), id);
            if (score > sel_score) {
                sel_score = score;
            }
        }
        return sel_score;
    }

    public void scrollingToBottom() {
        // The scroll is posted so it runs after the pending layout pass, when view positions are
        // known. An existing match stops at the dating history button when it is visible, and a
        // new one scrolls to the very end.
        if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
            if (ll_dh_button.getVisibility() == View.VISIBLE) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, ll_dh_button.getTop());
                    }
                });
            }
        } else {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    public void retrieveIdentifyAttributes() {
        // With no attributes stored at all the screen has no choices to offer, so it shows a toast
        // and finishes.
        if (databaseHandler.getIdentifyAttributesCount() != 0) {
            // The gender options are fixed here, with "2" Male and "1" Female, and are not read
            // from the database.
            al_gender.add(new UserAboutMeSectionBodyItem("2", "Male"));
            al_gender.add(new UserAboutMeSectionBodyItem("1", "Female"));

            al_age = databaseHandler.getIdentifyAttributesByCategory("age");
            al_height_range = databaseHandler.getIdentifyAttributesByCategory("height");
            // Attractiveness, body type and profession depend on gender. An existing match whose
            // gender id is not "0" gets lists filtered by that id; every other case loads the full
            // lists.
            if (from.equalsIgnoreCase("com.lorrelix.app.activity.MainActivity")) {
                if (!match_gender.equals("0")) {
                    al_body_type = databaseHandler.getIdentifyAttributesByCatGender("bodytype", match_gender);
                    al_attractiveness = databaseHandler.getIdentifyAttributesByCatGender("attractiveness", match_gender);
                    al_profession = databaseHandler.getIdentifyAttributesByCatGender("profession", match_gender);
                } else {
                    al_body_type = databaseHandler.getIdentifyAttributesByCategory("bodytype");
                    al_attractiveness = databaseHandler.getIdentifyAttributesByCategory("attractiveness");
                    al_profession = databaseHandler.getIdentifyAttributesByCategory("profession");
                }
            } else {
                al_body_type = databaseHandler.getIdentifyAttributesByCategory("bodytype");
                al_attractiveness = databaseHandler.getIdentifyAttributesByCategory("attractiveness");
                al_profession = databaseHandler.getIdentifyAttributesByCategory("profession");
            }
            al_personality = databaseHandler.getIdentifyAttributesByCategory("personality");
            al_lifestyle = databaseHandler.getIdentifyAttributesByCategory("lifestyle");
        } else {
            utility.toastMessage(NewMatchActivity.this, "No attributes available");
            finish();
        }
        // settingData builds the sections again so they point at the newly assigned list objects.
        settingData();
    }

    /**
     * This call uses the base-URL setting and sends no access token. On status 1 the attribute
     * and score tables are replaced in the background and then read back. On any other status
     * nothing is read back, so the option lists stay as they are.
     */
    public void getIdentifyAttributes() {
        // The attribute call sends no access token, so it can run before any match data is loaded.
        customProgressDialog.showDialog();
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);

        api.getIdentifyAttributes(new Callback<GetIdentifyAttributesResponse>() {
            @Override
            public void success(GetIdentifyAttributesResponse getIdentifyAttributesResponse, Response response) {
                customProgressDialog.dismissDialog();

                int status = getIdentifyAttributesResponse.getStatus();
                if (status == 1) {
                    // The dialog was dismissed above and is shown again by the task's
                    // onPreExecute, so it stays up while the database is rewritten.
                    InsertIdentifyingAttributesTask insertIdentifyingAttributesTask = new InsertIdentifyingAttributesTask(getIdentifyAttributesResponse);
                    insertIdentifyingAttributesTask.execute();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure retrieveIdentifyAttributes is not called, so the lists stay as
                // onCreate left them and the sections keep "Choose One".
                Log.i("LOGCAT", "failure: " + retrofitError.getMessage());
                customProgressDialog.dismissDialog();
                utility.toastMessage(NewMatchActivity.this, "There is no Internet Connection");
            }
        });
    }

    /**
     * Rewrites the local attribute and score tables from one server response. It runs
     * doInBackground off the main thread and the read-back on it.
     */
    class InsertIdentifyingAttributesTask extends AsyncTask<Void, Void, Boolean> {
        GetIdentifyAttributesResponse response;

        InsertIdentifyingAttributesTask(GetIdentifyAttributesResponse getIdentifyAttributesResponse) {
            response = getIdentifyAttributesResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgressDialog.showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Both tables are emptied first, so rows from an earlier response do not mix with the
            // new ones.
            if (databaseHandler.getIdentifyAttributesCount() != 0) {
                databaseHandler.deleteIdentifyAttributeTable();
            }
            if (databaseHandler.getIdentifyScoreCount() != 0) {
                databaseHandler.deleteIdentifyScoreTable();
            }
            // Each category key labels its display attributes. Its score map is keyed by a second
            // key, and each score row is stored under both keys.
            for (Map.Entry<String, IdentifyCategoryItem> catItem : response.getIdentifyCategoryItemMap().entrySet()) {
                if (catItem != null) {
//                    inserting display attributes tab wise
                    for (int i = 0; i < catItem.getValue().getDisplayAttributes().size(); i++) {
                        IdentifyAttributeItem displayItem = catItem.getValue().getDisplayAttributes().get(i);
                        databaseHandler.insertIdentifyAttribute(catItem.getKey(), displayItem);
                    }
//                    inserting trait scores tab wise
                    Map<String, List<IdentifyScoreItem>> scoreList = catItem.getValue().getScoreMap();
                    // A category without a score map still gets its display attributes but adds no
                    // score rows.
                    if (scoreList != null) {
                        for (Map.Entry<String, List<IdentifyScoreItem>> zoneScoreList : scoreList.entrySet()) {
                            for (int j = 0; j < zoneScoreList.getValue().size(); j++) {
                                databaseHandler.insertIdentifyScore(catItem.getKey(), zoneScoreList.getKey(), zoneScoreList.getValue().get(j));
                            }
                        }
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            super.onPostExecute(done);
            customProgressDialog.dismissDialog();
            // Runs on the main thread after the rewrite. It loads the option lists and builds the
            // sections again.
            retrieveIdentifyAttributes();
        }
    }

    public void settingMatchedAttributes() {
    }

    public void valueSelected(int sel_pos, UserAboutMeSectionBodyItem sel_item) {
        // sel_pos is the section index in settingData's order. Each case stores the choice,
        // replaces that section's label and recomputes the category score from the ideal-match
        // entries.
        switch (sel_pos) {
            case 0: //gender

                // Picking the gender already set changes nothing. A new gender clears the three
                // gender-dependent choices and scores, so picks made for the old gender neither
                // count nor get sent.
                if (!match_gender.equalsIgnoreCase(sel_item.getBody_id())) {
                    match_gender = sel_item.getBody_id();
                    al_section.set(sel_pos, new MatchedProfileSectionListItem("Gender", sel_item.getBody_value(), al_gender, 0));

                    // The old lists are cleared before the new ones are assigned, which also
                    // empties any section that still holds them.
                    al_attractiveness.clear();
                    al_body_type.clear();
                    al_profession.clear();
                    al_attractiveness = databaseHandler.getIdentifyAttributesByCatGender("attractiveness", match_gender);
                    al_body_type = databaseHandler.getIdentifyAttributesByCatGender("bodytype", match_gender);
                    al_profession = databaseHandler.getIdentifyAttributesByCatGender("profession", match_gender);

                    // Sections 3 to 5 get their own query results rather than the new al_* lists,
                    // and their label is empty until a value is chosen.
                    al_section.set(3, new MatchedProfileSectionListItem("Attractiveness", "", databaseHandler.getIdentifyAttributesByCatGender("attractiveness", match_gender), 0));
                    al_section.set(4, new MatchedProfileSectionListItem("Body type", "", databaseHandler.getIdentifyAttributesByCatGender("bodytype", match_gender), 0));
                    al_section.set(5, new MatchedProfileSectionListItem("Profession", "", databaseHandler.getIdentifyAttributesByCatGender("profession", match_gender), 0));
                    sel_attractiveness_t_item = null;
                    sel_body_type_t_item = null;
                    sel_profession_t_item = null;
                    attract_score = 0;
                    body_score = 0;
                    prof_score = 0;
                }
                break;
            case 1: //age
                sel_age_t_item = sel_item;
                al_section.set(sel_pos, new MatchedProfileSectionListItem("Age", sel_age_t_item.getBody_value(), al_age, 0));
                // Takes the maximum over all ideal ages, as settingData does. For example, a
                // choice scoring 1 and 4 against two ideal entries gives an age_score of 4.
                int sel_age_score_temp, sel_age_score = 0;
                ArrayList<UserAboutMeSectionBodyItem> al = new ArrayList<>();
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Age");
                for (int i = 0; i < al.size(); i++) {
                    sel_age_score_temp = databaseHandler.getParticularIdentifyScore("age", al.get(i).getBody_id(), sel_item.getBody_id());
                    if (sel_age_score_temp > sel_age_score) {
                        sel_age_score = sel_age_score_temp;
                    }
                }
                age_score = sel_age_score;
                Log.i(" sel age_score", ": " + age_score);
                break;
            case 2: //height
                sel_height_t_item = sel_item;
                al_section.set(sel_pos, new MatchedProfileSectionListItem("Height", sel_height_t_item.getBody_value(), al_height_range, 0));

                al = new ArrayList<>();
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Height");
                int sel_height_score_temp, sel_height_score = 0;
                for (int i = 0; i < al.size(); i++) {
                    sel_height_score_temp = databaseHandler.getParticularIdentifyScore("height", al.get(i).getBody_id(), sel_item.getBody_id());
                    if (sel_height_score_temp > sel_height_score) {
                        sel_height_score = sel_height_score_temp;
                    }
                }
                height_score = sel_height_score;
                Log.i("sel height_score", ": " + height_score);
                break;
            case 3: //attractiveness
                sel_attractiveness_t_item = sel_item;
                al_section.set(sel_pos, new MatchedProfileSectionListItem("Attractiveness", sel_attractiveness_t_item.getBody_value(), al_attractiveness, 0));

                al = new ArrayList<>();
                int sel_attract_score = 0;
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Attractiveness");
                // Only the first ideal entry counts here. With none, attract_score keeps its old
                // value, and the same pattern holds for profession, personality and lifestyle
                // below.
                if (al != null) {
                    if (al.size() > 0) {
                        sel_attract_score = databaseHandler.getParticularIdentifyScore("attractiveness", al.get(0).getBody_id(), sel_item.getBody_id());
                        attract_score = sel_attract_score;
                    }
                }
                Log.i("sel attract_score", ": " + attract_score);
                break;
            case 4: //body type
                sel_body_type_t_item = sel_item;
                al_section.set(sel_pos, new MatchedProfileSectionListItem("Body type", sel_body_type_t_item.getBody_value(), al_body_type, 0));

                al = new ArrayList<>();
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Body Type");
                int sel_body_score_temp, sel_body_score = 0;
                for (int i = 0; i < al.size(); i++) {
                    sel_body_score_temp = databaseHandler.getParticularIdentifyScore("bodytype", al.get(i).getBody_id(), sel_item.getBody_id());
                    if (sel_body_score_temp > sel_body_score) {
                        sel_body_score = sel_body_score_temp;
                    }
                }
                body_score = sel_body_score;
                Log.i("sel body_score", ": " + body_score);
                break;
            case 5: //profession
                sel_profession_t_item = sel_item;
                al_section.set(sel_pos, new MatchedProfileSectionListItem("Profession", sel_profession_t_item.getBody_value(), al_profession, 0));

                al = new ArrayList<>();
                int sel_prof_score = 0;
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Profession");
                if (al != null) {
                    if (al.size() > 0) {
                        sel_prof_score = databaseHandler.getParticularIdentifyScore("profession", al.get(0).getBody_id(), sel_item.getBody_id());
                        prof_score = sel_prof_score;
                    }
                }
                Log.i("sel prof_score", ": " + prof_score);
                break;
            case 6: //personality
                sel_personality_t_item = sel_item;
                al_section.set(sel_pos, new MatchedProfileSectionListItem("Personality", sel_personality_t_item.getBody_value(), al_personality, 0));

                al = new ArrayList<>();
                int sel_personality_score = 0;
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Personality");
                if (al != null) {
                    if (al.size() > 0) {
                        sel_personality_score = databaseHandler.getParticularIdentifyScore("personality", al.get(0).getBody_id(), sel_item.getBody_id());
                        personality_score = sel_personality_score;
                    }
                }
                Log.i("sel personality_score", ": " + personality_score);
                break;
            case 7: //lifestyle
                sel_lifestyle_t_item = sel_item;
                al_section.set(sel_pos, new MatchedProfileSectionListItem("Lifestyle", sel_lifestyle_t_item.getBody_value(), al_lifestyle, 0));

                al = new ArrayList<>();
                int sel_lifestyle_score = 0;
                al = databaseHandler.getParticularIdealMatchDetails("My Ideal Match Lifestyle");
                if (al != null) {
                    if (al.size() > 0) {
                        sel_lifestyle_score = databaseHandler.getParticularIdentifyScore("lifestyle", al.get(0).getBody_id(), sel_item.getBody_id());
                        lifestyle_score = sel_lifestyle_score;
                    }
                }
                Log.i("sel lifestyle_score", ": " + lifestyle_score);
                break;
        }
        // The chosen section closes and the whole list redraws to show the new label.
        newProfileDetailsSectionedAdapter.collapseSection(sel_pos);
        newProfileDetailsSectionedAdapter.notifyDataSetChanged();
    }

}
