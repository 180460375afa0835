/*
 * Shows the signed-in user's profile screen: a photo pager, or a single fallback picture when
 * offline or without photos, plus about-you rows and links to change password, leave the app, edit
 * details and add photos. onCreate binds the views, makes sure the local UserPhotos table exists,
 * fetches the photo list over Retrofit when online, and builds the about-you list from the session
 * and the local database. Adding a photo is a chain of activity results: the source dialog leads
 * to the camera or the gallery, then to CropImageActivity, and a confirmed crop triggers a fresh
 * photo fetch. Results from the photo manager and the profile editor refresh imageList or the
 * about-you rows. Going back always reports whether photos were edited.
 */
package com.lorrelix.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.GetMatchPhotoListResponse;
import com.lorrelix.app.Model.UserAboutMeSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.MyViewPagerAdapter;
import com.lorrelix.app.adapter.ProfileDetailsAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileMainActivity extends AppCompatActivity {

    @BindView(R.id.ll_change_password)
    LinearLayout ll_change_password;

    @BindView(R.id.ll_disable_account)
    LinearLayout ll_disable_account;

    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;

    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;

    @BindView(R.id.ll_camera)
    LinearLayout ll_camera;

    @BindView(R.id.rv_about_you)
    RecyclerView rv_about_you;

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;

    @BindView(R.id.view_pager_profile)
    ViewPager view_pager_profile;

    @BindView(R.id.iv_profilepic)
    ImageView iv_profilepic;

    @BindView(R.id.tabDots)
    TabLayout tabDots;

    @BindView(R.id.main_screen_top_toolbar)
    Toolbar toolbar;

    ProfileDetailsAdapter profileDetailsAdapter;
    RecyclerView.LayoutManager lm;

    Utility utility;
    UserSessionManager userSessionManager;
    DatabaseHandler databaseHandler;
    CustomProgressDialog customProgressDialog;

    /**
     * Backing list for the about-you adapter, refilled in place by settingAboutYouDetails; each
     * refill also attaches a new adapter.
     */
    ArrayList<UserAboutMeSectionListItem> al_profile_details;
    /**
     * Filled from the session on each settingAboutYouDetails call and empty until the first one.
     */
    String user_gender = "", user_name = "", user_height = "", user_profession = "", user_birthday = "";

    /**
     * Replaced by the database result in settingAboutYouDetails, so the list created in onCreate
     * is only ever cleared, never read.
     */
    ArrayList<AboutYouTableItem> aboutYouTableItemArrayList;

    // Blank, as a freshly seeded about-you row is, until the table's five rows are read.
    AboutYouTableItem sel_body_type_t_item = new AboutYouTableItem("My Body type", "", "");
    AboutYouTableItem sel_ethinicity_t_item = new AboutYouTableItem("Ethinicity", "", "");
    AboutYouTableItem sel_interested_in_t_item = new AboutYouTableItem("Im Interested In", "", "");
    AboutYouTableItem sel_personality_t_item = new AboutYouTableItem("My Personality", "", "");
    AboutYouTableItem sel_lifestyle_t_item = new AboutYouTableItem("My Lifestyle", "", "");

    SQLiteDatabase db;
    MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Photo file names in server order, fed to MyViewPagerAdapter; its size picks pager or single
     * picture and enforces the six-photo limit.
     */
    ArrayList<String> imageList;
    ArrayList<GetMatchPhotoListResponse.Result> imageUriList;
    /**
     * Last full photo response, from the server or from the photo manager; null until a status-1
     * response arrives, and gotoManagePhotos does nothing while it is null.
     */
    GetMatchPhotoListResponse imageAllResult;

    private static final int REQUEST_CAMERA = 100;
    private static final int SELECT_FILE = 200;
    private static final int REQUEST_PROFILE_PIC_ADD = 220;
    public static final int PROFILE_PICTURE_EDIT = 21;
    public static final int PROFILE_DETAIL_EDIT = 42;

    /**
     * Set by cameraIntent before the camera starts, because the camera writes into this URI and
     * its result intent is not used; read back when REQUEST_CAMERA returns.
     */
    Uri selectedCameraUri;
    String imagePath;
    /**
     * Last choice from the add-photo dialog, kept so onRequestPermissionsResult can resume the
     * camera or gallery after a grant; empty means nothing is resumed.
     */
    String userChoosenTask = "";

    /**
     * Becomes true once the photo manager reports an edit and is not reset here; returned as
     * profile_pic_edited when the screen closes.
     */
    boolean def_profile_pic_edited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_main);
        ButterKnife.bind(this);

        utility = new Utility();
        aboutYouTableItemArrayList = new ArrayList<>();
        userSessionManager = new UserSessionManager(this);
        databaseHandler = new DatabaseHandler(this);
        customProgressDialog = new CustomProgressDialog(this);
        al_profile_details = new ArrayList<>();
        imageList = new ArrayList<>();

        tv_tb_title.setText(getString(R.string.my_profile));

        // Creates the table only if absent, so repeated launches keep existing rows.
        db = openOrCreateDatabase("LorrelixDB", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS UserPhotos(id INTEGER PRIMARY KEY AUTOINCREMENT,userPhoto text);");

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.semi_black_transparent));

        // Online, the pager-or-picture switch happens in the fetch callback; offline, only the
        // stored offline profile image is loaded, with R.drawable.profile if loading fails.
        if(utility.isNetworkAvailable(this))
        {
            getUserPhotosList();
        }else
        {
            iv_profilepic.setVisibility(View.VISIBLE);
            view_pager_profile.setVisibility(View.GONE);
            Glide.with(getApplicationContext()).load(userSessionManager.getUserOfflineProfile()).
                    dontAnimate().error(R.drawable.profile).into(iv_profilepic);
        }

        utility.changeStatusBarBlackColor(this);

        // Password change is offered only for manual logins; every other login-via value hides it.
        if(userSessionManager.getLoginVia().equalsIgnoreCase("manual"))
        {
            ll_change_password.setVisibility(View.VISIBLE);
        }else
        {
            ll_change_password.setVisibility(View.GONE);
        }

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ProfileMainActivity.this,ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        ll_disable_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The leaving flow needs a connection; without one only a toast is shown.
                if(utility.isNetworkAvailable(ProfileMainActivity.this))
                {
                    Intent intent = new Intent(ProfileMainActivity.this,AppLeavingQuestionsActivity.class);
                    startActivity(intent);
                }else
                {
                    utility.toastMessage(ProfileMainActivity.this,"There is no Internet Connection");
                }

            }
        });

        ll_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the dialog while five or fewer photos exist, so at five a sixth can still
                // be added and at six the limit toast appears. If the permission check returns
                // false no dialog opens, and a later grant resumes whatever choice userChoosenTask
                // last held, nothing on first use.
                if(imageList.size() <= 5) {

                    boolean result = Utility.checkStoragePermission(ProfileMainActivity.this);

                    if (result)
                        selectImage();
                }else
                {
                    utility.toastMessage(ProfileMainActivity.this,"Maximum you can add 6 pictures");
                }
            }
        });

        lm = new LinearLayoutManager(this);
        rv_about_you.setLayoutManager(lm);
        // Built once here; a PROFILE_DETAIL_EDIT result rebuilds it.
        settingAboutYouDetails();

        // With autoRefresh true the dots follow each new adapter that the photo fetch sets on the
        // pager.
        tabDots.setupWithViewPager(view_pager_profile, true);

        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ProfileMainActivity.this,EditProfileActivity.class);
                // The editor answers through onActivityResult under PROFILE_DETAIL_EDIT with a
                // profile_edited flag.
                startActivityForResult(intent,PROFILE_DETAIL_EDIT);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

    }


    /**
     * Rebuilds the about-you rows from the session and the local about-you table. Table rows 0–4
     * are read by position as body type, ethnicity, interested-in, personality and lifestyle, so
     * the table's order must match. With fewer than five rows, the previously held selections
     * (blank at first) are used.
     */
    public void settingAboutYouDetails()
    {
        user_birthday = userSessionManager.getUserBirthday();
        user_height = userSessionManager.getUserHeight();
        user_gender = userSessionManager.getuserGender();
        user_profession = userSessionManager.getuserProfession();
        user_name = userSessionManager.getUserName();

        aboutYouTableItemArrayList.clear();
        // This assignment swaps in a new list object, so the clear() above only empties the old
        // one. Example: a table holding three rows fails the size check, and the five selections
        // keep their previous values.
        aboutYouTableItemArrayList = databaseHandler.getAllAboutYouItem();

        if(aboutYouTableItemArrayList.size()>4)
        {
            sel_body_type_t_item = aboutYouTableItemArrayList.get(0);
            sel_ethinicity_t_item = aboutYouTableItemArrayList.get(1);
            sel_interested_in_t_item = aboutYouTableItemArrayList.get(2);
            sel_personality_t_item = aboutYouTableItemArrayList.get(3);
            sel_lifestyle_t_item = aboutYouTableItemArrayList.get(4);
        }

        // Cleared rather than replaced so the same list object is reused on every rebuild.
        al_profile_details.clear();

        tv_username.setText(user_name);

        // Nine rows in fixed order, four from the session and five from the about-you selections,
        // each with an empty option list.
        al_profile_details.add(new UserAboutMeSectionListItem("Birthday",user_birthday,new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Height",user_height,new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Gender",user_gender,new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Profession",user_profession,new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Body Type",sel_body_type_t_item.getSelected_value(),new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("Ethinicity",sel_ethinicity_t_item.getSelected_value(),new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("I'm Interested In",sel_interested_in_t_item.getSelected_value(),new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("My Personality",sel_personality_t_item.getSelected_value(),new ArrayList<>()));
        al_profile_details.add(new UserAboutMeSectionListItem("My Lifestyle",sel_lifestyle_t_item.getSelected_value(),new ArrayList<>()));

        profileDetailsAdapter = new ProfileDetailsAdapter(this,al_profile_details);

        rv_about_you.setAdapter(profileDetailsAdapter);

    }

    /**
     * Same rule as the fetch callback: any photos show the pager, none show the single picture;
     * called after the photo manager returns.
     */
    public void retrievingList()
    {

        if(imageList.size() > 0) {

            iv_profilepic.setVisibility(View.GONE);
            view_pager_profile.setVisibility(View.VISIBLE);
        }else
        {
            iv_profilepic.setVisibility(View.VISIBLE);
            view_pager_profile.setVisibility(View.GONE);
        }
    }


    /**
     * Offers camera, gallery or cancel; the chosen task is stored before the permission check so a
     * grant can resume it.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Checked again at click time; on false the stored choice waits for
                // onRequestPermissionsResult.
                boolean result = Utility.checkStoragePermission(ProfileMainActivity.this);

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Two request codes are handled. 123 looks only at the first grant result; the storage code needs
        // every result granted.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // On API 23 and up, a false rationale flag after a denial means the system
                        // will not prompt again, so only the settings hint helps.
                        if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                            Toast.makeText(this, "Go to Settings and Grant the permission to use this feature.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            break;

            case Utility.STORAGE_PERMISSION_REQUEST_CODE:

                // Empty arrays arrive when the request was interrupted; nothing happens then.
                if (permissions.length > 0 && grantResults.length > 0) {

                    boolean allowed = true;
                    // A single denial fails the whole request: results {granted, denied} leave
                    // allowed false.
                    for (int index = 0; index < grantResults.length; index++) {
                        int permissionResult = grantResults[index];

                        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                            // user has not allowed this permission
                            allowed = false;
                        }
                    }

                    //if all is done, we can perform  our task
                    if (allowed) {
                        if (userChoosenTask.equals("Take Photo"))
                            cameraIntent();
                        else if (userChoosenTask.equals("Choose from Library"))
                            galleryIntent();
                    } else {
                        utility.toastMessage(ProfileMainActivity.this, "Please grant the permission to use the feature.");
                    }
                }
        }
    }

    private void galleryIntent() {

        // The picked image URI comes back under SELECT_FILE and goes to onSelectFromGalleryResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_FILE);
    }

    private void cameraIntent() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A millisecond timestamp gives each capture its own file in the external storage root;
        // the provider authority and that path must match the app's FileProvider setup, or
        // getUriForFile throws.
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()
                + ".jpg");
        selectedCameraUri = FileProvider.getUriForFile(ProfileMainActivity.this, "com.lorrelix.app.provider", file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedCameraUri);

        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        // The URI is passed as a string under "image"; the crop result returns as
        // REQUEST_PROFILE_PIC_ADD.
        Uri contentURI = data.getData();
        Intent intent = new Intent(ProfileMainActivity.this,CropImageActivity.class);
        intent.putExtra("image",contentURI.toString());
        startActivityForResult(intent,REQUEST_PROFILE_PIC_ADD);

        if (data != null) {
            try {
                MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hands the whole serializable response to MyProfilePhotosActivity; its answer comes back as
     * PROFILE_PICTURE_EDIT.
     */
    public void gotoManagePhotos()
    {
        if(imageAllResult!=null) {
            Intent intent = new Intent(ProfileMainActivity.this, MyProfilePhotosActivity.class);
            intent.putExtra("imageList", imageAllResult);
            startActivityForResult(intent, PROFILE_PICTURE_EDIT);
        }
    }

    public void getUserPhotosList()
    {
        // Dismissed in failure, and in success once a status is present.
        customProgressDialog.showDialog();

        final RetrofitAPI retrofitAPI = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl()+"").build()
                .create(RetrofitAPI.class);

        // The access token comes from the session; Retrofit 1 runs these callbacks on the Android
        // main thread, which is why views are changed directly.
        retrofitAPI.getUserPhotosList(userSessionManager.getUserAccesstoken(), new Callback<GetMatchPhotoListResponse>() {
            @Override
            public void success(final GetMatchPhotoListResponse imageAllResult, Response response) {
                if (imageAllResult.getStatus() != null) {
                    int status = imageAllResult.getStatus();

                    customProgressDialog.dismissDialog();

                    // Only status 1 updates the list; any other status keeps imageList as it was,
                    // and the visibility check below reflects that older list.
                    switch (status) {
                        case 1:

                            // Cleared before refilling so a refetch does not duplicate names: with
                            // two photos and one added, the list ends at three, not five.
                            imageList.clear();
                            // The parameter shadows the field, hence the qualified this.
                            ProfileMainActivity.this.imageAllResult = imageAllResult;
                            imageUriList = imageAllResult.getResult();

                            for(int i=0;i<imageUriList.size();i++)
                            {
                                imageList.add(imageUriList.get(i).getFileName());
                            }
                            // An empty result leaves the old adapter in place; the pager is hidden
                            // below anyway.
                            if (imageList.size() > 0) {
                                myViewPagerAdapter = new MyViewPagerAdapter(ProfileMainActivity.this, imageList);
                                view_pager_profile.setAdapter(myViewPagerAdapter);
                            }
                            break;

                        default:

                            break;
                    }

                    if(imageList.size() > 0) {

                        iv_profilepic.setVisibility(View.GONE);
                        view_pager_profile.setVisibility(View.VISIBLE);
                    }else
                    {
                        iv_profilepic.setVisibility(View.VISIBLE);
                        view_pager_profile.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                customProgressDialog.dismissDialog();
                // Every Retrofit failure, server errors included, shows the same no-connection
                // toast.
                utility.toastMessage(ProfileMainActivity.this,"There is no Internet Connection");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the three screens that report flags; picker and camera results fall through to
        // the block after the switch, as their codes are not listed here.
        switch (requestCode) {

            case PROFILE_PICTURE_EDIT:

                if (resultCode == RESULT_OK) {

                    // The photo manager returns its updated response under imageList, which
                    // replaces the held response and every stored name.
                    if (data.getBooleanExtra("edited", false)) {
                        def_profile_pic_edited = true;
                        imageList.clear();
                        imageAllResult = (GetMatchPhotoListResponse) data.getSerializableExtra("imageList");
                        imageUriList = imageAllResult.getResult();

                        for(int i=0;i<imageUriList.size();i++)
                        {
                            imageList.add(imageUriList.get(i).getFileName());
                        }

                        if (imageList.size() > 0) {
                            myViewPagerAdapter = new MyViewPagerAdapter(this, imageList);
                            view_pager_profile.setAdapter(myViewPagerAdapter);
                        }
                        retrievingList();

                    }

                }

                break;

            case REQUEST_PROFILE_PIC_ADD:

                if (resultCode == RESULT_OK) {

                    // After a crop, the list is refetched from the server rather than updated
                    // locally, so the pager matches what the server holds.
                    if (data.getBooleanExtra("profile_pic_added", false)) {

                        getUserPhotosList();

                    }
                }
                break;

            case PROFILE_DETAIL_EDIT:

                if (resultCode == RESULT_OK) {

                    if (data.getBooleanExtra("profile_edited", false)) {

                        // Rebuilds the rows from the session and the table, which the editor has
                        // updated.
                        settingAboutYouDetails();

                    }
                }
                break;


        }

        // Gallery and camera results start the crop step, whose own result lands under
        // REQUEST_PROFILE_PIC_ADD.
        if (resultCode == RESULT_OK) {

            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {

                // Continues only when cameraIntent stored a URI; the crop screen reads the photo
                // from that URI.
                if (selectedCameraUri != null) {
                    Intent intent = new Intent(ProfileMainActivity.this,CropImageActivity.class);
                    intent.putExtra("image",selectedCameraUri.toString());
                    startActivityForResult(intent,REQUEST_PROFILE_PIC_ADD);
                }

            }
        }
    }


    /**
     * Always finishes with RESULT_OK carrying the flag; the transition override after finish sets
     * the exit animation.
     */
    public void backPressed(boolean profile_photo_edited)
    {
        Intent intent = new Intent();

        intent.putExtra("profile_pic_edited", profile_photo_edited);

        setResult(RESULT_OK, intent);

        ProfileMainActivity.this.finish();

        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onBackPressed() {

        // Every back press reports through backPressed, so the caller receives profile_pic_edited
        // false when no photo edit happened.
        backPressed(def_profile_pic_edited);
    }
}
