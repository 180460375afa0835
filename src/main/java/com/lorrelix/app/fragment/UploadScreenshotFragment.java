/*
 * Lets the user pick an image from the device's external media store and crop it to a fixed frame.
 * onCreateView inflates the layout and, if storage permission is already held, calls setData.
 * setData queries every image path, newest first, into the cursor field, which ImageAdapter then
 * reads to fill the grid. Row 0, or a tap on any row, calls realImgPath, which records that
 * image's path and loads it into the crop view. The next button saves the crop to a timestamped
 * file under public Pictures and, once it is saved, passes the original file and the cropped path
 * to AddNewMatchActivity.
 */
package com.lorrelix.app.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorrelix.app.R;
import com.lorrelix.app.activity.AddNewMatchActivity;
import com.lorrelix.app.utills.Utility;
import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UploadScreenshotFragment extends Fragment {
    View view;
    GridView sdcardImages;
    /**
     * Set by setData and read by ImageAdapter on every call, so setData must run before the grid
     * asks its adapter for anything.
     */
    private Cursor cursor;
    private int columnIndex;
    private int columnIndex_path;
    ImageView iv_main_pic;
    int selected_img_id, selected_item = 0;
    Uri selected_uri = null;
    /**
     * sel_file_path stays empty until realImgPath runs; the next button does nothing while it is
     * empty. realFilePath is overwritten by each row getView draws.
     */
    String realFilePath = "", sel_file_path = "";

    ArrayList<Uri> al_uri;
    CropIwaView cropIwaView;
    Button bt_next;
    /**
     * Set anew on each press of the next button and read later by the save listener.
     */
    Uri cropped_uri;
    private Cursor cursor_path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_upload_screenshot, container, false);

        al_uri = new ArrayList<>();
        sdcardImages = (GridView) view.findViewById(R.id.gridView1);
        iv_main_pic = (ImageView) view.findViewById(R.id.iv_main_pic);
        bt_next = (Button) view.findViewById(R.id.bt_next);
        cropIwaView = (CropIwaView) view.findViewById(R.id.crop_view);

        // Without the permission, setData is not called here and the grid has no adapter until
        // setData runs.
        if (Utility.checkStoragePermission(getActivity())) {
            setData();
        }
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!sel_file_path.equals("")) {
                        // Without the pictures folder there is nowhere to save the crop.
                        File mediaFile = getOutputMediaFile();
                        if (mediaFile == null) {
                            Toast.makeText(getActivity(), "Could not save the cropped image", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        cropped_uri = Uri.fromFile(mediaFile);
                        // Writes the crop to cropped_uri as a PNG within 272 by 345 at quality 100.
                        cropIwaView.crop(new CropIwaSaveConfig.Builder(cropped_uri)
                                .setCompressFormat(Bitmap.CompressFormat.PNG)
                                .setSize(272, 345)
                                .setQuality(100)
                                .build());
                        // The crop is saved in the background and reported on this thread
                        // afterwards; only then does it go on with the original.
                        if (cropped_uri != null) {
                            // The listener reads cropped_uri and sel_file_path when it fires, not
                            // when it is set, so it uses their values at that moment.
                            cropIwaView.setCropSaveCompleteListener(new CropIwaView.CropSaveCompleteListener() {
                                @Override
                                public void onCroppedRegionSaved(Uri bitmapUri) {
                                    ((AddNewMatchActivity) getActivity()).gotoNewMatchProfileScreen(Uri.fromFile(new File(sel_file_path)), cropped_uri.getPath());
                                }
                            });
                        }
                    }
                } catch (IllegalArgumentException ex) {
                    // Both handlers only print the trace, so a failure while cropping leaves the
                    // user on this screen with no message.
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Fixes the overlay at width 340 to height 272, a ratio of 1.25. The second
        // configureOverlay call then turns dynamic crop off, and each apply call commits its own
        // change.
        cropIwaView.configureOverlay()
                .setAspectRatio(new AspectRatio(340, 272))
                .apply();
        cropIwaView.configureOverlay()
                .setDynamicCrop(false)
                .apply();
        return view;
    }

    /**
     * Runs a fresh query with the same projection and order as setData, so position n is the same
     * image as grid row n. For example, 0 is the image with the highest _id. This holds only while
     * the store does not change between the two queries.
     */
    public void realImgPath(int position) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor_path = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
        int column_index_data = cursor_path.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // The position must be a valid row of this query; getString reads whatever row the cursor
        // is on.
        cursor_path.moveToPosition(position);
        sel_file_path = cursor_path.getString(column_index_data);
        // The local cursor shadows the field of the same name and is closed here. The cursor that
        // the grid uses is left open.
        cursor_path.close();

        // Replaces whatever image the crop view held; the next crop is taken from this image.
        cropIwaView.setImageUri(Uri.fromFile(new File(sel_file_path)));
    }

    /**
     * Returns null if Pictures/LorrelixPictures cannot be created. Names follow
     * IMG_yyyyMMdd_HHmmss.jpg, so two crops in the same second get the same name.
     */
    private static File getOutputMediaFile() {
        // mkdirs below also creates any missing parent folders. It returns false both on failure
        // and when the folder already exists, which is why exists is checked first.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LorrelixPictures");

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
     * never_ask_again picks the message: true points the user to Settings. Either way the
     * activity's back action then leaves this screen. A null argument would throw when unboxed.
     */
    public void storagePermissionDenied(Boolean never_ask_again) {
        if (never_ask_again) {
            Toast.makeText(getActivity(), "Go to Settings and Grant the permission to use this feature.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "Please grant the permission to use the feature.", Toast.LENGTH_SHORT).show();
        }
        getActivity().onBackPressed();
    }

    public void setData() {
        Log.i("setDate: ", "");
        String[] projection = {MediaStore.Images.Media.DATA};
        // Only the DATA column is fetched, ordered by _id descending so that the newest images
        // come first. The adapter's row count is this cursor's row count.
        cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
        sdcardImages.setAdapter(new ImageAdapter(getActivity()));
    }

    /**
     * Holds no data of its own; every call reads the outer cursor field and calls back into the
     * fragment.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return cursor.getCount();
        }

        /**
         * Item and id are both just the position, since the rows are addressed by cursor position.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            Log.i("positio: ", position + "");
            // The inflater is fetched on first use and reused for every later row.
            if (inflater == null)
                inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag, which saves the findViewById lookup
            // when a row is reused.
            if (view == null) {
                view = inflater.inflate(R.layout.gallery_list_row, null);
                holder = new ViewHolder();
                holder.iv_gall_pic = (ImageView) view.findViewById(R.id.iv_gall_pic);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Moves the shared cursor and, as a side effect, overwrites the realFilePath field
            // with this row's path.
            cursor.moveToPosition(position);
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            realFilePath = cursor.getString(columnIndex);
            // Glide loads the file path into the thumbnail and shows the profile drawable if
            // loading fails.
            Glide.with(getActivity()).load(realFilePath).dontAnimate().
                    error(R.drawable.profile).into(holder.iv_gall_pic);
            // Preselect the newest image when nothing has been chosen yet
            if (position == 0) {
                // getView can draw row 0 many times. This check stops those redraws from replacing
                // an image the user has already picked.
                if (sel_file_path.equals("")) {
                    realImgPath(position);
                }
            }


            // The listener captures this call's position, so a recycled row gets a new listener
            // for its new position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    realImgPath(position);
                }
            });

            return view;
        }

        public class ViewHolder {
            ImageView iv_gall_pic;
        }
    }

}
