/*
 * Runs the "add new match" screen: the user picks an app or manual upload in one fragment and
 * supplies a screenshot in another, and a match name is then read from that screenshot by
 * Tesseract OCR. onCreate puts ChooseAppORManualUploadFragment into fl_container and, 300 ms
 * later, initOCR copies the English trained data from assets into app storage and starts the
 * engine. The fragments call back into valueSelected, which records selected_app, and into
 * gotoNewMatchProfileScreen. For manual upload that opens NewMatchActivity at once; otherwise
 * OCRTask runs processBitmapImage off the main thread, which fills otherUsername and othersAge,
 * and then opens NewMatchActivity. Storage permission results are passed on to
 * UploadScreenshotFragment when it is the fragment in the container.
 */
package com.lorrelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.Model.UserAboutMeSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.UserAboutMeSectionedAdapter;
import com.lorrelix.app.fragment.ChooseAppORManualUploadFragment;
import com.lorrelix.app.fragment.UploadScreenshotFragment;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddNewMatchActivity extends AppCompatActivity {

    ImageView iv_profile_image;
    LinearLayout ll_profile_layout;
    LinearLayout ll_back_layout,ll_root,ll_screenshot;
    TextView tv_tb_title;
    Utility utility;
    UserSessionManager userSessionManager;
    /**
     * Set to "home" by showChooseAppFragment and to "upload_screenshot" by
     * showUploadScreenshotFragment.
     */
    String current_fragment = "";
    Button bt_next;
    LinearLayoutManager lm;
    ArrayList<UserAboutMeSectionBodyItem> al_body;
    ArrayList<UserAboutMeSectionListItem> al_section;
    RecyclerView rv_choose_app;
    UserAboutMeSectionedAdapter userAboutMeSectionedAdapter;
    /**
     * Set through settingSelectedApp when valueSelected finds a fragment.
     * gotoNewMatchProfileScreen needs it set, because its body value picks the manual or OCR path.
     * It is also passed to NewMatchActivity as the "selected_app" extra.
     */
    UserAboutMeSectionBodyItem selected_app;
    /**
     * Created in initOCR, which runs 300 ms after onCreate, and ended in onDestroy.
     * processBitmapImage uses it from the OCRTask worker thread, so it must be initialised before
     * any OCR starts.
     */
    private TessBaseAPI mTess;
    /**
     * Tesseract root folder inside app-private storage. init expects a tessdata subfolder under it
     * that holds eng.traineddata.
     */
    String datapath = "";
    CustomProgressDialog customProgressDialog;
    /**
     * Match name handed to NewMatchActivity as "match_name". It is "-" when OCR finds no usable
     * "name, age" line, and it stays "" until an OCR pass has run.
     */
    String otherUsername = "";
    /**
     * firstlineCount is the index, among the OCR text lines, of the first line that checking
     * accepts. othersAge is the number parsed after the comma on that line.
     */
    int firstlineCount,othersAge;
    /**
     * Rebuilt on every processBitmapImage call; checking appends each accepted line to it,
     * followed by a newline.
     */
    StringBuilder stringBuilder;
    String app_selected_value;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_match);
        utility = new Utility();
        userSessionManager = new UserSessionManager(AddNewMatchActivity.this);
        customProgressDialog = new CustomProgressDialog(AddNewMatchActivity.this);

        StatusbarTextColor.setStatusBarLightMode(AddNewMatchActivity.this);

        ll_back_layout =  findViewById(R.id.ll_back_layout);
        ll_profile_layout =  findViewById(R.id.ll_profile_layout);
        tv_tb_title = findViewById(R.id.tv_tb_title);
        iv_profile_image = findViewById(R.id.iv_profile_image);
        ll_root = findViewById(R.id.ll_root);

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_tb_title.setText(getString(R.string.add_new_match));
        ll_profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utility.gotoMyAccountActivity(AddNewMatchActivity.this);
            }
        });

        // Engine setup, which may copy the trained data file, runs on the main thread 300 ms after
        // onCreate rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initOCR();
            }
        }, 300);

        // Uses replace with no back stack entry, so the chooser is the base screen and back from
        // it leaves the activity.
        showChooseAppFragment();
        // Online, the stored profile picture URL is loaded; offline, the stored offline profile is
        // loaded. An empty value keeps the layout's image, and a load error shows
        // R.drawable.profile.
        if (utility.isNetworkAvailable(AddNewMatchActivity.this)) {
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
    }

    //----------------------------------------OCR START------------------------------------------------------------------

    public void initOCR(){

        datapath = getFilesDir()+ "/tesseract/";

        //initialize Tesseract API
        String language = "eng";

        mTess = new TessBaseAPI();

        // The data directory and the trained data file must exist before init is called, because
        // init reads datapath/tessdata/eng.traineddata.
        checkFile(new File(datapath + "tessdata/"));

        mTess.init(datapath, language);

    }

    /**
     * Copies the trained data right after creating the directory, then copies it again if the data
     * file is still missing. This covers both a first run and a directory that exists without the
     * file.
     */
    private void checkFile(File dir) {
        if (!dir.exists()&& dir.mkdirs()){
            copyFiles();
        }
        if(dir.exists()) {
            String datafilepath = datapath + "/tessdata/eng.traineddata";
            File datafile = new File(datafilepath);

            if (!datafile.exists()) {
                copyFiles();
            }
        }
    }

    /**
     * Streams the bundled asset into the tessdata folder in 1024-byte chunks, overwriting any
     * existing file. Errors are only logged, so initOCR goes on to call init either way.
     */
    private void copyFiles() {
        try {
            String filepath = datapath + "/tessdata/eng.traineddata";
            AssetManager assetManager = getAssets();

            InputStream instream = assetManager.open("tessdata/eng.traineddata");
            OutputStream outputStream = new FileOutputStream(filepath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = instream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            outputStream.close();
            instream.close();

            // A file that is absent after writing is turned into a FileNotFoundException, which
            // the catch below only logs.
            File file = new File(filepath);
            if (!file.exists()) {
                throw new FileNotFoundException();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the OCRTask worker thread. It reads all text from the image, splits it into lines
     * and sends the usable ones to checking. A usable line is one that is neither a single
     * character nor blank; the first line is also dropped when it contains "am" or "pm" in any
     * case, e.g. "10:45 PM". The first accepted line is then split on commas: "Anna, 27" gives
     * otherUsername "Anna" and othersAge 27. A line with no comma, or a non-numeric second part,
     * gives "-".
     */
    public void processBitmapImage(Bitmap bitmap){

        mTess.setPageSegMode(1);

        // With a null bitmap no new image is given to the engine before text is read.
        if (bitmap != null) {
            mTess.setImage(bitmap);
        }
        String OCRresult = mTess.getUTF8Text();
        String[] arrayString = OCRresult.split("\n");
        Log.i("LOGCAT:", "OCR processBitmapImage: text: " + OCRresult);

        stringBuilder = new StringBuilder();
        // 1000 marks that no usable line has been found yet
        firstlineCount = 1000;

        for(int i=0;i<arrayString.length;i++){

            if(arrayString[i].length()==1 || arrayString[i].trim().length()==0){

            }else {
                if(i==0){
                    if (arrayString[i].toLowerCase().contains("am") || arrayString[i].toLowerCase().contains("pm")  ){

                    }else {
                        checking(arrayString[i],i);
                    }
                }else {
                    checking(arrayString[i],i);

                }

            }
        }

        if (firstlineCount!=1000){
            // Only the first two comma-separated parts matter; "Anna, 27, Paris" still gives
            // "Anna" and 27.
            String[] arrayString2 = arrayString[firstlineCount].split(",");
            if (arrayString2.length>1){
                // All whitespace is removed, so " 2 7" becomes "27". It must then be digits only:
                // "27." or "" fails and gives "-".
                String ageString = arrayString2[1].replaceAll("\\s+","");
                if (ageString.matches("[0-9]+")){
                    // The name part is kept as read, including any leading or trailing spaces.
                    otherUsername = arrayString2[0];
                    // A digit run too long for an int makes parseInt throw NumberFormatException.
                    othersAge = Integer.parseInt(ageString);

                }else {
                    otherUsername = "-";

                }
            }else {
                otherUsername = "-";

            }


        }else {
            otherUsername = "-";

        }
    }

    /**
     * Counts the characters outside the class, ignoring case. The class allows letters, digits,
     * comma, period, space and curly braces. A line is accepted when it has fewer than two such
     * characters and at least one ASCII letter. "Anna, 27" has none and is accepted; "Anna's 27!"
     * has two (' and !) and is rejected; "12, 34" has no letter and is rejected. Only the first
     * accepted index is kept in firstlineCount.
     */
    public void checking(String checkingString, int count){

        String REGEX = "[^a-z0-9{,}{.} ]";

        Pattern p = Pattern.compile(REGEX, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(checkingString);   // get a matcher object
        int specialCount = 0;
        while (m.find()) {
            specialCount++;
        }



        if (specialCount<2 ) {

            if (checkingString.matches(".*[a-zA-Z].*")){

                if (firstlineCount==1000) {
                    firstlineCount = count;
                }
                stringBuilder.append(checkingString +"\n");

            }

        }

    }


    /**
     * Fragment callback for a picked app. The choice is passed to the fragment in fl_container and
     * stored in selected_app. If the container is empty, nothing happens and selected_app is not
     * changed.
     */
    public void valueSelected(int position, UserAboutMeSectionBodyItem selectedItem){

        ChooseAppORManualUploadFragment chooseAppORManualUploadFragment = (ChooseAppORManualUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);

        if (chooseAppORManualUploadFragment !=null) {
            chooseAppORManualUploadFragment.valueSelected(position,selectedItem);
            settingSelectedApp(selectedItem);
        }
    }

    public void showChooseAppFragment() {
        current_fragment = "home";
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ChooseAppORManualUploadFragment fragment = new ChooseAppORManualUploadFragment();
        ft.replace(R.id.fl_container, fragment);
        ft.commit();
    }

    /**
     * Uses add rather than replace, with a back stack entry, so the chooser stays underneath and
     * onBackPressed pops back to it.
     */
    public void showUploadScreenshotFragment() {
        current_fragment = "upload_screenshot";
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        UploadScreenshotFragment fragment = new UploadScreenshotFragment();
        ft.add(R.id.fl_container, fragment);
        ft.addToBackStack("");
        ft.commit();
    }

    /**
     * For "Manual Upload" (compared ignoring case) no OCR runs, so match_name carries whatever
     * otherUsername already holds: "" or the result of an earlier OCR pass. For any other app the
     * full-size image is decoded from the URI. If decoding fails, the error is logged and no
     * screen is opened.
     */
    public void gotoNewMatchProfileScreen(Uri uri,String selected_img_path) {

        if (selected_app.getBody_value().equalsIgnoreCase("Manual Upload")){

            Intent intent = new Intent(AddNewMatchActivity.this,NewMatchActivity.class);
            intent.putExtra("match_name",otherUsername);
            intent.putExtra("selected_img_path",selected_img_path);

            intent.putExtra("selected_app",selected_app);
            startActivity(intent);

        }else {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(bitmap!=null) {
                OCRTask ocrTask = new OCRTask(bitmap,selected_img_path);
                ocrTask.execute();
            }
        }

    }

    /**
     * Queries the media DATA column for the URI and returns the value from the first row. The
     * cursor is closed in finally even when the query or the column lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps a thumbnail file path to its full image path. The thumbnail is found by path suffix with
     * LIKE, keeping the last matching row, and its image by that exact ID. Returns null when
     * thumbPath is null or nothing matches.
     */
    public String getImagePathFromThumbPath(String thumbPath) {

        String path = null;
        String whereClause;
        long imageID;

        if(thumbPath != null)
        {
            String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID };
            whereClause = MediaStore.Images.Thumbnails.DATA+" LIKE ?";
            String[] whereArgs = {"%"+thumbPath};
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection, whereClause, whereArgs, null);

            if(cursor != null){
                int id = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                cursor.moveToFirst();
                imageID = -1;
                while(!cursor.isAfterLast()){
                    imageID = Long.parseLong(cursor.getString(id));
                    cursor.moveToNext();
                }
                cursor.close();

                if(imageID != -1){

                    Log.i("TAG", "imageId-" + imageID);

                    // Second query: it maps the thumbnail's IMAGE_ID to the original image's DATA
                    // path, keeping the value from the last row.
                    String []news = {MediaStore.Images.Media.DATA};
                    String whereEx = MediaStore.Images.Media._ID+" = ?";
                    String []whereEx1={String.valueOf(imageID)};
                    Cursor c= getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, news, whereEx, whereEx1, null);
                    int column_index = c.getColumnIndex(MediaStore.Images.Media.DATA);
                    c.moveToFirst();
                    while(!c.isAfterLast()){

                        path = c.getString(column_index);
                        c.moveToNext();
                    }
                    c.close();

                }
            }
        }

        return path;

    }

    /**
     * Has an effect only when UploadScreenshotFragment is the fragment in the container. Granted
     * calls setData; denied calls storagePermissionDenied with the "don't ask again" flag. Any
     * exception is caught and logged.
     */
    public void updateUploadScreenshotFragmentForPermissionResult(Boolean isGranted, Boolean dontAskAgain){
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (fragment instanceof UploadScreenshotFragment) {

                if (isGranted) {
                    ( (UploadScreenshotFragment)fragment).setData();

                }else {
                    ( (UploadScreenshotFragment)fragment).storagePermissionDenied(dontAskAgain);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Every result must be granted for this code. After a denial, no rationale for the
            // first permission (API 23+) is taken as "never ask again". Below API 23 a denial is
            // always passed on as a plain denial. Empty arrays pass nothing on.
            case Utility.STORAGE_PERMISSION_REQUEST_CODE:

                if ((permissions.length > 0) && (grantResults.length > 0)) {
                    boolean isGranted = true;
                    for (int i=0;i<grantResults.length;i++){
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            isGranted = false;
                        }
                    }

                    if (isGranted) {
                        updateUploadScreenshotFragmentForPermissionResult(true, false);

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean showRationale = false;
                            if (permissions.length > 0) {
                                showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                            }
                            if (!showRationale) {
                                // user also CHECKED "never ask again"
                                updateUploadScreenshotFragmentForPermissionResult(false, true);


                            } else {
                                // user did NOT check "never ask again"
                                updateUploadScreenshotFragmentForPermissionResult(false, false);

                            }
                        } else {

                            updateUploadScreenshotFragmentForPermissionResult(false, false);
                        }
                    }
                }
                break;

            case 123:

                    // Only the first result decides for this request code. Empty arrays mean the
                    // request was interrupted, and nothing is forwarded then.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        updateUploadScreenshotFragmentForPermissionResult(true, false);
                    }else if (permissions.length > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean showRationale = shouldShowRequestPermissionRationale( permissions[0] );
                            if (!showRationale) {
                                // user also CHECKED "never ask again"
                                updateUploadScreenshotFragmentForPermissionResult(false, true);

                            } else {
                                // user did NOT check "never ask again"
                                updateUploadScreenshotFragmentForPermissionResult(false, false);

                            }
                        } else {
                            updateUploadScreenshotFragmentForPermissionResult(false, false);
                        }
                    }
                    break;

        }
    }


    /**
     * Shows the progress dialog on the UI thread and runs processBitmapImage in the background,
     * which writes otherUsername and othersAge. Back on the UI thread it opens NewMatchActivity
     * with those values and the unchanged file path.
     */
    public class OCRTask extends AsyncTask<Void, Void, Void> {

        String filepath;
        Bitmap bitmap;

        public OCRTask(Bitmap bitmap, String filepath) {
            this.bitmap = bitmap;
            this.filepath = filepath;
        }

        @Override
        protected void onPreExecute() {
            customProgressDialog.showDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {

            processBitmapImage(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            customProgressDialog.dismissDialog();
            // AsyncTask makes the fields written in doInBackground visible here, so otherUsername
            // holds this run's result.
            Intent intent = new Intent(AddNewMatchActivity.this,NewMatchActivity.class);

            intent.putExtra("match_name",otherUsername);
            intent.putExtra("selected_img_path",filepath);

            intent.putExtra("selected_app",selected_app);
            startActivity(intent);
        }
    }
    //-----------------------------------------------OCR END--------------------------------------------------------

    public void settingSelectedApp(UserAboutMeSectionBodyItem selected_app ){
        this.selected_app = selected_app;
    }

    @Override
    protected void onDestroy() {
        // The OCR engine holds native memory until it is ended.
        if (mTess != null) {
            mTess.end();
        }
        super.onDestroy();
    }

    /**
     * The toolbar back arrow comes here too. If UploadScreenshotFragment is on the back stack it
     * is popped first; the activity closes only when the back stack is empty.
     */
    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }




}
