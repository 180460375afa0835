/*
 * Lets the user manage their profile photos in a two-column drag-and-drop grid: reorder them, add
 * one from the camera or gallery through a crop screen, delete one, and mark one as the main
 * photo. Photo data sits in the static imageUriList, and arrayList holds one placeholder token per
 * photo; the adapter counts the tokens but draws each cell from imageUriList at the same position,
 * so both lists must stay the same length. Adding a photo runs selectImage, then the camera or
 * gallery, then onActivityResult, then CropImageActivity, and finally getUserPhotosList reloads
 * the list from the server. Delete and set-main calls go to the server through Retrofit and
 * rebuild the adapter when the reply status is 1. Leaving through backPressed returns the edited
 * flag and, when edited, the latest server response.
 */
package com.lorrelix.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.GetMatchPhotoListResponse;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyProfilePhotosActivity extends AppCompatActivity {
    /**
     * Request codes that onActivityResult uses to tell the gallery result from the camera result.
     */
    private static final int SELECT_FILE = 200;
    private static final int REQUEST_CAMERA = 100;
    LinearLayout ll_back, ll_done, ll_drag_text;
    DynamicGridView gv_my_photos;
    /**
     * Token list the grid adapter counts, one entry per photo; its order and length must match
     * imageUriList.
     */
    List<String> arrayList;
    GridViewAdapter gridViewAdpter;
    FloatingActionButton fabAdd;
    UserSessionManager userSessionManager;
    CustomProgressDialog customProgressDialog;
    SharedPreferences sharedPreferences;
    Uri selectedCameraUri;
    /**
     * Never reset, so tokens keep growing across reloads: three photos at start give "0","1","2",
     * and a later reload of three photos gives "3","4","5".
     */
    int photoCounter = 0;
    /**
     * Static, so it is shared by every instance of this activity; onCreate replaces it with a
     * fresh list or with the list from the intent.
     */
    static ArrayList<GetMatchPhotoListResponse.Result> imageUriList;
    /**
     * Temporaries that hold the two entries being swapped during a drag step.
     */
    GetMatchPhotoListResponse.Result source;
    GetMatchPhotoListResponse.Result destination;
    DatabaseHandler databaseHandler;
    /**
     * Ids queued for deleteUserPics; the delete click adds one id per call, and the list is
     * cleared after every server reply.
     */
    ArrayList<String> al_img_ids;
    SQLiteDatabase db;
    Utility utility;
    /**
     * Remembers the dialog choice so the permission callback can resume the same action once
     * access is granted.
     */
    String userChoosenTask = "", imagePath = "";
    /**
     * Becomes true after any successful add, delete or main-photo change, and decides whether
     * backPressed sends the list back.
     */
    boolean edited;
    /**
     * Latest photo-list response, from the intent or from the last reload; returned to the caller
     * as "imageList".
     */
    GetMatchPhotoListResponse imageAllResult;
    boolean undo = false;
    /**
     * Request code for the crop screen, whose result reports whether a photo was uploaded.
     */
    private static final int REQUEST_PROFILE_ADD = 220;


    /**
     * Builds the views, loads the photo list passed in by the caller and wires up the drag, add,
     * back and done handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_photos);
        StatusbarTextColor.setStatusBarLightMode(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        userSessionManager = new UserSessionManager(this);
        customProgressDialog = new CustomProgressDialog(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back_layout);
        ll_done = (LinearLayout) findViewById(R.id.ll_done);
        ll_drag_text = (LinearLayout) findViewById(R.id.ll_drag_text);
        gv_my_photos = (DynamicGridView) findViewById(R.id.gv_my_photos);
        arrayList = new ArrayList<>();
        imageUriList = new ArrayList<>();
        fabAdd = (FloatingActionButton) findViewById(R.id.fabPlus);
        databaseHandler = new DatabaseHandler(this);
        al_img_ids = new ArrayList<>();
        db = openOrCreateDatabase("LorrelixDB", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS makes this safe to run on every launch without failing when the table
        // already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS UserPhotos(id INTEGER PRIMARY KEY AUTOINCREMENT,userPhoto text);");
        utility = new Utility();
        // The extra may be absent, in which case imageUriList stays the empty list created above
        // and the grid shows no cells.
        imageAllResult = (GetMatchPhotoListResponse) getIntent().getSerializableExtra("imageList");

        if (imageAllResult != null) {
            imageUriList = imageAllResult.getResult();
            // Adds one token per photo so the adapter's count equals the photo count.
            for (int i = 0; i < imageUriList.size(); i++) {
                arrayList.add("" + photoCounter++);
            }
        }

        if (imageUriList.size() > 0) {
            gridViewAdpter = new GridViewAdapter(this, arrayList, 2);
            gv_my_photos.setAdapter(gridViewAdpter);
        }
        Set<String> stringSet = sharedPreferences.getStringSet("profileList", new LinkedHashSet<String>());
        List<String> profileList = new ArrayList<>(stringSet);
        if (profileList.size() > 0) {
            for (int i = 0; i < profileList.size(); i++) {
            }
        }

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        // The adapter is set here whatever the list size, so gridViewAdpter is never null when the
        // drag listener calls notifyDataSetChanged.
        gridViewAdpter = new MyProfilePhotosActivity.GridViewAdapter(this, arrayList, 2);
        gv_my_photos.setAdapter(gridViewAdpter);
        gv_my_photos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                imageUriList.size();
                gv_my_photos.startEditMode(position);
                return true;
            }
        });

        gv_my_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Keeps imageUriList in step with the order the grid shows while the user drags a cell.
        gv_my_photos.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
                Log.i("pos", ": " + position);
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, final int newPosition) {
                Log.i("pos", "old: " + oldPosition + " new: " + newPosition);

                // A move onto a slot past the last photo leaves the data as it is; with three
                // photos, any newPosition of 3 or more takes this branch.
                if (newPosition >= imageUriList.size()) {
                    undo = true;
                    // Rebuild the grid shortly after to undo a move past the last photo
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the rebuild if the activity began finishing during the 300 ms
                            // delay, so views are not touched on a closing screen.
                            if (!isFinishing()) {
                                gridViewAdpter = new MyProfilePhotosActivity.GridViewAdapter(MyProfilePhotosActivity.this, arrayList, 2);
                                gv_my_photos.setAdapter(gridViewAdpter);
                            }
                        }
                    }, 300);

                } else {
                    // A drag that starts past the last photo has no data to move, so nothing is
                    // swapped.
                    if (oldPosition >= imageUriList.size()) {
                        undo = true;
                    } else {
                        // Swap the two photos in the backing list
                        source = imageUriList.get(oldPosition);
                        destination = imageUriList.get(newPosition);
                        // Worked example with [A,B,C], old 0 and new 2: source is A and
                        // destination is C. Removing index 0 gives [B,C], adding C at 0 gives
                        // [C,B,C], removing index 2 gives [C,B], and adding A at 2 gives [C,B,A].
                        imageUriList.remove(oldPosition);
                        imageUriList.add(oldPosition, destination);
                        imageUriList.remove(newPosition);
                        imageUriList.add(newPosition, source);
                        // Rebinding reads imageUriList at the new positions, so images and stars
                        // follow the swapped data.
                        gridViewAdpter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Dropping a cell leaves edit mode, so dragging needs a new long press each time.
        gv_my_photos.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                gv_my_photos.stopEditMode();
            }
        });

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Done makes the photo now at index 0, after any reordering, the main photo; with no
        // photos it only shows a toast.
        ll_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUriList.size() > 0) {
                    defaultUserPic(imageUriList.get(0).getId());
                } else {
                    Toast.makeText(MyProfilePhotosActivity.this, "Please choose profile photos", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Shows the add-photo choices. The choice is stored before the storage-permission result is
     * used, so if the check returns false, onRequestPermissionsResult can start the same action
     * later.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(MyProfilePhotosActivity.this);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkStoragePermission(MyProfilePhotosActivity.this);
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
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The storage code resumes only when every requested permission was granted. Code 123 looks only
        // at the first result.
        switch (requestCode) {
            case Utility.STORAGE_PERMISSION_REQUEST_CODE:
                // A cancelled request arrives with empty arrays, so nothing is resumed.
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
                    }
                }
                break;

            case 123:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Since this method exists only from API 23, the check is limited to M and up;
                    // the Settings hint shows only when the system will no longer show a rationale
                    // for the first permission.
                    if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                        Toast.makeText(MyProfilePhotosActivity.this, "Go to Settings and Grant the permission to use this feature.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Opens a picker over external images inside a chooser; the picked URI comes back under
     * SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                SELECT_FILE);
    }

    /**
     * No output file is given to the camera, so it returns only a small thumbnail bitmap in the
     * "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Hands the picked URI, as a string under "image", to the crop screen; the upload outcome
     * comes back under REQUEST_PROFILE_ADD.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri uri = data.getData();
        Intent cropImageIntent = new Intent(this, CropImageActivity.class);
        cropImageIntent.putExtra("image", uri.toString());
        startActivityForResult(cropImageIntent, REQUEST_PROFILE_ADD);
        Bitmap bitmap = null;
        if (data != null) {
            try {

                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the camera thumbnail as a JPEG at quality 90 to a file named by the current time in
     * milliseconds in external storage, then sends that file's URI to the crop screen.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        // Cleared so that a write that fails here does not crop an earlier capture.
        selectedCameraUri = null;
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            // Set only after the bytes are written, so a failed create or write leaves the URI
            // null and the crop step below is skipped.
            selectedCameraUri = Uri.fromFile(destination);
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (selectedCameraUri != null) {
            imagePath = selectedCameraUri.getPath();
            Intent cropImageIntent = new Intent(this, CropImageActivity.class);
            cropImageIntent.putExtra("image", selectedCameraUri.toString());
            startActivityForResult(cropImageIntent, REQUEST_PROFILE_ADD);
        }
    }

    // Getting images into single string
    public String ImageUriToBitmapString(Uri uri) {
        // Decodes the image at the URI and returns it as Base64 PNG text; Base64.DEFAULT inserts
        // line breaks into the output.
        Bitmap bitmap = null;
        byte[] byte_profile_pic;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte_profile_pic = baos.toByteArray();
        String encoded = Base64.encodeToString(byte_profile_pic, Base64.DEFAULT);
        return encoded;
    }

    /**
     * Three separate checks: picker and camera results run only on RESULT_OK, a crop-library error
     * shows a toast, and the crop screen's result may trigger a reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == REQUEST_PROFILE_ADD) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra counts as false, so the list is reloaded only when the crop
                // screen reports an upload.
                boolean profileUpload = data.getBooleanExtra("profile_pic_added", false);
                if (profileUpload) {
                    edited = true;
                    customProgressDialog.showDialog();
                    getUserPhotosList();
                }
            }
        }
    }

    public void retrievingList() {
    }

    /**
     * Fetches the user's photos. On status 1 it replaces both lists, builds fresh tokens and sets
     * a new adapter; any other status leaves the grid unchanged.
     */
    public void getUserPhotosList() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("" + userSessionManager.getBaseUrl()).build();
        RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);
        retrofitAPI.getUserPhotosList(userSessionManager.getUserAccesstoken(), new Callback<GetMatchPhotoListResponse>() {
            @Override
            public void success(GetMatchPhotoListResponse imageAllResult, Response response) {

                if (imageAllResult.getStatus() != null) {
                    int status = imageAllResult.getStatus();
                    customProgressDialog.dismissDialog();
                    if (status == 1) {
                        arrayList.clear();
                        // The old list object is cleared before the field is pointed at the new
                        // result.
                        imageUriList.clear();
                        MyProfilePhotosActivity.this.imageAllResult = imageAllResult;
                        imageUriList = imageAllResult.getResult();
                        for (int i = 0; i < imageUriList.size(); i++) {
                            // Regenerates one token per photo from the running counter, so the two
                            // lists match in length again.
                            arrayList.add("" + photoCounter++);
                        }
                        gridViewAdpter = new MyProfilePhotosActivity.GridViewAdapter(MyProfilePhotosActivity.this, arrayList, 2);
                        gv_my_photos.setAdapter(gridViewAdpter);

                        utility.toastMessage(MyProfilePhotosActivity.this, imageAllResult.getStatusMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                customProgressDialog.dismissDialog();
                utility.toastMessage(MyProfilePhotosActivity.this, "There is no Internet Connection");
            }
        });
    }

    /**
     * Sends every queued id in al_img_ids to the server in one call and, on status 1, removes
     * positionOfImage from both lists so they stay equal in length.
     */
    public void deleteUserPics(final int positionOfImage) {
        customProgressDialog.showDialog();
        String[] arrayOfImg = new String[al_img_ids.size()];
        arrayOfImg = al_img_ids.toArray(arrayOfImg);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);
        retrofitAPI.deleteUserPics(userSessionManager.getUserAccesstoken(), arrayOfImg, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                customProgressDialog.dismissDialog();
                BufferedReader reader;
                try {
                    // Reads the raw reply body and parses only its first line as a JSON object
                    // holding "status" and "status_message".
                    reader = new BufferedReader(new InputStreamReader(response2.getBody().in()));
                    String output = reader.readLine();
                    JSONObject jsonObject = new JSONObject(output);
                    int status = jsonObject.getInt("status");
                    utility.toastMessage(MyProfilePhotosActivity.this, jsonObject.getString("status_message"));
                    // Cleared whatever the status, so a refused id is not sent again with the next
                    // delete.
                    al_img_ids.clear();
                    if (status == 1) {
                        edited = true;
                        al_img_ids.clear();
                        imageUriList.remove(positionOfImage);
                        arrayList.remove(positionOfImage);
                        gridViewAdpter = new MyProfilePhotosActivity.GridViewAdapter(MyProfilePhotosActivity.this, arrayList, 2);
                        // A new adapter is set instead of notifying the old one, which rebinds
                        // every cell's listener with its current position.
                        gv_my_photos.setAdapter(gridViewAdpter);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                utility.toastMessage(MyProfilePhotosActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });
    }

    /**
     * Asks the server to make the photo with this id the main one. On status 1 it stores the new
     * image URL in the session, downloads that image, saves a private copy, and then reloads the
     * list so the stars move.
     */
    public void defaultUserPic(final String id) {
        customProgressDialog.showDialog();
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);
        retrofitAPI.defaultUserPic(userSessionManager.getUserAccesstoken(), id, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                customProgressDialog.dismissDialog();
                BufferedReader reader;
                try {
                    reader = new BufferedReader(new InputStreamReader(response2.getBody().in()));
                    String output = reader.readLine();
                    JSONObject jsonObject = new JSONObject(output);
                    String status = jsonObject.getString("status");
                    utility.toastMessage(MyProfilePhotosActivity.this, jsonObject.getString("status_message"));
                    al_img_ids.clear();
                    // Status is read here as a string and compared to "1", unlike deleteUserPics,
                    // which reads it as an int.
                    if (status.equals("1")) {
                        JSONObject jobResult = jsonObject.getJSONObject("result");
                        userSessionManager.setuserProfilePic(jobResult.getString("image"));
                        Glide.with(getApplicationContext())
                                .load(userSessionManager.getuserProfilePic()).asBitmap().into(new SimpleTarget<Bitmap>(100, 100) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                // Saves to "User_Pic_111.jpg" in the private directory and records
                                // that path as the offline profile image.
                                String cameraPath = saveImage(resource, "User_Pic", String.valueOf(111));
                                userSessionManager.setUserOfflineProfile(cameraPath);
                                edited = true;
                                getUserPhotosList();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                utility.toastMessage(MyProfilePhotosActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });
    }

    /**
     * Saves the bitmap as fileName_mMatchId.jpg in the app-private "Pictures" directory and
     * returns its absolute path. The path is set before the write, so it is returned even if the
     * write fails.
     */
    private String saveImage(Bitmap bitmap, String fileName, String mMatchId) {
        String savedImagePath = null;
        String imageFileName = fileName + "_" + mMatchId + ".jpg";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir creates the directory when it is missing, so exists() is normally true, and the
        // else branch clears older files before the new one is written.
        File dirsForPictures = cw.getDir("Pictures", Context.MODE_PRIVATE);
        boolean success = true;
        if (!dirsForPictures.exists()) {
            success = dirsForPictures.mkdirs();
        } else {
            deleteUserPhoto();
        }
        if (success) {
            // Example: fileName "User_Pic" and mMatchId "111" give "User_Pic_111.jpg" inside this
            // directory.
            File imageFile = new File(dirsForPictures, imageFileName);
            savedImagePath = imageFile.getAbsolutePath();
            try {
                OutputStream fOut = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut); // saving the Bitmap to a file as a JPEG with quality 100
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return savedImagePath;
    }

    /**
     * Deletes each file in the private "Pictures" directory, so after saveImage only the newest
     * saved image remains there.
     */
    public void deleteUserPhoto() {
        File mypath;
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File pictureDirectory = cw.getDir("Pictures", Context.MODE_PRIVATE);

        if (pictureDirectory.isDirectory()) {
            String[] allFiles = pictureDirectory.list();
            for (int i = 0; i < allFiles.length; i++) {
                mypath = new File(pictureDirectory, allFiles[i]);
                mypath.delete();
            }
        }
    }

    /**
     * Both the system back button and ll_back go through backPressed with the current edited flag.
     */
    @Override
    public void onBackPressed() {
        backPressed(edited);
    }

    /**
     * Always reports RESULT_OK; the caller tells changes apart by the "edited" extra, and
     * "imageList" is attached only when edited is true.
     */
    public void backPressed(boolean edited) {
        Intent intent = new Intent();
        intent.putExtra("edited", edited);
        if (edited) {
            intent.putExtra("imageList", imageAllResult);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Grid adapter whose count comes from the token list, while each cell's image, star and
     * buttons come from the outer imageUriList at the same position.
     */
    public class GridViewAdapter extends BaseDynamicGridAdapter {
        Activity activity;
        List<?> items;

        public GridViewAdapter(Activity activity, List<?> items, int numColumns) {
            super(activity, items, numColumns);
            this.activity = activity;
            this.items = items;
        }

        /**
         * Counts the tokens, so the grid shows one cell per entry in arrayList.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Binds one cell, reusing a recycled view's ViewHolder, and attaches fresh listeners on
         * every call so they capture the cell's current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyProfilePhotosActivity.GridViewAdapter.ViewHolder mViewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.myphotos_row, null);
                mViewHolder = new MyProfilePhotosActivity.GridViewAdapter.ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyProfilePhotosActivity.GridViewAdapter.ViewHolder) convertView.getTag();
            }
            // An ord of "1" marks the main photo: it gets the filled star and its delete button is
            // hidden, so it cannot be removed from the grid.
            if (imageUriList.get(position).getOrd().equals("1")) {
                mViewHolder.iv_star.setImageResource(R.drawable.ic_star);
                mViewHolder.ll_add.setVisibility(View.GONE);
            } else {
                mViewHolder.iv_star.setImageResource(R.drawable.ic_un_star);
                mViewHolder.ll_add.setVisibility(View.VISIBLE);
            }
            int img_display_count = arrayList.size();
            if (imageUriList.size() > 0) {
                // Only positions that hold a photo load an image with a delete icon; any other
                // position shows the add icon and no image.
                if (position <= imageUriList.size() - 1) {
                    // Loads the image without animation and shows the default profile drawable if
                    // the load fails.
                    Glide.with(activity).load(imageUriList.get(position).getFileName()).dontAnimate().error(R.drawable.profile).into(mViewHolder.iv_photo);
                    mViewHolder.iv_photo.setVisibility(View.VISIBLE);
                    mViewHolder.iv_addordelete.setImageResource(R.drawable.ic_cancel);
                } else {
                    mViewHolder.iv_photo.setVisibility(View.GONE);
                    mViewHolder.iv_addordelete.setImageResource(R.drawable.ic_add);
                }
            } else {
                mViewHolder.iv_photo.setVisibility(View.GONE);
                mViewHolder.iv_addordelete.setImageResource(R.drawable.ic_add);
            }
            mViewHolder.ll_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is refused for the main photo and when only one photo is left; for
                    // example, with a single photo the toast fires and nothing is sent.
                    if (position < imageUriList.size()) {
                        if (imageUriList.size() != 1) {
                            if (imageUriList.get(position).getOrd().equals("1")) {
                                utility.toastMessage(MyProfilePhotosActivity.this, "You can't able to delete main profile picture");
                                utility.toastMessage(MyProfilePhotosActivity.this, "Please set other picture as main picture, then delete");
                            } else {
                                // Queues exactly one id before each delete call.
                                al_img_ids.add(imageUriList.get(position).getId());
                                deleteUserPics(position);
                            }
                        } else {
                            utility.toastMessage(MyProfilePhotosActivity.this, "One Profile Picture is needed");
                        }
                    }
                }
            });
            mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a photo that is not main makes it the main one; tapping the main
                    // photo does nothing.
                    if (!imageUriList.get(position).getOrd().equals("1")) {
                        defaultUserPic(imageUriList.get(position).getId());
                    }
                }
            });
            // ll_main takes the touch, so the grid's own long press never fires: it starts the drag here.
            mViewHolder.ll_main.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    gv_my_photos.startEditMode(position);
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Holds the cell's child views so a recycled cell skips repeated findViewById lookups.
         */
        private class ViewHolder {
            LinearLayout ll_add;
            ImageView iv_photo;
            ImageView iv_addordelete;
            LinearLayout ll_main;
            ImageView iv_star;

            private ViewHolder(View view) {
                ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
                iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                iv_addordelete = (ImageView) view.findViewById(R.id.iv_addordelete);
                ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
                iv_star = (ImageView) view.findViewById(R.id.iv_star);
            }

            void build(String user) {
            }
        }
    }

}
