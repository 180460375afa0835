/*
 * Crops an image, passed in as a URI string, with a fixed-ratio CropIwaView and uploads the result
 * as the user's profile picture. The Add Photo tap saves the crop to a timestamped file under the
 * public pictures folder. When the crop-saved listener fires, the path goes to ImageUploadService
 * if the caller is ProfileActivity, or otherwise to addUserPic, which posts it as multipart. The
 * service route finishes through mMessageReceiver after a "checkServiceCompleted" local broadcast,
 * and the direct route finishes after a status of "1". backPressed returns the outcome to the
 * caller and finishes, and onDestroy drops the receiver.
 */
package com.lorrelix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.service.ImageUploadService;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;
import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public class CropImageActivity extends AppCompatActivity {

    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;

    @BindView(R.id.ll_profile_layout)
    LinearLayout ll_profile_layout;

    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;

    @BindView(R.id.bt_next)
    Button bt_next;

    @BindView(R.id.crop_view)
    CropIwaView cropIwaView;

    @BindView(R.id.iv_profile_image)
    ImageView iv_profile_image;

    /**
     * URI string of the image to crop, read from the "image" extra; an empty value leaves the crop
     * view without an image.
     */
    String image = "";
    Utility utility;
    UserSessionManager userSessionManager;
    CustomProgressDialog customProgressDialog;
    /**
     * Set on every Add Photo tap and read later by the save listener and backPressed, so it holds
     * the file of the most recent crop.
     */
    Uri cropped_uri;
    /**
     * Class name of the activity that started this one for a result. It stays empty when
     * getCallingActivity is null, and the direct upload route is then taken.
     */
    String from = "";
    String fb_image_path;
    boolean firstProfileAdded;
    /**
     * Paths handed to ImageUploadService; filled only on the ProfileActivity route.
     */
    ArrayList<String> al_image_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        StatusbarTextColor.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        userSessionManager = new UserSessionManager(CropImageActivity.this);
        customProgressDialog = new CustomProgressDialog(CropImageActivity.this);
        utility = new Utility();
        al_image_path = new ArrayList<String>();
        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_tb_title.setText("Add New Photo");
        bt_next.setText("Add Photo");
        if (getCallingActivity() != null) {
            Log.d("TAG", getCallingActivity().getClassName());
            from = getCallingActivity().getClassName();
        }
        Intent intent = getIntent();
        if (from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileActivity")) {
            // The fb_image and firstProfileAdded extras are read only on the ProfileActivity
            // route, which is also the only place they are used.
            fb_image_path = intent.getStringExtra("fb_image");
            firstProfileAdded = intent.getBooleanExtra("firstProfileAdded",false);
        }
        image = getIntent().getStringExtra("image");

        // getStringExtra gives null when the extra is absent, so the caller must always pass
        // "image".
        if (!image.equals("")) {
            cropIwaView.setImageUri(Uri.parse(image));
        }
        // The profile image view is hidden, but Glide still loads the saved picture into it. It
        // uses the network URL when online and the offline copy otherwise, falling back to the
        // profile drawable on error.
        iv_profile_image.setVisibility(View.GONE);
        if (utility.isNetworkAvailable(CropImageActivity.this)) {
            if (!userSessionManager.getuserProfilePic().equals("")) {
                Glide.with(getApplicationContext()).load(userSessionManager.getuserProfilePic()).error(R.drawable.profile).into(iv_profile_image);
            }
        } else {
            if (!userSessionManager.getUserOfflineProfile().equals("")) {
                Glide.with(getApplicationContext()).load(userSessionManager.getUserOfflineProfile()).dontAnimate().error(R.drawable.profile).into(iv_profile_image);
            }
        }
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The file is named from the current second, so two taps within the same second
                // target the same file. Without the pictures folder there is nowhere to save it.
                File mediaFile = getOutputMediaFile();
                if (mediaFile == null) {
                    utility.toastMessage(CropImageActivity.this, "Could not save the cropped image");
                    return;
                }
                cropped_uri = Uri.fromFile(mediaFile);
                // Output is PNG within 272 x 345 with quality 100.
                cropIwaView.crop(new CropIwaSaveConfig.Builder(cropped_uri)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setSize(272, 345)
                        .setQuality(100) // 0-100
                        .build());

                // The dialog stays up until an upload callback, the receiver or the error listener
                // dismisses it.
                customProgressDialog.showDialog();

                if (cropped_uri != null) {
                    // The crop is saved in the background and reported on this thread afterwards,
                    // so it is uploaded only once it is written.
                    cropIwaView.setCropSaveCompleteListener(new CropIwaView.CropSaveCompleteListener() {
                        @Override
                        public void onCroppedRegionSaved(Uri bitmapUri) {
                            // If the activity finished while the crop was saved, no upload is started.
                            if (!isFinishing()) {
                                if (from.equalsIgnoreCase("com.lorrelix.app.activity.ProfileActivity")) {
                                    // Unless a first profile picture was already added, a
                                    // non-empty fb_image path is uploaded ahead of the crop. For
                                    // example, firstProfileAdded false with fb_image "/a.jpg"
                                    // gives the list ["/a.jpg", crop path].
                                    if (!firstProfileAdded && !fb_image_path.equals("")) {
                                        al_image_path.add(fb_image_path);
                                    }
                                    al_image_path.add(cropped_uri.getPath());
                                    // The receiver is registered before the service starts, so its
                                    // completion broadcast cannot be missed; onDestroy unregisters
                                    // it.
                                    LocalBroadcastManager.getInstance(CropImageActivity.this).registerReceiver(
                                            mMessageReceiver, new IntentFilter("checkServiceCompleted"));
                                    ImageUploadService.startActionImgUploadUser(CropImageActivity.this, al_image_path);
                                } else {
                                    addUserPic(cropped_uri.getPath());
                                }
                            }
                        }
                    });
                    cropIwaView.setErrorListener(new CropIwaView.ErrorListener() {
                        @Override
                        public void onError(Throwable e) {
                            customProgressDialog.dismissDialog();
                            utility.toastMessage(CropImageActivity.this, "Could not save the cropped image");
                        }
                    });
                }
            }
        });
        // The crop frame keeps a 340:272 width-to-height ratio. The second overlay call turns
        // dynamic crop off, so the user cannot resize the frame.
        cropIwaView.configureOverlay()
                .setAspectRatio(new AspectRatio(340, 272))
                .apply();

        cropIwaView.configureOverlay()
                .setDynamicCrop(false)
                .apply();

    }

    /**
     * Returns null if the directory cannot be created. Otherwise it returns a path of the form
     * LorrelixPictures/IMG_yyyyMMdd_HHmmss.jpg under the public pictures directory; the file itself
     * is not created here.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "LorrelixPictures");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    /**
     * Used after a successful direct upload to remove the local crop. A missing file is skipped,
     * and a failed delete is only logged.
     */
    public void deleteImageFile(String url) {
        File fdelete = new File(url);
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                Log.i("file Deleted :", url);
            } else {
                Log.i("file not Deleted :", url);
            }
        }
    }

    /**
     * Posts the file at url as a multipart body with the stored access token; the dialog is
     * dismissed in both callbacks.
     */
    public void addUserPic(final String url) {
        RetrofitAPI loginAPI = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build().create(RetrofitAPI.class);
        loginAPI.addUserPic(userSessionManager.getUserAccesstoken(), attachFiles(url), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                customProgressDialog.dismissDialog();
                BufferedReader reader;
                String output;
                try {
                    // The first line of the body is parsed as JSON. Only status "1" deletes the
                    // local file and finishes with profile_pic_added true; any other status leaves
                    // the screen open with nothing shown.
                    reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    output = reader.readLine();
                    JSONObject jsonObject = new JSONObject(output);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        deleteImageFile(url);
                        backPressed(true);
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Every RetrofitError is logged and reported to the user as a missing connection.
                Log.e("Api Error",""+error.toString());
                utility.toastMessage(CropImageActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });
    }

    /**
     * Wraps the file in a single part named "profile_picture[]", sent with the MIME type "image"
     * that makeFile sets.
     */
    private MultipartTypedOutput attachFiles(String path) {
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("profile_picture[]", makeFile(path));
        return multipartTypedOutput;
    }

    private TypedFile makeFile(String path) {
        File toUpload = new File(path);
        return new TypedFile("image", toUpload);
    }

    /**
     * The result is always RESULT_OK, and callers tell an added picture from a cancel by the
     * profile_pic_added extra. The path extra comes only with true, and cropped_uri has been set
     * by the Add Photo tap before any caller passes true.
     */
    public void backPressed(boolean profile_pic_added) {
        Intent i = new Intent();
        i.putExtra("profile_pic_added", profile_pic_added);
        if (profile_pic_added) {
            i.putExtra("profile_pic_path", cropped_uri.getPath());
        }
        setResult(RESULT_OK, i);
        finish();
    }


    /**
     * Answers the service's completion broadcast. Whatever the message says, it dismisses the
     * dialog, shows the message and finishes as if the picture was added.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String message = intent.getStringExtra("message");
            customProgressDialog.dismissDialog();
            utility.toastMessage(CropImageActivity.this, message);
            backPressed(true);
        }
    };

    /**
     * Back, including the toolbar back layout, finishes with profile_pic_added false.
     */
    @Override
    public void onBackPressed() {
        backPressed(false);
    }

    @Override
    protected void onDestroy() {
        // The receiver registered for an upload through ImageUploadService goes with the screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
