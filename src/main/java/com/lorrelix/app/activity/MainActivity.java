/*
 * Runs the dashboard that shows the user's matches in a two-column grid and keeps a local copy of
 * server data through DatabaseHandler, so the screen still works offline. onCreate seeds default
 * profile rows, schedules event alarms, registers a local and a connectivity receiver, and either
 * starts a sync or shows the cached matches. A sync goes from checkingMatchedItemIssavedDB through
 * addNewMatch, which uploads pending local matches one at a time, to getAllMatchesList, which
 * refreshes the grid and, one second later, rewrites the match table and its photo files.
 * getAllAttributes refills the lookup tables that getAllUserAttributes then uses to turn the
 * user's attribute ids into names. The executeChecking flag and the not_saved_profile counters are
 * the state these callbacks share to keep a single upload chain in order.
 */
package com.lorrelix.app.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Interface.NetworkChangeListener;
import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.AgeRange;
import com.lorrelix.app.Model.AppListItem;
import com.lorrelix.app.Model.AttractivenessListItem;
import com.lorrelix.app.Model.Bodytype;
import com.lorrelix.app.Model.DateEventItem;
import com.lorrelix.app.Model.GetAllAppListResponse;
import com.lorrelix.app.Model.GetAllAttributesResponse;
import com.lorrelix.app.Model.GetAllUserAttributesResponse;
import com.lorrelix.app.Model.GetMatchesListResponse;
import com.lorrelix.app.Model.HeightMatchRange;
import com.lorrelix.app.Model.InterestedIn;
import com.lorrelix.app.Model.Lifestyle;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.Model.Personality;
import com.lorrelix.app.Model.Profession;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.MatchesListAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.receiver.AlarmReceiver;
import com.lorrelix.app.receiver.BootClassReceiver;
import com.lorrelix.app.service.MyService;
import com.lorrelix.app.utills.CustomMessageFullscreenDialog;
import com.lorrelix.app.utills.NetworkChangeReceiver;
import com.lorrelix.app.utills.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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
 * NetworkChangeListener requires callingCheckDBForMatchedItemIssaved, which restarts the
 * pending-match upload chain from outside this class.
 */
public class MainActivity extends AppCompatActivity implements NetworkChangeListener{

    /**
     * ButterKnife binds this and the other annotated views in onCreate. The spinner also serves as
     * the sync indicator: it is switched on when a sync starts and off when the match list reply
     * arrives or an upload or fetch fails.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;

    /**
     * ll_grid and ll_add_new are shown one at a time. The grid appears when the server returns
     * matches, and the ll_add_new placeholder appears when the result is empty or missing.
     */
    @BindView(R.id.ll_grid)
    LinearLayout ll_grid;

    @BindView(R.id.ll_add_new)
    LinearLayout ll_add_new;

    @BindView(R.id.profile_image)
    ImageView iv_profile_image;

    @BindView(R.id.ll_profile)
    LinearLayout ll_profile;

    /**
     * Uses a GridLayoutManager with two columns. settingMatchAdapter and insertAppItem give it a
     * new MatchesListAdapter each time the match list changes, because the field al_matches_list
     * is replaced rather than updated in place.
     */
    @BindView(R.id.gv_dashboard)
    RecyclerView gv_dashboard;

    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    GridLayoutManager gridLayoutManager;

    /**
     * These two views are looked up with findViewById rather than bound, and both open
     * AddNewMatchActivity with a plain startActivity, so nothing comes back through
     * onActivityResult.
     */
    LinearLayout ll_add_tool;

    FrameLayout fl_add_new;
    /**
     * Holds the list the grid shows. It is either the server result or the rows read from the
     * database. getAllMatchesList clears the old list, which the current adapter still holds,
     * before pointing this field at the new one.
     */
    ArrayList<MatchedItem> al_matches_list;
    /**
     * Snapshot of getAllNotSavedMatchesListDB taken when an upload chain starts. addNewMatch walks
     * it by index using not_saved_profile_count.
     */
    ArrayList<MatchedItem> al_matches_list_not_uploaded;
    /**
     * After getAllMatchesList it points at the same list object as al_matches_list. The delayed
     * insertMatchesListIntoDB call reads it.
     */
    ArrayList<MatchedItem> al_matches_list_for_db;
    /**
     * getAppList appends only the apps whose status is "1", and insertAppItem stores them.
     */
    List<AppListItem> app_list;

    /**
     * addNewMatch creates a new dialog for each upload, and both of its callbacks dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * The size is fixed when a chain starts, and the count goes up by one after each accepted
     * upload. With three pending matches, items at index 0, 1 and 2 are sent; after the third
     * success the count reaches 3, which equals the size, so getAllMatchesList runs.
     */
    int not_saved_profile_size;
    int not_saved_profile_count = 0;
    /**
     * Holds the "status" string of the most recent addNewMatch reply that was parsed.
     */
    String api_status = "";

    DatabaseHandler databaseHandler;
    UserSessionManager userSessionManager;
    MatchesListAdapter matchesListAdapter;
    Utility utility;

    /**
     * onActivityResult branches on these request codes. REQUEST_MYACCOUNT_EDIT is passed when
     * MyAccountActivity is opened from the profile view.
     */
    public static int REQUEST_MYACCOUNT_EDIT = 1112;
    public static int REQUEST_MATCH_PROFILE_EDIT = 1111;

    /**
     * registerReceiver() registers this for the connectivity action, and unregisterNetworkChanges
     * removes it in onDestroy.
     */
    NetworkChangeReceiver networkChangeReceiver=new NetworkChangeReceiver();
    /**
     * This is the action string of the platform's connectivity-change broadcast.
     */
    public static final String BROADCAST ="android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Set to true while a sync started through checkingMatchedItemIssavedDB is in progress. The
     * receiver in checking reads it.
     */
    boolean executeChecking =false;
    /**
     * Kept in a field so onDestroy can unregister the same instance from LocalBroadcastManager.
     */
    BroadcastReceiver networkAvailableReceiver;
    /**
     * Starts as an empty list, so forDateEvents schedules nothing when the events table is empty.
     */
    ArrayList<DateEventItem> al_events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusbarTextColor.setStatusBarLightMode(MainActivity.this);
        // Must run after setContentView and before any bound view is used. ll_profile and
        // swipe_refresh_layout are used later in this method.
        ButterKnife.bind(this);

        al_events = new ArrayList<DateEventItem>();
        databaseHandler = new DatabaseHandler(this);
        userSessionManager =  new UserSessionManager(this);
        utility = new Utility();

        al_matches_list = new ArrayList<MatchedItem>();
        al_matches_list_not_uploaded = new ArrayList<MatchedItem>();
        al_matches_list_for_db = new ArrayList<MatchedItem>();
        app_list = new ArrayList<AppListItem>();

        ll_add_tool = (LinearLayout)findViewById(R.id.ll_add);
        fl_add_new = (FrameLayout)findViewById(R.id.fl_add_new);
        ll_add_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,AddNewMatchActivity.class);
                startActivity(intent);
            }
        });

        fl_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,AddNewMatchActivity.class);
                startActivity(intent);
            }
        });

        // MyAccountActivity is opened for a result. onActivityResult reads its match_unarchieved
        // and def_profile_pic_edited extras to decide whether to resync or reload the avatar.
        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this,MyAccountActivity.class);
                startActivityForResult(intent,REQUEST_MYACCOUNT_EDIT);

            }

        });


        // Online, the avatar URL stored in the session is loaded, but only when it is non-empty.
        // Offline, the local file path that getAllUserAttributes saved is loaded instead. The
        // profile drawable is shown if either load fails.
        if(utility.isNetworkAvailable(MainActivity.this)){
            if(!userSessionManager.getuserProfilePic().equals("")){
                Glide.with(MainActivity.this).load(userSessionManager.getuserProfilePic()).error(R.drawable.profile).dontAnimate().into(iv_profile_image);
            }
        }else{
            Glide.with(MainActivity.this).load(userSessionManager.getUserOfflineProfile()).dontAnimate().error(R.drawable.profile).into(iv_profile_image);
        }

        // Starts MyService with the upload_image action and a fixed match_id extra of 1, every
        // time this screen is created.
        Intent intent = new Intent(this, MyService.class);
        intent.putExtra("match_id", 1);
        intent.setAction("com.lorrelix.app.service.action.upload_image");
        startService(intent);

        // Schedules the event alarms first, then registers the local "network available" receiver,
        // and then the connectivity receiver.
        forDateEvents();
        checking();
        registerReceiver();

        swipe_refresh_layout.setRefreshing(true);
        swipe_refresh_layout.setColorSchemeResources(R.color.blueColor,R.color.appYellowColor,R.color.blueColor);
        if(utility.isNetworkAvailable(MainActivity.this)){
            // post queues the sync on the main thread so it runs after onCreate returns. By then
            // the adapter and grid below have been set up.
            swipe_refresh_layout.post(new Runnable() {
                 @Override
                 public void run() {
                    retrievingAllDataFromApi();
                 }
            });
        }else{
            // Offline: pull-to-refresh stays disabled until the snackbar's RETRY finds a network.
            // Cached matches are shown if the table has rows; otherwise the add-new placeholder is
            // shown.
            showSnackbarForNoInternet();
            swipe_refresh_layout.setEnabled(false);
            swipe_refresh_layout.setRefreshing(false);
            if(!(databaseHandler.getMatchesListCount()>0)){
                ll_add_new.setVisibility(View.VISIBLE);
                ll_grid.setVisibility(View.GONE);
            }else{
                al_matches_list = databaseHandler.getAllMatchesListDB();
                // If the app table is empty, this path calls getAppList, and that needs the
                // network. The grid adapter set at the end of onCreate then replaces this one with
                // a new adapter over the same list.
                settingMatchAdapter();
            }
        }

        swipe_refresh_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Online, a pull starts the full sync: pending uploads first, then the
                        // match list. Offline, the pull only stops the spinner.
                        if(utility.isNetworkAvailable(MainActivity.this)){
                            checkingMatchedItemIssavedDB();
                        }else{
                            swipe_refresh_layout.setRefreshing(false);
                        }
                    }
                }
        );

        // Seeds five empty About You rows, but only while the table is empty.
        // updateAboutyouTableFromServer later passes exactly these title strings, so the titles
        // here and there must stay identical.
        if(!(databaseHandler.getAboutYouCount()!=0)){

            databaseHandler.insertABOUTYOU(new AboutYouTableItem("My Body type","",""));
            databaseHandler.insertABOUTYOU(new AboutYouTableItem("Ethinicity","",""));
            databaseHandler.insertABOUTYOU(new AboutYouTableItem("Im Interested In","",""));
            databaseHandler.insertABOUTYOU(new AboutYouTableItem("My Personality","",""));
            databaseHandler.insertABOUTYOU(new AboutYouTableItem("My Lifestyle","",""));

        }

        // Seeds seven empty ideal-match rows on first run. updateIdealMatchTableFromServer deletes
        // this table and rebuilds it from the server reply, so these rows only last until the
        // first successful user-attribute fetch.
        if(!(databaseHandler.getIdealMatchDetailsCount()!= 0)){

            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Age","",""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Height","",""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Attractiveness","",""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Body Type","",""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Profession","",""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Personality","",""));
            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Lifestyle","",""));

        }

        // The initial adapter is bound to al_matches_list, which may be empty or hold rows read
        // from the database just above.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        gv_dashboard.setLayoutManager(gridLayoutManager);
        matchesListAdapter = new MatchesListAdapter(MainActivity.this,al_matches_list);
        gv_dashboard.setAdapter(matchesListAdapter);
    }

    /**
     * Schedules a repeating RTC_WAKEUP broadcast to AlarmReceiver. It starts now and repeats every
     * 60000 ms (one minute), using request code 0 and no flags.
     */
    public void setAlarm(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 2);
        }

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);

        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),60000 , alarmIntent);

    }

    /**
     * Online, the user attributes are fetched once getAllAttributes has refilled the attribute
     * tables, so their id-to-name lookups find the names. The upload and match refresh run even
     * when offline.
     */
    public void retrievingAllDataFromApi(){
        swipe_refresh_layout.setRefreshing(true);
        if(utility.isNetworkAvailable(MainActivity.this)){
            getAllAttributes();
        } else {
            getAllUserAttributes();
        }
        // This runs as soon as the attribute request has been sent, not after its reply. The
        // upload chain and the attribute requests therefore run at the same time.
        checkingMatchedItemIssavedDB();
    }

    /**
     * The snackbar stays until it is dismissed. If RETRY finds no network, a new snackbar is
     * shown, so the prompt keeps reappearing until a connection exists.
     */
    public void showSnackbarForNoInternet(){

        Snackbar bar = Snackbar.make(ll_root, "No Internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(utility.isNetworkAvailable(MainActivity.this)){

                            // Re-enables the pull-to-refresh that the offline branch of onCreate
                            // disabled, then starts the sync.
                            swipe_refresh_layout.setEnabled(true);
                            retrievingAllDataFromApi();

                        }else{
                             showSnackbarForNoInternet();
                        }
                    }
                });
        bar.show();


    }

    public void getAllAttributes(){

        // Builds a new RestAdapter on every call, taking the endpoint from the session's base URL.
        // The other request methods here do the same.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl()+"")
                .build();

        RetrofitAPI call_objt = restAdapter.create(RetrofitAPI.class);
        call_objt.getAllAttributes(userSessionManager.getUserAccesstoken(),new Callback<GetAllAttributesResponse>() {
            @Override
            public void success(GetAllAttributesResponse getAllAttributesResponse, Response response) {

                // A status other than 1 leaves every lookup table unchanged. With status 1, each
                // of the nine tables below is emptied only when it has rows and is then refilled
                // from its list, so stale ids do not remain.
                if(getAllAttributesResponse.getStatus()==1){

                    GetAllAttributesResponse.Result result = getAllAttributesResponse.getResult();

                    List<Bodytype> bodytypes = result.getBodytype();
                    if(databaseHandler.getBodyTypeCount()!=0){
                        databaseHandler.deleteBodyTypeTable();
                    }

                    for(int i=0;i<bodytypes.size();i++){
                        databaseHandler.addBodyType(bodytypes.get(i));
                    }

                    List<GetAllAttributesResponse.Result.Ethinicity> ethinicityList = result.getEthinicity();
                    if(databaseHandler.getEthinicityCount()!=0){
                        databaseHandler.deleteEthinicityTable();
                    }
                    for(int i=0;i<ethinicityList.size();i++){
                        databaseHandler.addEthinicity(ethinicityList.get(i));
                    }

                    List<InterestedIn> interestedInList = result.getInterestedIn();
                    if(databaseHandler.getInterestedInCount()!=0) {
                        databaseHandler.deleteInterestedInTable();
                    }
                    for(int i=0;i<interestedInList.size();i++){
                        databaseHandler.addInterestedIn(interestedInList.get(i));
                    }

                    List<Personality> personalityList = result.getPersonality();
                    if(databaseHandler.getPersonalityCount()!=0){
                        databaseHandler.deletePersonalityTable();
                    }
                    for(int i= 0;i<personalityList.size();i++){
                        databaseHandler.insertPersonalityItem(personalityList.get(i));
                    }

                    List<Lifestyle> lifestyleList = result.getLifestyle();
                    if(databaseHandler.getLifestyleCount()!=0){
                        databaseHandler.deleteLifestyleTable();
                    }
                    for(int i= 0;i<lifestyleList.size();i++){
                        databaseHandler.insertLifestyleItem(lifestyleList.get(i));
                    }

                    List<AgeRange> ageRanges = result.getAgeRange();
                    if(databaseHandler.getAgeRangeCount()!=0){
                        databaseHandler.deleteAgeRangeTable();
                    }
                    for(int i= 0;i<ageRanges.size();i++){
                        databaseHandler.insertAgeRangeItem(ageRanges.get(i));
                    }

                    List<HeightMatchRange> heightMatchRanges = result.getHeightMatchRange();
                    if(databaseHandler.getHeightRangeCount()!=0){
                        databaseHandler.deleteHeightRangeTable();
                    }
                    for(int i= 0;i<heightMatchRanges.size();i++){
                        databaseHandler.insertHeightRangeItem(heightMatchRanges.get(i));
                    }

                    List<Profession> professionList = result.getProfession();
                    if(databaseHandler.getProfessionRangeCount()!=0){
                        databaseHandler.deleteProfessionRangeTable();
                    }
                    for(int i= 0;i<professionList.size();i++){
                        databaseHandler.insertProfessionRangeItem(professionList.get(i));
                    }

                    List<AttractivenessListItem> attractivenessListItems = result.getAttractiveness();
                    if(databaseHandler.getAttractivenessRangeCount()!=0){
                        databaseHandler.deleteAttractivenessRangeTable();
                    }
                    for(int i= 0;i<attractivenessListItems.size();i++){
                        databaseHandler.insertAttractivenessItem(attractivenessListItems.get(i));
                    }
                }
                // Runs after any successful HTTP reply, whatever its status. The user attributes
                // are then resolved against whatever the lookup tables hold at that moment.
                getAllUserAttributes();

            }

            @Override
            public void failure(RetrofitError error) {

                // On failure the user attributes are not fetched at all, and the lookup tables
                // keep their previous contents.
                utility.toastMessage(MainActivity.this, "There is no Internet Connection");

            }
        });

    }

    /**
     * The match grid needs the app list in the database. When that table is empty, the app list is
     * fetched first, and insertAppItem calls back here once the last app is stored, or sets the
     * grid itself when the list has no app to store.
     */
    public void settingMatchAdapter(){

        if(databaseHandler.getAppListCount()>0){
            matchesListAdapter = new MatchesListAdapter(MainActivity.this,al_matches_list);
            gv_dashboard.setAdapter(matchesListAdapter);
        }else{
            getAppList();
        }

    }

    public void getAllMatchesList(){

        // The spinner is switched on again here because this method is also called directly at the
        // end of an upload chain.
        swipe_refresh_layout.setRefreshing(true);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl()+"")
                .build();

        RetrofitAPI call_objt = restAdapter.create(RetrofitAPI.class);
        call_objt.getAllMatchesList(userSessionManager.getUserAccesstoken(),new Callback<GetMatchesListResponse>() {
            @Override
            public void success(GetMatchesListResponse getMatchesListResponse, Response response) {

                swipe_refresh_layout.setRefreshing(false);
                Log.i("getAllMatchesList", "success: ");
                // The status is checked for null before it is compared with 1. Comparing a null
                // boxed value would throw when it is unboxed.
                if(getMatchesListResponse.getStatus()!=null){
                    if(getMatchesListResponse.getStatus()==1){
                        al_matches_list.clear();
                        al_matches_list = getMatchesListResponse.getResult();
                        // Every server match is marked as saved and not archived before it is
                        // shown and cached.
                        for(int i=0;i<al_matches_list.size();i++){
                            al_matches_list.get(i).setDetailsSaved("true");
                            al_matches_list.get(i).setArchieved("false");
                        }
                        settingMatchAdapter();

                    }

                    // An empty or missing result shows the "add new" placeholder. The cached table
                    // and photos are then left as they are, because insertMatchesListIntoDB is not
                    // reached.
                    if(getMatchesListResponse.getResult() == null || getMatchesListResponse.getResult().size() == 0){
                        ll_add_new.setVisibility(View.VISIBLE);
                        ll_grid.setVisibility(View.GONE);
                    }else{
                        // Both fields refer to the same list object. The database write runs 1000
                        // ms later on the main thread, through a Handler created on that thread.
                        al_matches_list_for_db = new ArrayList<MatchedItem>();
                        al_matches_list_for_db = al_matches_list;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                insertMatchesListIntoDB(al_matches_list_for_db);
                            }
                        },1000);

                        ll_add_new.setVisibility(View.GONE);
                        ll_grid.setVisibility(View.VISIBLE);
                    }

                }
                // Reset once a reply has been handled, whatever its status, so the next "network
                // available" broadcast can start a new sync.
                executeChecking = false;

            }

            @Override
            public void failure(RetrofitError error) {
                Log.i("getAllMatchesList", "failure: "+error.getMessage());
                utility.toastMessage(MainActivity.this, "There is no Internet Connection");
                swipe_refresh_layout.setRefreshing(false);
                executeChecking = false;
            }
        });

    }

    /**
     * An empty list changes nothing. Otherwise, when the table already has rows, the table and
     * every file in Match_Pictures are deleted first, so the local photos come only from the new
     * download.
     */
    public void insertMatchesListIntoDB(ArrayList<MatchedItem> list_of_MatchedItems){

        if(list_of_MatchedItems.size()>0){
            if(databaseHandler.getMatchesListCount()>0){
                databaseHandler.deleteMatchesListTable();
                deleteAllMatchPhotos();
                insertItem(list_of_MatchedItems);
            }else{
                insertItem(list_of_MatchedItems);
            }
        }

    }

    /**
     * An item with a picture is written to the database only from the Glide callbacks, after its
     * bitmap arrives or its load fails. Rows can therefore appear later than, and in a different
     * order from, items without pictures. The stored picture becomes the local file path, or stays
     * the URL when the load failed.
     */
    public void insertItem(ArrayList<MatchedItem> al_items){

        for (final MatchedItem mItem : al_items) {

            // An item with an empty picture string is stored at once with that empty value.
            if(!mItem.getProfilePicture().equals("")){
                // A screen destroyed meanwhile (finishing, or recreated on rotation) loads nothing.
                if(!isFinishing() && !isDestroyed()){
                    Glide.with(this)
                            .load(mItem.getProfilePicture())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(340, 270) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                    //Saving ImageUrl As ImagePath
                                    String ImagePath = saveImage(resource,mItem.getFullName(),mItem.getId()+"");
                                    mItem.setProfilePicture(ImagePath);
                                    databaseHandler.insertMatchesListItem(mItem,"true");

                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    databaseHandler.insertMatchesListItem(mItem,"true");
                                }
                            });
                }else{
                    // When the screen is finishing or destroyed, the item is stored straight away
                    // with its picture URL unchanged.
                    databaseHandler.insertMatchesListItem(mItem,"true");
                }
            }else{
                databaseHandler.insertMatchesListItem(mItem,"true");
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app-private Match_Pictures directory and
     * returns its absolute path. The path is returned even if writing throws. null is returned
     * only when the directory cannot be made.
     */
    private String saveImage(Bitmap image, String Title, String id) {
        String savedImagePath = null;

        // For example, the title "Ann Lee" with id "42" gives the file name "Ann Lee_42.jpg". A
        // later save with the same name overwrites that file.
        String imageFileName = Title + "_" + id + ".jpg";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // Context.getDir creates the directory when it is missing, so the mkdirs branch below runs
        // only if the directory disappears after that call.
        File f = cw.getDir("Match_Pictures", Context.MODE_PRIVATE);
        boolean success = true;
        if (!f.exists()) {
            success = f.mkdirs();
        }
        if (success) {
            File imageFile = new File(f, imageFileName);
            savedImagePath = imageFile.getAbsolutePath();
            // An exception while writing is printed, and the path is still returned, so the caller
            // may store a path to a missing or partial file.
            try {
                OutputStream fOut = new FileOutputStream(imageFile);
                // Compress image
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return savedImagePath;
    }

    /**
     * Works the same way as saveImage but writes into the App_Icons directory. The file is named
     * from the app's name and id.
     */
    private String saveAppIcon(Bitmap image, String Title, String id) {
        String savedImagePath = null;

        String imageFileName = Title + "_" + id + ".jpg";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File f = cw.getDir("App_Icons", Context.MODE_PRIVATE);
        boolean success = true;
        if (!f.exists()) {
            success = f.mkdirs();
        }
        if (success) {
            File imageFile = new File(f, imageFileName);
            savedImagePath = imageFile.getAbsolutePath();
            try {
                OutputStream fOut = new FileOutputStream(imageFile);
                // Compress image
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return savedImagePath;
    }

    /**
     * Saves the user's own picture into the Pictures directory. When the directory already exists,
     * every file in it is deleted first, so only the newest picture remains. getAllUserAttributes
     * always passes "User_Pic" and "111", giving "User_Pic_111.jpg".
     */
    private String saveUserImage(Bitmap image, String Title, String id) {
        String savedImagePath = null;

        String imageFileName = Title + "_" + id + ".jpg";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File f = cw.getDir("Pictures", Context.MODE_PRIVATE);
        boolean success = true;
        if (!f.exists()) {
            success = f.mkdirs();
        }else{
            deleteUserPhoto();
        }
        if (success) {
            File imageFile = new File(f, imageFileName);
            savedImagePath = imageFile.getAbsolutePath();
            try {
                OutputStream fOut = new FileOutputStream(imageFile);
                // Compress image
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return savedImagePath;
    }

    /**
     * Deletes only the files directly inside Pictures. File.delete does not remove a subdirectory
     * that still has content.
     */
    public void deleteUserPhoto(){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File f = cw.getDir("Pictures", Context.MODE_PRIVATE);

        // finds the directory if it exists
        if (f.isDirectory())
        {
            // lists all the files into an array
            String[] dirFiles = f.list();
            for (int i = 0; i < dirFiles.length; i++) {
                //deletes all the files in the current directory
                new File(f, dirFiles[i]).delete();
            }
        }

    }

    /**
     * Fetches the list of apps that the grid depends on. settingMatchAdapter calls this when the
     * app table is empty.
     */
    public void getAppList(){

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl()+"")
                .build();

        RetrofitAPI call_objt = restAdapter.create(RetrofitAPI.class);
        call_objt.getAllAppsList(userSessionManager.getUserAccesstoken(),new Callback<GetAllAppListResponse>() {

            @Override
            public void success(GetAllAppListResponse getAllAppListResponse, Response response) {

                if(getAllAppListResponse.getStatus()==1){

                    for(AppListItem item: getAllAppListResponse.getResult()){
                        // Only apps whose status string is "1" are kept.
                        if(item.getStatus().equals("1")){
                            app_list.add(item);
                        }
                    }
                    // The list is stored, and the grid then set, only for a reply with status 1.
                    // Any other status or a failure leaves the grid without a new adapter.
                    insertAppItem(app_list);
                }

            }

            @Override
            public void failure(RetrofitError error) {

                utility.toastMessage(MainActivity.this, "Please check your internet connection");

            }
        });

    }

    /**
     * Each app item is stored once; for an item with an icon, storing happens after the icon has
     * been saved locally, or with the icon URL when its load fails. Once the last item is stored,
     * or at once when there is none, the grid is set.
     */
    public void insertAppItem(final List<AppListItem> al_db_list){

        for(int i=0;i<al_db_list.size();i++){
            final AppListItem aItem = al_db_list.get(i);
            // finalI copies the loop index so each Glide callback can tell whether it belongs to
            // the last item in the list.
            final int finalI = i;
            if(!aItem.getIcon().equals("")){
                // A screen destroyed meanwhile (finishing, or recreated on rotation) loads nothing.
                if(!isFinishing() && !isDestroyed()){
                    Glide.with(this)
                        .load(aItem.getIcon())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(340, 270) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                //Saving ImageUrl As ImagePath
                                String ImagePath = saveAppIcon(resource, aItem.getName(),aItem.getId()+"");
                                aItem.setIcon(ImagePath);
                                // The grid is refreshed when the item at the last index is stored.
                                // Because icons load at different speeds, that need not be the
                                // last callback to arrive. settingMatchAdapter only needs the app
                                // table to be non-empty.
                                databaseHandler.insertAppListItem(aItem);
                                // refresh the grid once the last icon has been stored
                                if(finalI == al_db_list.size()-1){
                                    settingMatchAdapter();
                                }

                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                databaseHandler.insertAppListItem(aItem);
                                if(finalI == al_db_list.size()-1){
                                    settingMatchAdapter();
                                }
                            }
                        });

                }else{
                    // When the screen is finishing or destroyed, the app is stored with its icon
                    // URL, and no grid refresh follows.
                    databaseHandler.insertAppListItem(aItem);
                }
            }else{
                databaseHandler.insertAppListItem(aItem);
                if(finalI == al_db_list.size()-1){
                    settingMatchAdapter();
                }
            }
        }

        // With no app to store, settingMatchAdapter would fetch the list again, so the grid is set
        // here.
        if(al_db_list.isEmpty()){
            matchesListAdapter = new MatchesListAdapter(MainActivity.this,al_matches_list);
            gv_dashboard.setAdapter(matchesListAdapter);
        }

    }

    /**
     * Rebuilds the ideal-match table from scratch. The loop runs cases 0 to 6 once each, in order.
     */
    public void updateIdealMatchTableFromServer(GetAllUserAttributesResponse.Result result){

        databaseHandler.deleteIdealMatchDeatilsTable();

        for(int i=0;i<7;i++){
            switch (i){
                case 0:
                    // Age, height and body type are comma-separated id lists, with one row per id.
                    // Empty tokens are skipped. For example, ",3,5" splits into "", "3" and "5"
                    // and gives two rows. A field with no ids gives no row for that category.
                    String [] split_age_ids = result.getMatchAge().split(",");
                    for(String id:split_age_ids){
                        if(!id.isEmpty())
                            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Age",id,databaseHandler.getParticularAgeRange(id)));
                    }
                    break;
                case 1:
                    String [] split_height_ids = result.getMatchHeightRange().split(",");
                    for(String id:split_height_ids){
                        if(!id.isEmpty()){
                            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Height",id,databaseHandler.getParticularHeightRange(id)));
                        }
                    }
                    break;
                case 2:
                    // Attractiveness, profession, personality and lifestyle each hold one id. Each
                    // is stored with the name found in its lookup table.
                    databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Attractiveness",result.getMatchAttractiveness(),databaseHandler.getParticularAttractivenessRange(result.getMatchAttractiveness())));
                    break;
                case 3:
                    String [] split_bt_ids = result.getMatchBodytype().split(",");
                    for(String id:split_bt_ids){
                        if(!id.isEmpty()){
                            databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Body Type",id,databaseHandler.getParticularBodytype(id)));
                        }
                    }
                    break;
                case 4:
                    databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Profession",result.getMatchProfession(),databaseHandler.getParticularProfessionRange(result.getMatchProfession())));
                    break;
                case 5:
                    databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Personality",result.getMatchPersonality(),databaseHandler.getParticularPersonality(result.getMatchPersonality())));
                    break;
                case 6:
                    databaseHandler.insertIdealMatchDetails(new AboutYouTableItem("My Ideal Match Lifestyle",result.getMatchLifestyle(),databaseHandler.getParticularLifestyle(result.getMatchLifestyle())));
                    break;
            }
        }

    }

    /**
     * Updates the five About You rows seeded in onCreate. Each row takes the server's id and the
     * name its lookup table gives for it, and passes "true" as the second argument.
     */
    public void updateAboutyouTableFromServer(GetAllUserAttributesResponse.Result result){

        for(int i=0;i<5;i++){
            switch (i){
                case 0:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Body type",result.getBodytype(),databaseHandler.getParticularBodytype(result.getBodytype())),"true");
                    break;
                case 1:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("Ethinicity",result.getEthinicity(),databaseHandler.getParticularEthinicity(result.getEthinicity())),"true");
                    break;
                case 2:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("Im Interested In",result.getInterestedIn(),databaseHandler.getParticularInterestedIn(result.getInterestedIn())),"true");
                    break;
                case 3:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Personality",result.getPersonality(),databaseHandler.getParticularPersonality(result.getPersonality())),"true");
                    break;
                case 4:
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Lifestyle",result.getLifestyle(),databaseHandler.getParticularLifestyle(result.getLifestyle())),"true");
                    break;
            }
        }

    }

    public void getAllUserAttributes(){

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl()+"")
                .build();

        RetrofitAPI call_objt = restAdapter.create(RetrofitAPI.class);
        call_objt.getAllUserAttributes(userSessionManager.getUserAccesstoken(),new Callback<GetAllUserAttributesResponse>() {
            @Override
            public void success(GetAllUserAttributesResponse getAllUserAttributesResponse, Response response) {

                // Both the boxed status and the result are null-checked before use. A reply that
                // fails either check changes nothing locally.
                if(getAllUserAttributesResponse.getStatus() != null){

                    int status = getAllUserAttributesResponse.getStatus();
                    if(status==1){

                        GetAllUserAttributesResponse.Result result = getAllUserAttributesResponse.getResult();

                        if(result != null){

                            updateIdealMatchTableFromServer(result);
                            updateAboutyouTableFromServer(result);

                            String data = "";
                            // Maps the server's gender code to a label: "1" is Female, "2" is Male
                            // and "3" is Both. Any other code stores an empty string.
                            switch (result.getGender()){
                                case "1":
                                    data = "Female";
                                    break;
                                case "2":
                                    data = "Male";
                                    break;
                                case "3":
                                    data = "Both";
                                    break;
                            }

                            userSessionManager.setuserGender(data);
                            userSessionManager.setUserBirthday(utility.YYYY_MM_DD_HH_MM_SS_to_MMM_DD_YYYY_date(result.getDob()));
                            // For example, feet "5" and inches "8" give 5' 8". The height is saved
                            // only when feet is not "0", so an unset height leaves the stored
                            // value as it was.
                            String height = result.getHeightInFeet()+"' "+result.getHeightInInches()+"\"";
                            if(!result.getHeightInFeet().equals("0")){
                                userSessionManager.setUserHeight(height);
                            }

                            // The profession id is stored at once. The name lookup runs 1000 ms
                            // later and only for ids of at most two characters. An empty
                            // profession leaves both session values as they were.
                            if(!result.getProfession().equals("")){
                                final String pro_id = result.getProfession();
                                userSessionManager.setuserProfessionId(result.getProfession());
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(pro_id.length()<=2)
                                            userSessionManager.setuserProfession(databaseHandler.getParticularProfessionRange(pro_id));
                                    }
                                },1000);
                            }

                            String interestedIn_id = "";
                            // The interested-in code uses the same 1, 2 and 3 mapping as gender
                            // but stores lower-case words. An unknown code stores an empty string.
                            if(result.getInterestedIn().equals("1")){
                                interestedIn_id="female";
                            }else if(result.getInterestedIn().equals("2")){
                                interestedIn_id="male";
                            }else if(result.getInterestedIn().equals("3")){
                                interestedIn_id="both";
                            }

                            userSessionManager.setSelecetdInterestedGender(interestedIn_id);
                            userSessionManager.setuserProfilePic(result.getProfile_picture());

                            // Downloads the profile picture at 100 by 100 pixels through the
                            // application context and saves it through saveUserImage. The saved
                            // path becomes the offline avatar. There is no failure callback, so a
                            // failed download keeps the previous offline path.
                            Glide.with(getApplicationContext())
                                    .load(userSessionManager.getuserProfilePic())
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>(100, 100) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                            //Saving ImageUrl As ImagePath
                                            String ImagePath = saveUserImage(resource,"User_Pic","111");
                                            userSessionManager.setUserOfflineProfile(ImagePath);

                                        }
                                    });


                            // The avatar is reloaded because the profile picture URL in the
                            // session may have just changed above.
                            if(utility.isNetworkAvailable(MainActivity.this)){
                                if(!userSessionManager.getuserProfilePic().equals("")){
                                    Glide.with(getApplicationContext()).load(userSessionManager.getuserProfilePic()).error(R.drawable.profile).dontAnimate().into(iv_profile_image);
                                }
                            }else{
                                Glide.with(getApplicationContext()).load(userSessionManager.getUserOfflineProfile()).dontAnimate().error(R.drawable.profile).into(iv_profile_image);
                            }
                        }
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {

                // A failure is only logged. The tables and session values keep what they had.
                Log.i("LOGCAT", "failure: "+error.getMessage());

            }
        });

    }

    public void checkingMatchedItemIssavedDB(){

        // Marks a sync as running, takes a fresh snapshot of the pending matches and restarts the
        // counter. The match list is fetched directly only when nothing is waiting to be uploaded.
        executeChecking = true;
        al_matches_list_not_uploaded = databaseHandler.getAllNotSavedMatchesListDB();
        not_saved_profile_size = al_matches_list_not_uploaded.size();
        not_saved_profile_count = 0;
        if(al_matches_list_not_uploaded.size()>0){
            addNewMatch(al_matches_list_not_uploaded.get(0));
        }else{
            getAllMatchesList();
        }

    }

    /**
     * Uploads one locally saved match. Each success starts the upload of the next pending item, so
     * the uploads run one at a time, in the order getAllNotSavedMatchesListDB returned them. A
     * reply whose status is not "1", a parse error or a network failure ends the chain, and
     * getAllMatchesList is then not called. A network failure or a status other than "1" stops the
     * refresh spinner and lets the next "network available" broadcast start another sync.
     */
    public void addNewMatch(MatchedItem matchedItem){

        // The local id is kept so the row can be found again and given the id the server assigns.
        final String oldId = matchedItem.getId();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading");
        // The dialog is shown only while the screen is not finishing, because showing a dialog on
        // a finishing activity can fail.
        if(!isFinishing()){
            progressDialog.show();
        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl())
                .build();

        RetrofitAPI call_objt = restAdapter.create(RetrofitAPI.class);
        call_objt.addNewMatch(userSessionManager.getUserAccesstoken(), attachFiles(matchedItem), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                String jsonString = null;
                try {
                    // Only the first line of the response body is read, so the JSON reply has to
                    // arrive on a single line.
                    jsonString = new BufferedReader(new InputStreamReader(response2.getBody().in())).readLine();
                    try {
                        JSONObject jObj;
                        jObj = new JSONObject(jsonString);
                        final String status = jObj.getString("status");
                        // The server's status_message is shown as a toast for every reply that
                        // parses, whether it was accepted or refused.
                        utility.toastMessage(MainActivity.this, jObj.getString("status_message"));

                        api_status = status;

                        if(status.equals("1")){
                            JSONObject getObj = jObj.getJSONObject("result");
                            MatchedItem matchedItem_update = new MatchedItem();
                            matchedItem_update.setId(getObj.getString("id"));
                            // Changes the local row's id from oldId to the server's id.
                            databaseHandler.updateAParticularMatchesListItem(matchedItem_update,oldId);
                            // upload the remaining unsaved matches one after another
                            not_saved_profile_count++;
                            if(not_saved_profile_count<not_saved_profile_size){
                                addNewMatch(al_matches_list_not_uploaded.get(not_saved_profile_count));
                            }else{
                                getAllMatchesList();
                            }

                        }else{
                            swipe_refresh_layout.setRefreshing(false);
                            executeChecking = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failure(RetrofitError error) {

                utility.toastMessage(MainActivity.this, "There is no Internet Connection");
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                swipe_refresh_layout.setRefreshing(false);
                executeChecking = false;
            }
        });

    }

    private MultipartTypedOutput attachFiles(MatchedItem item) {

        // Builds the multipart form for the upload. Status "1" and created_by "2" are fixed
        // values. Every other text part comes from the item.
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("status", new TypedString("1"));
        multipartTypedOutput.addPart("created_by", new TypedString("2"));
        multipartTypedOutput.addPart("meeting_place", new TypedString(item.getMeetingPlace()));
        multipartTypedOutput.addPart("full_name", new TypedString(item.getFullName()));
        multipartTypedOutput.addPart("age_range", new TypedString(item.getAgeRange()));
        multipartTypedOutput.addPart("height_range", new TypedString(item.getHeightRange()));
        multipartTypedOutput.addPart("attractiveness", new TypedString(item.getAttractiveness()));
        multipartTypedOutput.addPart("bodytype", new TypedString(item.getBodytype()));
        multipartTypedOutput.addPart("profession", new TypedString(item.getProfession()));
        multipartTypedOutput.addPart("personality", new TypedString(item.getPersonality()));
        multipartTypedOutput.addPart("lifestyle", new TypedString(item.getLifestyle()));
        multipartTypedOutput.addPart("gender", new TypedString(item.getGender()));
        multipartTypedOutput.addPart("profile_score", new TypedString(item.getProfile_score()));
        multipartTypedOutput.addPart("score", new TypedString(item.getScore()));

        // The picture is attached only when the stored value names an existing regular file. A
        // picture that is still a URL, which happens when its download failed, is sent without a
        // file part.
        if(!item.getProfilePicture().equals("")){
            File file = new File(item.getProfilePicture());
            if(file.exists() && !file.isDirectory())
                multipartTypedOutput.addPart("profile_picture[]", makeFile(item.getProfilePicture()));
        }

        return multipartTypedOutput;
    }

    private TypedFile makeFile(String filePath) {
        File file = new File(filePath);
        // The part is sent with the content type "image" and the file's contents.
        return new TypedFile("image",file);
    }

    /**
     * When events exist, they are loaded and each one gets an alarm, and setalarm enables
     * BootClassReceiver. With no events, BootClassReceiver is disabled, and the loop runs zero
     * times over the empty list from onCreate.
     */
    public void forDateEvents(){

        if(databaseHandler.getEventsCount()>0){
            al_events = databaseHandler.getAllEvents();
        }else{
            ComponentName receiver = new ComponentName(this, BootClassReceiver.class);
            PackageManager pm = this.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }


        for(int i=0;i<al_events.size();i++){

            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(al_events.get(i).getDate());

            setalarm(calendar,al_events.get(i).getEvent_id());
        }

    }

    public void setalarm(java.util.Calendar calendar,String i) {

        // The event id must be numeric, since Integer.parseInt throws on anything else. It is used
        // both as the extra and as the PendingIntent request code, so each event has its own
        // alarm, and rescheduling the same id replaces the earlier one.
        int position = Integer.parseInt(i);
        Intent my_intent = new Intent(this, AlarmReceiver.class);

        my_intent.putExtra("event_id",position);
        ComponentName receiver = new ComponentName(this, BootClassReceiver.class);
        PackageManager pm = this.getPackageManager();


        // Enables BootClassReceiver whenever at least one event alarm is set. DONT_KILL_APP keeps
        // the running app alive while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        PendingIntent pi = PendingIntent.getBroadcast(this,position, my_intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // A one-shot RTC_WAKEUP alarm that fires at the event's date and time, with the broadcast
        // going to AlarmReceiver.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), pi);  //set alarm manager with entered timer by converting into milliseconds

        Log.i("Alarm:: ", "Resetted");
    }

    /**
     * This no-argument overload registers networkChangeReceiver for the connectivity action. The
     * call inside it resolves to Context.registerReceiver.
     */
    public void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter(BROADCAST);
        registerReceiver(networkChangeReceiver,intentFilter);
    }

    /**
     * Sends an intent with the connectivity action string and no extras to any registered
     * receivers.
     */
    public void sendBroadcast(){
        Intent  intent=new Intent(BROADCAST);
        sendBroadcast(intent);
    }

    /**
     * For API levels at or above M, and again at or above N, registers networkChangeReceiver for
     * the connectivity action.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(networkChangeReceiver, new IntentFilter(BROADCAST));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(networkChangeReceiver, new IntentFilter(BROADCAST));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
     * Catching it lets onDestroy continue to the local receiver.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(networkChangeReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
        // Removes the receiver registered in checking, so a destroyed screen no longer reacts to
        // "network available" broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkAvailableReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a match profile edit, a sync runs only when the result is OK and carries
        // match_profile_edited set to true.
        if(requestCode == REQUEST_MATCH_PROFILE_EDIT){

            if(resultCode == RESULT_OK){

                if(data.getBooleanExtra("match_profile_edited",false)){
                    checkingMatchedItemIssavedDB();
                }

            }

        }else if(requestCode == REQUEST_MYACCOUNT_EDIT){

            if(resultCode == RESULT_OK){

                // A returned unarchived match triggers a full sync. A changed avatar is reloaded
                // from its URL when online, or offline from the saved file, but only when that
                // path is non-empty.
                boolean match_unarchived = data.getBooleanExtra("match_unarchieved",false);
                boolean def_profile_edited = data.getBooleanExtra("def_profile_pic_edited",false);
                if(match_unarchived){
                    checkingMatchedItemIssavedDB();
                }
                if(def_profile_edited){
                    if(utility.isNetworkAvailable(MainActivity.this)){
                        if(!userSessionManager.getuserProfilePic().equals("")){
                            Glide.with(MainActivity.this).load(userSessionManager.getuserProfilePic()).error(R.drawable.profile).dontAnimate().into(iv_profile_image);
                        }
                    }else{
                        if(!userSessionManager.getUserOfflineProfile().equals("")){
                            Glide.with(MainActivity.this).load(userSessionManager.getUserOfflineProfile()).dontAnimate().error(R.drawable.profile).into(iv_profile_image);
                        }
                    }
                }

            }

        }
    }

    @Override
    public void callingCheckDBForMatchedItemIssaved() {

        // Creates a new DatabaseHandler, reloads the pending matches and starts the upload chain
        // from the first one. Unlike checkingMatchedItemIssavedDB, it does not set
        // executeChecking, and it fetches nothing when no match is pending.
        databaseHandler = new DatabaseHandler(this);
        al_matches_list_not_uploaded = new ArrayList<MatchedItem>();
        al_matches_list_not_uploaded = databaseHandler.getAllNotSavedMatchesListDB();
        not_saved_profile_size = al_matches_list_not_uploaded.size();
        not_saved_profile_count = 0;
        if(al_matches_list_not_uploaded.size()>0){
            addNewMatch(al_matches_list_not_uploaded.get(0));
        }

    }

    /**
     * Listens on the local broadcast "NETWORK_AVAILABLE_ACTION"; only intents with
     * IS_NETWORK_AVAILABLE true start a sync. The receiver is unregistered in onDestroy.
     */
    public void checking(){

        IntentFilter intentFilter = new IntentFilter("NETWORK_AVAILABLE_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(networkAvailableReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isNetworkAvailable = intent.getBooleanExtra("IS_NETWORK_AVAILABLE", false);
                if (isNetworkAvailable) {
                    utility.toastMessage(MainActivity.this, "Connected");
                    // executeChecking stops repeated "network available" broadcasts from starting
                    // overlapping upload chains. It is set back to false when getAllMatchesList
                    // gets its reply or fails, or when a match upload fails or is refused.
                    if(!executeChecking){
                        executeChecking = true;
                        checkingMatchedItemIssavedDB();
                    }
                }
            }
        }, intentFilter);

    }

    /**
     * Deletes every file directly inside Match_Pictures. insertMatchesListIntoDB calls it before
     * the match table is refilled, so stale photos are removed along with their rows.
     */
    public void deleteAllMatchPhotos(){

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File f = cw.getDir("Match_Pictures", Context.MODE_PRIVATE);

        // finds the directory if it exists
        if (f.isDirectory())
        {
            // lists all the files into an array
            String[] dirFiles = f.list();
            for (int i = 0; i < dirFiles.length; i++) {
                //deletes all the files in the current directory
                new File(f, dirFiles[i]).delete();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        Log.i("LOGCAT", "MainActivity onResume: ");
        // Every resume checks the session. A user who is not known is sent to LauchActivity. A
        // known user without updated attributes goes to ProfileActivity when online, or to
        // LauchActivity when offline. Each redirect finishes this screen. Otherwise, only the
        // no-network snackbar may appear.
        if(userSessionManager.getIsExistingUser()){

            if(userSessionManager.getIsAllAttributesUpdated()){

                if(!utility.isNetworkAvailable(MainActivity.this)){
                    showSnackbarForNoInternet();
                }

            }else{
                if(utility.isNetworkAvailable(MainActivity.this)){
                    // ProfileActivity receives three extras: new_user_or_not set to false, the
                    // stored gender, and intentFrom set to "LaunchActivity".
                    Intent intent = new Intent(MainActivity.this,ProfileActivity.class);
                    intent.putExtra("new_user_or_not",false);
                    intent.putExtra("user_gender",userSessionManager.getuserGender());
                    intent.putExtra("intentFrom","LaunchActivity");
                    startActivity(intent);
                    finish();

                }else{

                    Intent intent = new Intent(MainActivity.this,LauchActivity.class);
                    startActivity(intent);
                    finish();

                }

            }

        }else{

            Intent intent = new Intent(MainActivity.this,LauchActivity.class);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The "goto" extra chooses the action, compared without regard to case. "dashboard" with
        // match_added syncs when online, or reloads cached matches when offline. "close" clears
        // the session and finishes. "logout" also starts SplashActivity. "archieved" syncs.
        // "home_for_no_net" does nothing.
        String from = intent.getStringExtra("goto");

        if(from.equalsIgnoreCase("dashboard")){

            if(intent.getBooleanExtra("match_added",false)){
                if(utility.isNetworkAvailable(MainActivity.this)){
                    checkingMatchedItemIssavedDB();
                }else{

                    // Offline, the cached list is reloaded only when the table has rows. Otherwise
                    // the grid keeps what it shows.
                    if(databaseHandler.getMatchesListCount()>0){
                        al_matches_list.clear();
                        al_matches_list = databaseHandler.getAllMatchesListDB();
                        settingMatchAdapter();
                    }

                }
            }

        }else if(from.equalsIgnoreCase("app_leaving_questions")){

            // Builds the full-screen dialog with the make_lorrelix_better_message string.
            new CustomMessageFullscreenDialog(this, getString(R.string.make_lorrelix_better_message));

        } else if(from.equalsIgnoreCase("close")){

            clearAllUserDetails();
            finish();

        }else if(from.equalsIgnoreCase("logout")){

            clearAllUserDetails();
            Intent intent1 = new Intent(MainActivity.this,SplashActivity.class);
            finish();
            startActivity(intent1);

        }else if(from.equalsIgnoreCase("archieved")){

            checkingMatchedItemIssavedDB();

        }else if(from.equalsIgnoreCase("home_for_no_net")){



        }

    }

    /**
     * Resets the session to a logged-out state and deletes the About You, ideal-match and matches
     * tables when they have rows. The lookup tables, the app list and the saved picture files are
     * left in place. Any exception is printed and ends the remaining steps.
     */
    public void clearAllUserDetails(){

        try{
            userSessionManager.setIsExistingUser(false);
            userSessionManager.setUserAccesstoken("");
            userSessionManager.setIsAllAttributesUpdated(false);

            userSessionManager.setUserBirthday("");
            userSessionManager.setUserHeight("");
            userSessionManager.setuserGender("");
            userSessionManager.setuserProfession("");
            userSessionManager.setUserName("");
            userSessionManager.setUserEmail("");
            userSessionManager.setuserProfilePic("");

            if(databaseHandler.getAboutYouCount() > 0)
                databaseHandler.deleteAboutYouTable();

            if(databaseHandler.getIdealMatchDetailsCount() > 0)
                databaseHandler.deleteIdealMatchDeatilsTable();

            if(databaseHandler.getMatchesListCount() > 0)
                databaseHandler.deleteMatchesListTable();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
