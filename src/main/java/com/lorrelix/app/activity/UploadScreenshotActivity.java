/*
 * Lets the user pick a gallery image, crop it to a fixed box, and then either upload it for a
 * matched item or return its path to the caller. Once storage permission is confirmed, setData
 * keeps one MediaStore cursor over external images, newest first. ImageAdapter reads that cursor
 * to fill the grid, and realImgPath repeats the same query so that a grid position loads the same
 * row into the crop view. The next button saves the crop under the public pictures folder, and
 * with a matched_item extra addMatchPic uploads it. Every exit goes through backPressed, which
 * always returns RESULT_OK.
 */
package com.lorrelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.database.DatabaseHandler;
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

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class UploadScreenshotActivity extends AppCompatActivity {

    GridView sdcardImages;
    Button bt_next;
    CropIwaView cropIwaView;
    int selected_item = 0;
    ArrayList<Uri> al_uri;
    LinearLayout ll_back_layout,ll_profile_layout;
    TextView tv_tb_title;
    Uri selected_uri = null;
    /**
     * File URI for the current crop. It is set on each Add Photo tap before the crop starts, and
     * backPressed(true) reads it, so it must be non-null by then.
     */
    Uri cropped_uri;
    CustomProgressDialog customProgressDialog;
    /**
     * Null when the caller passed no matched_item extra. This alone decides whether a crop is
     * uploaded or only handed back to the caller.
     */
    MatchedItem matchedItem;
    UserSessionManager userSessionManager;
    /**
     * Shared with ImageAdapter for the row count and image paths. Only setData assigns it, so the
     * grid adapter cannot be installed before setData has run.
     */
    private Cursor cursor;
    private int columnIndex;
    Utility utility;
    String filePath = "";
    /**
     * Overwritten by every getView call with the path of the row just bound, so it does not
     * reflect the user's selection.
     */
    String realFilePath = "";
    /**
     * Path of the image currently loaded in the crop view. Empty means nothing has been loaded
     * yet: the Add Photo tap then does nothing, and the first grid row is allowed to select
     * itself.
     */
    String sel_file_path = "";
    DatabaseHandler databaseHandler;
    ImageView iv_profile_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_screenshot);
        StatusbarTextColor.setStatusBarLightMode(this);
        al_uri = new ArrayList<Uri>();
        utility = new Utility();
        databaseHandler = new DatabaseHandler(this);
        userSessionManager = new UserSessionManager(this);
        customProgressDialog = new CustomProgressDialog(this);
        sdcardImages = (GridView) findViewById(R.id.gridView1);
        bt_next = (Button) findViewById(R.id.bt_next);
        cropIwaView = (CropIwaView) findViewById(R.id.crop_view);
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
        ll_profile_layout = (LinearLayout) findViewById(R.id.ll_profile_layout);
        tv_tb_title = (TextView) findViewById(R.id.tv_tb_title);
        iv_profile_image = (ImageView)findViewById(R.id.iv_profile_image);
        tv_tb_title.setText("Add New Photo");
        bt_next.setText("Add Photo");
        // Read once here and not reassigned later, so the choice between uploading and returning
        // is fixed for the life of this screen.
        matchedItem = (MatchedItem) getIntent().getSerializableExtra("matched_item");

        // Without permission here, the grid is filled later, and only if
        // onRequestPermissionsResult reports a grant.
        if(Utility.checkStoragePermission(this)) {
            setData();
        };

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });


        ll_profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UploadScreenshotActivity.this, MyAccountActivity.class);
                startActivity(intent);
            }
        });

        // Online, the avatar comes from the session's remote URL; offline, it comes from the
        // stored offline copy. An empty value in either case leaves the view untouched.
        if(utility.isNetworkAvailable(this)){
            if (!userSessionManager.getuserProfilePic().equals("")) {
                Glide.with(getApplicationContext())
                        .load(userSessionManager.getuserProfilePic())
                        .error(R.drawable.profile)
                        .into(iv_profile_image);
            }
        }
        else{
            if (!userSessionManager.getUserOfflineProfile().equals("")) {
                Glide.with(getApplicationContext())
                        .load(userSessionManager.getUserOfflineProfile())
                        .dontAnimate()
                        .error(R.drawable.profile)
                        .into(iv_profile_image);
            }
        }


        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty path means no image ever reached the crop view, so the tap is
                    // ignored.
                    if(!sel_file_path.equals("")) {
                        // Without the pictures folder there is nowhere to save the crop.
                        File mediaFile = getOutputMediaFile();
                        if (mediaFile == null) {
                            utility.toastMessage(UploadScreenshotActivity.this, "Could not save the cropped image");
                            return;
                        }
                        cropped_uri = Uri.fromFile(mediaFile);
                        // Saved as PNG within 272x345. Bitmap.compress ignores the quality setting for
                        // PNG.
                        cropIwaView.crop(
                                new CropIwaSaveConfig.Builder(cropped_uri)
                                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                                        .setSize(272, 345)
                                        .setQuality(100)
                                        .build()
                        );
                        // The crop is saved in the background and reported on this thread
                        // afterwards. With a matched item it is then uploaded. Without one, the
                        // crop path then goes back to the caller with profile_pic_edited set to true.
                        if (matchedItem != null) {
                            if (cropped_uri != null) {
                                customProgressDialog.showDialog();
                                cropIwaView.setCropSaveCompleteListener(new CropIwaView.CropSaveCompleteListener() {
                                    @Override
                                    public void onCroppedRegionSaved(Uri bitmapUri) {
                                        if (!isFinishing()) {
                                            addMatchPic(cropped_uri.getPath());
                                        }
                                    }
                                });
                                cropIwaView.setErrorListener(new CropIwaView.ErrorListener() {
                                    @Override
                                    public void onError(Throwable e) {
                                        customProgressDialog.dismissDialog();
                                        utility.toastMessage(UploadScreenshotActivity.this, "Could not save the cropped image");
                                    }
                                });

                            } else {
                                utility.toastMessage(UploadScreenshotActivity.this, "Please select the image");
                            }
                        } else {
                            if (cropped_uri != null) {
                                cropIwaView.setCropSaveCompleteListener(new CropIwaView.CropSaveCompleteListener() {
                                    @Override
                                    public void onCroppedRegionSaved(Uri bitmapUri) {
                                        backPressed(true);
                                    }
                                });
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Two separate overlay configurations are applied in turn: the first sets a 340:272 ratio,
        // and the second turns dynamic crop off.
        cropIwaView.configureOverlay()
                .setAspectRatio(new AspectRatio(340, 272))
                .apply();

        cropIwaView.configureOverlay()
                .setDynamicCrop(false)
                .apply();
    }

    /**
     * Creates Pictures/LorrelixPictures in public external storage if needed, and returns null when
     * that fails. The name has one-second resolution, so two crops in the same second share a
     * file.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "LorrelixPictures");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is IMG_ followed by the yyyyMMdd_HHmmss timestamp, so a crop made at 14:05:09
        // ends in _140509.jpg.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    /**
     * Re-queries MediaStore with the same projection and _ID DESC order as setData, so position n
     * here is the same image as grid cell n. The row's DATA path becomes sel_file_path and is
     * loaded into the crop view after the cursor is closed.
     */
    public void realImgPath(int position) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor newcursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,MediaStore.Images.Media._ID + " DESC");
        int column_index = newcursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        newcursor.moveToPosition(position);
         sel_file_path = newcursor.getString(column_index);
        newcursor.close();

        cropIwaView.setImageUri(Uri.fromFile(new File(sel_file_path)));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first result is checked. If the user denies with "don't ask again" on
            // Android M and above, they are pointed to Settings. A plain denial is silent, and
            // empty arrays from an interrupted request do nothing.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setData();
                }
                else if (permissions.length > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])){
                        Toast.makeText(this,"Go to Settings and Grant the permission to use this feature.",Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // This label differs from 123, since two equal case labels would not compile. Every
            // result must be granted. Any denial shows a toast and leaves through onBackPressed,
            // which returns profile_pic_edited false, and empty arrays do nothing.
            case Utility.STORAGE_PERMISSION_REQUEST_CODE:
                if(permissions.length > 0 && grantResults.length >0){
                    boolean storage_permission = true;
                    for(int i = 0; i < grantResults.length; i++){
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            storage_permission = false;
                        }
                    }
                    if(storage_permission){
                        setData();
                    }
                    else{
                        utility.toastMessage(UploadScreenshotActivity.this,"Please grant the permission to use the feature.");
                        onBackPressed();
                    }
                }

        }
    }

    /**
     * Removes the uploaded crop from disk. A missing file is skipped, and a failed delete is only
     * logged, never shown to the user.
     */
    public void deleteImageFile(String file_path){
        File file=new File(file_path);
        boolean deleted = file.exists();
        if(deleted){
            deleted = file.delete();
            if(deleted){
                Log.i("file Deleted :",file_path);
            } else{
                Log.i("file not Deleted :",file_path);
            }
        }
    }

    /**
     * Replaces the shared cursor and installs a fresh ImageAdapter, so a second call, such as
     * after a later grant, rebuilds the grid from a new query.
     */
    public void setData() {
        Log.i("setDate: ","");
        String[] projection = {MediaStore.MediaColumns.DATA};
        cursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,MediaStore.Images.Media._ID + " DESC");

        sdcardImages.setAdapter(new ImageAdapter(this));

    }

    /**
     * Called from the crop-saved listener with the saved file's path. It builds a Retrofit client
     * for the session's base URL and posts the access token together with the multipart body from
     * attachFiles.
     */
    public void addMatchPic(final String image) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl())
                .build();
        RetrofitAPI api = adapter.create(RetrofitAPI.class);
        api.addMatchPic(userSessionManager.getUserAccesstoken(), attachFiles(matchedItem.getId(), image), new retrofit.Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                customProgressDialog.dismissDialog();

                BufferedReader reader = null;
                String output = "";
                try {
                    // Only the first line of the body is read, so the JSON must arrive on one
                    // line. Status "1" deletes the local crop and returns true to the caller. Any
                    // other status only dismisses the dialog and leaves the screen open for
                    // another try.
                    reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    output = reader.readLine();
                    JSONObject jobj = new JSONObject(output);
                    if (jobj.getString("status").equals("1")) {
                        deleteImageFile(image);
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
                // Every RetrofitError lands here, HTTP error responses included, and each one is
                // reported as a missing connection.
                Log.e("Api Error", "" + error.toString());
                utility.toastMessage(UploadScreenshotActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });
    }

    private TypedFile makeFile(String sourceUri) {

        File file = new File(sourceUri);
        TypedFile typedFile = new TypedFile("image", file);
        return typedFile;
    }

    /**
     * The body has two parts: match_id as text, and the file under profile_picture[] with the mime
     * type "image" set in makeFile.
     */
    private MultipartTypedOutput attachFiles(String matchid, String path) {
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("match_id", new TypedString(matchid));
        multipartTypedOutput.addPart("profile_picture[]", makeFile(path));
        return multipartTypedOutput;
    }

    /**
     * Both outcomes return RESULT_OK, so callers must read profile_pic_edited to tell a new
     * picture from a plain exit. With value true, cropped_uri must already be set, or getPath
     * throws a NullPointerException.
     */
    public void backPressed(boolean value) {
        Intent intent = new Intent();
        intent.putExtra("profile_pic_edited", value);
        if (value) {
            intent.putExtra("profile_pic_path", cropped_uri.getPath());
        }
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Replaces the system back behaviour without calling super. Back therefore also finishes
     * through backPressed(false) and never yields RESULT_CANCELED.
     */
    public void onBackPressed() {
        backPressed(false);
    }

    private class ImageAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater = null;

        public ImageAdapter(Context c) {
            this.context = c;
        }

        /**
         * Depends on setData having set cursor before this adapter was created.
         */
        public int getCount() {
            return cursor.getCount();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through ViewHolder and moves the shared cursor to position before
         * reading its path, so the cursor ends up on whichever row was bound last.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            Log.i("positio: ", position + "");
            if (inflater == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_list_row, null);
                holder = new ViewHolder();

                holder.iv_gall_pic = (ImageView) convertView.findViewById(R.id.iv_gall_pic);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //Using the determined position, get the cursor and
            //retrieve the filepath.
            cursor.moveToPosition(position);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            realFilePath = cursor.getString(columnIndex);

            Glide.with(getApplicationContext())
                    .load(realFilePath)
                    .dontAnimate()
                    .error(R.drawable.profile)
                    .into(holder.iv_gall_pic);
            // While nothing is chosen, binding the first (newest) row loads it into the crop view,
            // so the screen opens with an image ready. Once any image is selected, this no longer
            // fires.
            if (position == 0 && sel_file_path.equals("")) {
                realImgPath(position);
            }
            // Each click reads the path again through realImgPath instead of using realFilePath,
            // which may by then belong to another row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    realImgPath(position);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            ImageView iv_gall_pic;
        }

    }
}
