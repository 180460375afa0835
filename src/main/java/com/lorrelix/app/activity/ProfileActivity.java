/*
 * Shows and edits the signed-in user's profile: name, gender, birthday, height, profession and a
 * pager of profile photos. Values cached in UserSessionManager are copied into fields and views by
 * getDetailsFromUSM and setDataFromUSM, and server calls refresh that cache and the local
 * attribute tables. A photo moves from the camera or gallery to CropImageActivity, and a
 * successful add triggers getUserPhotosList, which rebuilds imageList and the pager. The
 * "intentFrom" extra selects the launch flow or the edit flow. In the launch flow, the next button
 * checks that every field is set, saves the values to the session and posts a multipart update
 * before opening UserAboutmeActivity.
 */
package com.lorrelix.app.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.AgeRange;
import com.lorrelix.app.Model.AttractivenessListItem;
import com.lorrelix.app.Model.Bodytype;
import com.lorrelix.app.Model.GetAllAttributesResponse;
import com.lorrelix.app.Model.GetMatchPhotoListResponse;
import com.lorrelix.app.Model.HeightMatchRange;
import com.lorrelix.app.Model.InterestedIn;
import com.lorrelix.app.Model.Lifestyle;
import com.lorrelix.app.Model.MyBodyFeaturesApi;
import com.lorrelix.app.Model.Personality;
import com.lorrelix.app.Model.Profession;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.MyViewPagerAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Almost all state lives in fields shared between onCreate, the click listeners and the
 * asynchronous Retrofit callbacks, so a callback sees whatever the fields hold when the response
 * arrives.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Image URI that grabImage reads and passes to the cropper when a MenuShootImage result
     * arrives.
     */
    private Uri mImageUri;
    /**
     * Request codes routed by onActivityResult: camera capture, gallery pick and the return from
     * CropImageActivity.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int SELECT_FILE = 200;
    private static final int REQUEST_PROFILE_PIC_ADD = 220;
    /**
     * Result code whose OK result makes onActivityResult call grabImage.
     */
    private static final int MenuShootImage = 150;
    /**
     * Public codes for the two edit screens; a PROFILE_DETAIL_EDIT result reloads the session
     * values, and a PROFILE_PICTURE_EDIT result marks the profile as edited.
     */
    public static final int PROFILE_PICTURE_EDIT=21;
    public static final int PROFILE_DETAIL_EDIT =22;
    /**
     * UI references
     **/
    ImageView iv_profile_pic, iv_edit_profession, iv_edit_gender, iv_edit_profile_pic, iv_edit_birthday, iv_ok_birthday, iv_edit_height, iv_ok_height, iv_ok_gender, iv_ok_profession, iv_whole_edit;
    TextView tv_gender, tv_userbirtday, tv_profession, tv_userheight;
    EditText tv_username;
    LinearLayout ll_profession, ll_birthday_picker, ll_gender_picker, ll_height_picker, ll_edit, ll_edit_birthday, ll_edit_height, ll_edit_gender, ll_edit_profession;
    GetMatchPhotoListResponse imageAllResult;
    /**
     * Replaced by the server's photo records in getUserPhotosList, and cleared when a picture edit
     * returns edited.
     */
    ArrayList<GetMatchPhotoListResponse.Result> imageUriList;
    /**
     * Photo paths or file names that every MyViewPagerAdapter built here is given; its size also
     * enforces the photo limit in the add-photo listener.
     */
    ArrayList<String> imageList;
    Toolbar toolbar;
    LinearLayout ll_back_layout;
    Button bt_next;
    /**
     * Remembers the add-photo dialog choice so onRequestPermissionsResult can resume the camera or
     * the gallery once permission is granted.
     */
    String userChoosenTask = "";
    EditText et_profession;
    String inputline = "";
    /**
     * Snapshot of the session values that getDetailsFromUSM takes and setDataFromUSM renders.
     */
    String username = "", user_gender = "", user_birthday = "", user_profile_pic = "", user_profession = "";
    MyViewPagerAdapter myViewPagerAdapter;
    ViewPager viewPagerProfile;
    /**
     * In the launch flow, imagePath holds the session profile picture. It is passed to
     * CropImageActivity as "fb_image", uploaded by attachFiles when no server photo exists, and
     * deleted after a successful update.
     */
    String gender_str = "", imagePath = "";
    String login_status = "", api_status = "";
    UserSessionManager userSessionManager;
    List<String> al_height, al_height_inch, almon, alday, alyear;
    /**
     * Saved into the session with the other fields when the next button's checks pass.
     */
    int dayPosition, monthPosition, yearPosition;

    int dayTotal = 31;
    int custom_dialog_textsize = 42;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor1;
    int maxYear = Calendar.getInstance().get(Calendar.YEAR) - 18;
    int selectedDay, selectedMonth, selectedYear;

    SQLiteDatabase db;
    Utility utility;
    /**
     * Read from the session in onCreate and written back unchanged when the next button saves.
     */
    int userHeightPosition, userHeightInchPosition;
    String userHeight;
    String intentFrom = "";
    String liveUrl="";
    /**
     * our_profile_edit is returned to the caller as "our_profile_edited". new_user_or_not comes
     * from the launch intent, and when it is false the user's details are fetched from the server.
     */
    boolean our_profile_edit = false,new_user_or_not=false;
    CustomProgressDialog customProgressDialog;
    MyBodyFeaturesApi myBodyFeaturesApi;
    DatabaseHandler databaseHandler;
    /**
     * Set true once the server lists at least one photo. Both CropImageActivity and attachFiles
     * use it to tell whether a first profile picture already exists.
     */
    boolean profileAdded;
    /**
     * FileProvider URI the camera writes into; kept in a field because onActivityResult needs it
     * and the capture result need not carry the image.
     */
    Uri firstProfile,selectedCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_design_new);
        changeStatusBarColor();
        customProgressDialog=new CustomProgressDialog(this);

        databaseHandler=new DatabaseHandler(ProfileActivity.this);
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
        iv_edit_profession = (ImageView) findViewById(R.id.iv_edit_profession);
        iv_edit_gender = (ImageView) findViewById(R.id.iv_edit_gender);
        iv_profile_pic = (ImageView) findViewById(R.id.iv_profilepic);
        iv_edit_profile_pic = (ImageView) findViewById(R.id.iv_edit_profile_pic);
        iv_edit_height = (ImageView) findViewById(R.id.iv_edit_height);
        iv_edit_birthday = (ImageView) findViewById(R.id.iv_edit_birthday);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_username = (EditText) findViewById(R.id.et_username);
        tv_userbirtday = (TextView) findViewById(R.id.tv_user_birthday);
        tv_userheight = (TextView) findViewById(R.id.tv_user_height);

        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        ll_edit_birthday = (LinearLayout) findViewById(R.id.ll_edit_birthday);
        ll_edit_height = (LinearLayout) findViewById(R.id.ll_edit_height);
        ll_edit_gender = (LinearLayout) findViewById(R.id.ll_edit_gender);
        ll_edit_profession = (LinearLayout) findViewById(R.id.ll_edit_profession);

        iv_whole_edit = (ImageView) findViewById(R.id.iv_whole_edit);

        toolbar = (Toolbar) findViewById(R.id.main_screen_top_toolbar);

        al_height = new ArrayList<>();
        al_height_inch = new ArrayList<>();
        almon = new ArrayList<>();
        alday = new ArrayList<>();
        alyear = new ArrayList<>();
        imageList = new ArrayList<>();
        bt_next = (Button) findViewById(R.id.bt_next);
        imageUriList = new ArrayList<>();

        viewPagerProfile = (ViewPager) findViewById(R.id.view_pager_profile);

        userSessionManager = new UserSessionManager(this);
        utility = new Utility();
        toolbar.setBackgroundColor(ContextCompat.getColor(ProfileActivity.this,R.color.semi_black_transparent));
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ProfileActivity.this);

        // The views are filled from the session cache first, so cached values show before any
        // network reply.
        getDetailsFromUSM();
        // Captured once here and used as the endpoint by updateProfile; the other calls read the
        // base URL again from the session.
        liveUrl= userSessionManager.getBaseUrl();

        System.out.println("user id in  sign in page" + username);

        Intent intent = getIntent();
        // intentFrom is compared with equalsIgnoreCase in several places, so every caller must
        // supply this extra.
        intentFrom = intent.getStringExtra("intentFrom");

        if (userSessionManager.getIsExistingUser()) {
            getDetailsFromUSM();
        }

        // Refreshes the local attribute tables; userDetails later looks up the profession name in
        // one of them.
        if (utility.isNetworkAvailable(ProfileActivity.this))
            getAllAttributes();

        // Written before the photo-list check further down, which reads the same flag.
        userSessionManager.setIsExistingUser(true);

        // The launch flow seeds the pager with the session profile picture until the server photo
        // list replaces it. The details call is made only for a returning user.
        if (intentFrom.equalsIgnoreCase("LaunchActivity")) {
            imagePath=userSessionManager.getuserProfilePic();
            imageList.add(imagePath);
            new_user_or_not=intent.getBooleanExtra("new_user_or_not", false);
            if (!new_user_or_not){
                if (utility.isNetworkAvailable(ProfileActivity.this))
                    userDetails();
                else
                    utility.toastMessage(ProfileActivity.this, getString(R.string.network_error_message));
            }
        } else {
            // In the edit flow, the same button becomes a save button.
            bt_next.setText("Save");
            if (utility.isNetworkAvailable(ProfileActivity.this)) {

            } else
                utility.toastMessage(ProfileActivity.this, getString(R.string.network_error_message));
        }




        // Opens the app's private SQLite database and creates the UserPhotos table on first use.
        db = openOrCreateDatabase("LorrelixDB", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS UserPhotos(id INTEGER PRIMARY KEY AUTOINCREMENT,userPhoto text);");

        if (userSessionManager.getIsExistingUser()) {
            getUserPhotosList();
        }

        // The first adapter wraps imageList; getUserPhotosList swaps in a new adapter when photos
        // arrive.
        myViewPagerAdapter = new MyViewPagerAdapter(this, imageList);
        viewPagerProfile.setAdapter(myViewPagerAdapter);
        TabLayout tabDots = (TabLayout) findViewById(R.id.tabDots);
        // The dot indicator follows the pager's pages.
        tabDots.setupWithViewPager(viewPagerProfile, true);
        utility.hideKeyboardWhileOpeningActivity(this);
        editor1 = sharedPreferences.edit();


        userHeightPosition = userSessionManager.getUserHeightPosition();
        userHeightInchPosition = userSessionManager.getUserHeightInchPosition();

        ActivityCompat.getReferrer(ProfileActivity.this);

        // The back area closes the screen only in the launch flow; in the edit flow the system
        // back key is used instead.
        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intentFrom.equalsIgnoreCase("LaunchActivity"))
                    finish();

            }
        });

        // The inline edit icons are hidden and the rows are disabled, because all detail editing
        // goes through EditProfileActivity from ll_edit.
        iv_edit_birthday.setVisibility(View.GONE);
        iv_edit_gender.setVisibility(View.GONE);
        iv_edit_height.setVisibility(View.GONE);
        iv_edit_profession.setVisibility(View.GONE);

        ll_edit_birthday.setEnabled(false);
        ll_edit_height.setEnabled(false);
        ll_edit_gender.setEnabled(false);
        ll_edit_profession.setEnabled(false);

        // The result comes back as PROFILE_DETAIL_EDIT, and onActivityResult then reloads the
        // session values into the views.
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
                startActivityForResult(intent,PROFILE_DETAIL_EDIT);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        iv_edit_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A size of at most five still allows one more photo, so the limit is six. With
                // five photos the dialog opens; with six only the toast appears.
                if (imageList.size() <= 5) {
                    // The add-photo dialog opens only when the storage permission check returns
                    // true.
                    if (Utility.checkStoragePermission(ProfileActivity.this))
                        selectImage();
                } else {
                    utility.toastMessage(ProfileActivity.this, "Maximum you can add 6 pictures");
                }
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A field showing "-" counts as unset. Birthday, height, gender and profession
                    // are checked in that order, and any unset field gives the same toast.
                    final String birthday = tv_userbirtday.getText().toString();
                    String profession = tv_profession.getText().toString();
                    if (!birthday.equals("-")) {

                        if (!tv_userheight.getText().toString().equalsIgnoreCase("-")) {

                            if (!tv_gender.getText().toString().equalsIgnoreCase("-")) {

                                if (!profession.equalsIgnoreCase("-")) {

                                    // The values are written to the session before any network
                                    // call, so they persist even if the upload fails.
                                    userSessionManager.setuserGender(tv_gender.getText().toString());
                                    userSessionManager.setUserBirthday(tv_userbirtday.getText().toString());
                                    userSessionManager.setUserHeight(tv_userheight.getText().toString());
                                    userSessionManager.setuserProfession(tv_profession.getText().toString());
                                    userSessionManager.setUserHeightPosition(userHeightPosition);
                                    userSessionManager.setUserHeightInchPosition(userHeightInchPosition);
                                    userSessionManager.setUserBirthdayPosition(dayPosition);
                                    userSessionManager.setUserBirthMonthPosition(monthPosition);
                                    userSessionManager.setUserBirthYearPosition(yearPosition);

                                    // Only the launch flow sends the profile to the server from
                                    // this button.
                                    if (intentFrom.equalsIgnoreCase("LaunchActivity")) {
                                        if (utility.isNetworkAvailable(ProfileActivity.this)){
                                            // The height label is parsed back into feet and
                                            // inches. For example "5' 7\"" loses its trailing
                                            // quote to give "5' 7", then loses the apostrophe to
                                            // give "5 7", and splits into ["5", "7"]. A height
                                            // in feet only, such as "5' \"", gives ["5"] and is
                                            // sent with empty inches.
                                            String[] separated_height = tv_userheight.getText().toString().trim().replaceAll("['\"]*$", "").replaceAll("'","").split(" ");
                                            // The second element is read only if the split
                                            // produced one. The birthday text goes through
                                            // string_to_hypen_date, and the profession is sent as
                                            // its stored id rather than its label.
                                            updateProfile(separated_height[0],separated_height.length > 1 ? separated_height[1] : "",utility.string_to_hypen_date(birthday),userSessionManager.getuserProfessionId());
                                        }
                                        else
                                            utility.toastMessage(ProfileActivity.this, getString(R.string.network_error_message));
                                    }
                                    else {
                                        if  (utility.isNetworkAvailable(ProfileActivity.this)){
                                            String[] separated_height = tv_userheight.getText().toString().trim().replaceAll("['\"]*$", "").replaceAll("'","").split(" ");
                                        }

                                        else
                                            utility.toastMessage(ProfileActivity.this, "Please check your network connection");
                                    }

                                } else {
                                    Toast.makeText(ProfileActivity.this, "Please enter all details", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(ProfileActivity.this, "Please enter all details", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(ProfileActivity.this, "Please enter all details", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ProfileActivity.this, "Please enter all details", Toast.LENGTH_SHORT).show();
                    }
            }
        });


    }

    /**
     * Permission is checked again when an option is tapped, because it may have changed since the
     * dialog opened. The choice is saved before that check so the permission callback can resume
     * it.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkStoragePermission(ProfileActivity.this);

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

    /**
     * The file is named after the current time in milliseconds in the external storage root. It is
     * exposed through the "com.lorrelix.app.provider" FileProvider authority so the camera app can
     * write to it.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        selectedCameraUri= FileProvider.getUriForFile(this, "com.lorrelix.app.provider", new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedCameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The bitmap is decoded only to prove the URI is readable and is then discarded. Any exception
     * shows a toast and is logged instead of opening the cropper.
     */
    public void grabImage(ImageView imageView) {
        this.getContentResolver().notifyChange(mImageUri, null);
        ContentResolver cr = this.getContentResolver();
        try {
            MediaStore.Images.Media.getBitmap(cr, mImageUri);
            startCropImageActivity(mImageUri);

        } catch (Exception e) {
            Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
            Log.d("TAG", "Failed to load", e);
        }
    }

    /**
     * Opens a chooser for any app that returns an image; the picked URI comes back under
     * SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Both request codes resume the task saved in userChoosenTask once permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 123:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();

                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();

                } else {
                    //code for deny
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])){
                            //Never ask again and handle your app without permission.
                            Toast.makeText(this,"Go to Settings and Grant the permission to use this feature.",Toast.LENGTH_SHORT).show();

                        }

                    }

                }
                break;

            // Every requested permission must be granted. For example, results of granted then
            // denied set the flag false and only show a toast.
            case Utility.STORAGE_PERMISSION_REQUEST_CODE:
                if (permissions.length > 0 && grantResults.length > 0) {
                    boolean flag = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        if (userChoosenTask.equals("Take Photo"))
                            cameraIntent();

                        else if (userChoosenTask.equals("Choose from Library"))
                            galleryIntent();

                    } else {
                        utility.toastMessage(ProfileActivity.this, "Please grant the permission to use the feature.");

                    }
                    break;
                }
        }
    }


    /**
     * The first block routes the image sources when the result is OK, and the switch then handles
     * the edit and photo-add screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                if (selectedCameraUri!=null) {
                    // The captured photo goes to CropImageActivity with the first-photo flag and
                    // the launch image, and its result returns under REQUEST_PROFILE_PIC_ADD.
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("firstProfileAdded", profileAdded);
                    intent.putExtra("fb_image", imagePath);
                    intent.putExtra("image",  selectedCameraUri.toString());

                    startActivityForResult(intent, REQUEST_PROFILE_PIC_ADD);
                }

            if (requestCode == MenuShootImage && resultCode == RESULT_OK) {
                grabImage(iv_profile_pic);
            }
        }
        switch (requestCode){
            // A picture edit that reports "edited" clears the photo records, shows the progress
            // dialog and marks the profile as edited for the caller.
            case PROFILE_PICTURE_EDIT:
                if (resultCode == RESULT_OK) {
                    if (data.getBooleanExtra("edited", false)) {
                        imageUriList.clear();
                        customProgressDialog.showDialog();
                         our_profile_edit = true;
                    }
                break;
                }
            case PROFILE_DETAIL_EDIT:
                if (resultCode == RESULT_OK) {
                    // The detail screen signals its changes through "profile_edited", and the
                    // views are then refreshed from the session.
                    if (data.getBooleanExtra("profile_edited", false)) {
                        getDetailsFromUSM();

                    }

                }
                break;
            case REQUEST_PROFILE_PIC_ADD:
                if (resultCode == RESULT_OK) {
                    // A newly added photo is shown by reloading the full photo list from the
                    // server.
                    if (data.getBooleanExtra("profile_pic_added", false)) {
                        customProgressDialog.showDialog();
                        getUserPhotosList();


                    }

                }
                break;
        }

    }


    /**
     * Decoding the bitmap only checks that the picked image is readable; an IOException is logged,
     * and the image is still passed to CropImageActivity.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();

        if (data != null) {
            try {
                MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("firstProfileAdded", profileAdded);
        intent.putExtra("fb_image", imagePath);
        intent.putExtra("image", selectedImageUri.toString());
        startActivityForResult(intent, REQUEST_PROFILE_PIC_ADD);

    }

    /**
     * Fetches the user's photos using the access token. When the status is 1, it replaces
     * imageList with the file names and rebuilds the adapter, and a non-empty list sets
     * profileAdded. The pager or the placeholder image is then shown according to the list size.
     * For example, three results show the pager and no results show the placeholder. A null status
     * leaves the list and views unchanged, and any other status keeps the old list.
     */
    public void getUserPhotosList() {
        customProgressDialog.showDialog();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("" + userSessionManager.getBaseUrl())
                .build();
        final RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);
        retrofitAPI.getUserPhotosList( userSessionManager.getUserAccesstoken(), new Callback<GetMatchPhotoListResponse>() {
            @Override
            public void success(GetMatchPhotoListResponse imageAllResult, Response response) {
                customProgressDialog.dismissDialog();
                if (imageAllResult.getStatus() != null) {
                    if (imageAllResult.getStatus() == 1) {

                        // The list is cleared in place because the existing adapter holds this
                        // same list object.
                        imageList.clear();
                        ProfileActivity.this.imageAllResult = imageAllResult;

                        imageUriList = imageAllResult.getResult();

                        for (int i = 0; i < imageUriList.size(); i++) {

                            imageList.add(imageUriList.get(i).getFileName());
                        }

                        if (imageList.size() > 0) {
                            myViewPagerAdapter = new MyViewPagerAdapter(ProfileActivity.this, imageList);
                            viewPagerProfile.setAdapter(myViewPagerAdapter);

                            profileAdded = true;

                        }
                    }

                    if (imageList.size() > 0) {
                        iv_profile_pic.setVisibility(View.GONE);
                        viewPagerProfile.setVisibility(View.VISIBLE);
                    } else {

                        iv_profile_pic.setVisibility(View.VISIBLE);
                        viewPagerProfile.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                customProgressDialog.dismissDialog();
                // Any Retrofit failure, including a server error, is reported with the same
                // connection message.
                utility.toastMessage(ProfileActivity.this, "There is no Internet Connection");
            }


        });
    }

    /**
     * The crop library's own activity is started with guidelines on.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }


    /**
     * Counts whole years from first to last, subtracting one when last falls earlier in the year
     * than first. For example, first at month 3 day 10 and last twenty years later at month 3 day
     * 9 gives 20, and the same month with day 10 after day 9 lowers it to 19.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    /**
     * Builds a Locale.US calendar in the default time zone set to the given instant.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Posts the multipart profile with the access token in an Authorization header. On status "1",
     * the launch flow deletes the local image file and opens UserAboutmeActivity with the gender;
     * otherwise the screen closes and reports the edit flag. The server's status_message is shown
     * as a toast for every parsed reply.
     */
    public void updateProfile(final String ft, final String in, final String dob, final String pf) {

        customProgressDialog.showDialog();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Authorization", userSessionManager.getUserAccesstoken());
                    }
                })
                .setEndpoint("" + liveUrl)
                .build();

        final RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);
        retrofitAPI.submitData(attachFiles(ft,in,dob,pf), new Callback<Response>() {
            @Override
            public void success(Response result, Response arg1) {
                customProgressDialog.dismissDialog();
                try {
                    // Only the first line of the body is read, so the reply must be single-line
                    // JSON. A missing "status" or "status_message" key ends in a logged
                    // JSONException with no navigation.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(arg1.getBody().in()));
                    String resp = reader.readLine();
                    JSONObject responseJSONObject = new JSONObject(resp);
                    String status = responseJSONObject.getString("status");
                    utility.toastMessage(ProfileActivity.this, responseJSONObject.getString("status_message"));
                    login_status = status;
                    if (status.equals("1")) {
                        if (intentFrom.equalsIgnoreCase("LaunchActivity")) {
                            deleteImageFile(imagePath);
                                Intent intent = new Intent(ProfileActivity.this, UserAboutmeActivity.class);
                                intent.putExtra("user_gender", tv_gender.getText().toString());
                                intent.putExtra("from", "Launch");
                                startActivity(intent);


                        } else {
                            backPressed(our_profile_edit);

                        }
                    } else if (login_status.equals("0")) {

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                utility.toastMessage(ProfileActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });


    }

    /**
     * Sends four text parts every time. The profile picture part is added only when the server has
     * no photos yet and a local path exists.
     */
    private MultipartTypedOutput attachFiles(String ft, String in, String dob, String pf) {

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();

        multipartTypedOutput.addPart("height_in_feet", new TypedString(ft));
        multipartTypedOutput.addPart("height_in_inches", new TypedString(in));
        multipartTypedOutput.addPart("dob", new TypedString(dob));
        multipartTypedOutput.addPart("profession", new TypedString(pf));

        if (!profileAdded)
            if (!imagePath.equals(""))
                multipartTypedOutput.addPart("profile_picture", makeFile(imagePath));

        return multipartTypedOutput;
    }

    /**
     * If reduceFileSize throws, the original file is uploaded instead. The logged size is in whole
     * kilobytes, so 2048000 bytes logs as 2000 kb.
     */
    private TypedFile makeFile(String imagePath) {
        File file = new File(imagePath);
        try {
            file = utility.reduceFileSize(file);
            Log.i("LOGCAT", "makeFile: Reduced Image size:: " + Integer.parseInt(String.valueOf(file.length() / 1024)) + " kb");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TypedFile("image", file);

    }


    /**
     * Loads the user's stored profile from the server into the session, then renders it. Gender
     * codes "1", "2" and "3" map to female, male and both, and any other code leaves the stored
     * gender unchanged.
     */
    public void userDetails() {
        customProgressDialog.showDialog();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("" + userSessionManager.getBaseUrl())
                .build();
        final RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);
        retrofitAPI.userDetails(userSessionManager.getUserAccesstoken(),new Callback<Response>() {
            @Override
            public void success(Response arg0, Response arg1) {
                customProgressDialog.dismissDialog();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(arg0.getBody().in()));
                    String resp = reader.readLine();
                    JSONObject responseJSONObject = new JSONObject(resp);
                    String status = responseJSONObject.getString("status");
                    api_status = status;
                    if (status.equals("1")) {

                        JSONObject result_obj=responseJSONObject.getJSONObject("result");
                        String gender=result_obj.getString("gender");

                        if (gender.equals("1"))
                            userSessionManager.setuserGender("female");
                        else if (gender.equals("2"))
                            userSessionManager.setuserGender("male");

                        else if (gender.equals("3"))
                            userSessionManager.setuserGender("both");

                        String dob=result_obj.getString("dob");

                        // The zero timestamp marks an unset birthday and leaves the session value
                        // alone.
                        if (!dob.equals("0000-00-00 00:00:00"))
                            userSessionManager.setUserBirthday(utility.YYYY_MM_DD_HH_MM_SS_to_MMM_DD_YYYY_date(dob));

                        // Feet "5" and inches "7" give the label 5' 7". A feet value of "0" means
                        // no height and is not saved.
                        String height=result_obj.getString("height_in_feet")+"' "+result_obj.getString("height_in_inches")+"\"";
                        if (!result_obj.getString("height_in_feet").equals("0"))
                            userSessionManager.setUserHeight(height);

                        String profession =result_obj.getString("profession");
                        if (!profession.equals("")){
                            userSessionManager.setuserProfessionId(profession);
                            // The profession name comes from the local table that getAllAttributes
                            // fills, so the name found depends on whether that refresh has stored
                            // its rows yet.
                            userSessionManager.setuserProfession(databaseHandler.getParticularProfessionRange(profession));
                        }

                        getDetailsFromUSM();

                    } else if(status.equals("failure")){
                        utility.toastMessage(ProfileActivity.this, responseJSONObject.getString("status_message"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                utility.toastMessage(ProfileActivity.this, "Please check your internet connection");
                customProgressDialog.dismissDialog();
            }
        });

    }


    /**
     * setDataFromUSM reads these fields, so they must be copied from the session before it runs.
     */
    public void getDetailsFromUSM() {

        username = userSessionManager.getUserName();
        user_gender = userSessionManager.getuserGender();
        user_birthday = userSessionManager.getUserBirthday();
        user_profile_pic = userSessionManager.getuserProfilePic();
        userHeight = userSessionManager.getUserHeight();
        user_profession = userSessionManager.getuserProfession();
        setDataFromUSM();
    }

    /**
     * An empty value leaves its view untouched. Gender text is set only for male or female, so
     * "both" keeps whatever tv_gender already shows.
     */
    public void setDataFromUSM() {

        if (!username.equals("")) {
            tv_username.setText(username);
        }
        if (!user_gender.equals("")) {
            if (user_gender.equalsIgnoreCase("male")) {
                tv_gender.setText("Male");
                gender_str = "Male";
            } else if (user_gender.equalsIgnoreCase("female")) {
                tv_gender.setText("Female");
                gender_str = "Female";
            }
        }
        if (!user_birthday.equals("")) {
            tv_userbirtday.setText(user_birthday);
        }
        if (!user_profile_pic.equals(""))
            Glide.with(this).load(user_profile_pic).centerCrop().placeholder(R.drawable.profile).error(R.drawable.profile).into(iv_profile_pic);

        if (!userHeight.equals(""))
            tv_userheight.setText(userHeight);
        if (!user_profession.equals("")) {
            tv_profession.setText(user_profession);
        }


    }

    /**
     * Black status bar on API 21 and above; earlier versions keep the theme color.
     */
    public void changeStatusBarColor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(ProfileActivity.this,R.color.black));

        }
    }


    /**
     * Returns RESULT_OK with the edit flag so the calling screen can decide whether to reload.
     */
    public void backPressed(boolean status){
        Intent intent=new Intent();
        intent.putExtra("our_profile_edited",status);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * The launch flow closes without a result, and the edit flow reports whether the profile
     * changed.
     */
    @Override
    public void onBackPressed() {

        if (intentFrom.equalsIgnoreCase("LaunchActivity"))
            finish();
        else
            backPressed(our_profile_edit);
    }

    /**
     * Refreshes nine local lookup tables from one server response: body type, ethnicity,
     * interested-in, personality, lifestyle, age range, height range, profession and
     * attractiveness. A status other than 1 leaves every table as it was.
     */
    public void getAllAttributes() {
        customProgressDialog.showDialog();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("" + userSessionManager.getBaseUrl())
                .build();
        final RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);
        retrofitAPI.getAllAttributes(userSessionManager.getUserAccesstoken(),new Callback<GetAllAttributesResponse>() {
            @Override
            public void success(GetAllAttributesResponse getAllAttributesResponse, Response response) {
                customProgressDialog.dismiss();
                if (getAllAttributesResponse.getStatus() == 1) {
                    GetAllAttributesResponse.Result result=getAllAttributesResponse.getResult();
                    List<Bodytype> body_type_list=result.getBodytype();
                    // Each table is emptied before inserting, so repeated launches replace rows
                    // instead of duplicating them.
                    if (databaseHandler.getBodyTypeCount() != 0) {
                        databaseHandler.deleteBodyTypeTable();
                    }

                    for (int i=0; i<body_type_list.size();i++){
                        databaseHandler.addBodyType(body_type_list.get(i));
                    }


                    List<GetAllAttributesResponse.Result.Ethinicity> ethinicity=result.getEthinicity();
                    if (databaseHandler.getEthinicityCount() != 0) {
                        databaseHandler.deleteEthinicityTable();
                    }
                    for (int i=0; i<ethinicity.size();i++){
                        databaseHandler.addEthinicity(ethinicity.get(i));
                    }

                    List<InterestedIn> interestedInationList=result.getInterestedIn();
                    if (databaseHandler.getInterestedInCount() != 0) {
                        databaseHandler.deleteInterestedInTable();
                    }

                    for (int i=0; i<interestedInationList.size();i++){
                        databaseHandler.addInterestedIn(interestedInationList.get(i));
                    }

                    List<Personality> personalityList=result.getPersonality();
                    if (databaseHandler.getPersonalityCount() != 0) {
                        databaseHandler.deletePersonalityTable();
                    }
                    for (int i=0; i<personalityList.size();i++){
                        databaseHandler.insertPersonalityItem(personalityList.get(i));
                    }

                    List<Lifestyle> lifestyleList=result.getLifestyle();
                    if (databaseHandler.getLifestyleCount() != 0) {
                        databaseHandler.deleteLifestyleTable();
                    }

                    for (int i=0; i<lifestyleList.size();i++){
                        databaseHandler.insertLifestyleItem(lifestyleList.get(i));
                    }

                    List<AgeRange> ageRangeList=result.getAgeRange();
                    if (databaseHandler.getAgeRangeCount() != 0) {
                        databaseHandler.deleteAgeRangeTable();
                    }

                    for (int i=0; i<ageRangeList.size();i++){
                        databaseHandler.insertAgeRangeItem(ageRangeList.get(i));
                    }



                    List<HeightMatchRange> heightMatchRangeList=result.getHeightMatchRange();
                    if (databaseHandler.getHeightRangeCount() != 0) {
                        databaseHandler.deleteHeightRangeTable();
                    }

                    for (int i=0; i<heightMatchRangeList.size();i++){
                        databaseHandler.insertHeightRangeItem(heightMatchRangeList.get(i));
                    }

                    List<Profession> professionArrayList=result.getProfession();
                    if (databaseHandler.getProfessionRangeCount() != 0) {
                        databaseHandler.deleteProfessionRangeTable();
                    }

                    for (int i=0; i<professionArrayList.size();i++){
                        databaseHandler.insertProfessionRangeItem(professionArrayList.get(i));
                    }

                    List<AttractivenessListItem> attractivenessArrayList=result.getAttractiveness();
                    if (databaseHandler.getAttractivenessRangeCount() != 0) {
                        databaseHandler.deleteAttractivenessRangeTable();
                    }

                    for (int i=0; i<attractivenessArrayList.size();i++){
                        databaseHandler.insertAttractivenessItem(attractivenessArrayList.get(i));
                    }

                }
            }
            @Override
            public void failure(RetrofitError error) {
                utility.toastMessage(ProfileActivity.this, "There is no Internet Connection");
                customProgressDialog.dismiss();
            }
        });

    }


    /**
     * Deletes the file only if it exists and logs whether the delete worked; a missing file is
     * skipped silently.
     */
    public void deleteImageFile(String image_path){
        File file = new File(image_path);
        if (file.exists()) {
            if (file.delete()) {
                Log.i("file Deleted :", image_path);
            } else {
                Log.i("file not Deleted :", image_path);
            }
        }
    }

    /**
     * A reused instance receiving "goto" set to "dashboard" closes itself and opens MainActivity.
     * Other or missing values are ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String gotoScreen=intent.getStringExtra("goto");
        if (gotoScreen!=null){
            if (gotoScreen.equalsIgnoreCase("dashboard")){
                Intent i=new Intent(ProfileActivity.this,MainActivity.class);
                finish();
                startActivity(i);
            }
        }


    }
}
