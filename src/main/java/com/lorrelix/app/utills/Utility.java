package com.lorrelix.app.utills;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.R;
import com.lorrelix.app.activity.MyAccountActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers, used through `new Utility()` except checkStoragePermission.
 *
 * Dates come in four forms: the server's "yyyy-MM-dd HH:mm:ss", the birthday kept in the session
 * and shown on screen "MMM dd, yyyy" (for example "Jun 05, 1990"), the date picker's "d/M/yyyy"
 * and the dob sent to the server "yyyy-MM-dd". Month names are always English, so the session
 * value reads back the same whatever the device language. A value that does not parse gives "".
 */
public class Utility {

    /**
     * Every caller's onRequestPermissionsResult handles this code as "all requested permissions
     * granted" and then resumes the action it saved.
     */
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 20076;

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_DATE = "MMM dd, yyyy";
    private static final String SLASH_DATE = "d/M/yyyy";
    private static final String HYPHEN_DATE = "yyyy-MM-dd";

    /**
     * Longest side, in pixels, that reduceFileSize keeps at most.
     */
    private static final int REDUCED_IMAGE_MAX_SIDE = 1024;

    /**
     * True when both storage permissions are granted. Otherwise they are requested and false is
     * returned; the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static boolean checkStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_REQUEST_CODE);
        return false;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps the soft keyboard closed when the screen opens, even if a text field takes focus.
     */
    public void hideKeyboardWhileOpeningActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * True when a value with the same body id is already among the chosen ones.
     */
    public boolean isValueSelected(ArrayList<UserAboutMeSectionBodyItem> selected, UserAboutMeSectionBodyItem item) {
        for (UserAboutMeSectionBodyItem selectedItem : selected) {
            if (selectedItem.getBody_id().equals(item.getBody_id())) {
                return true;
            }
        }
        return false;
    }

    public boolean checkValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void gotoMyAccountActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyAccountActivity.class));
    }

    /**
     * Stays until acted on. RETRY opens the screen afresh when the network is back, which runs
     * the loading its onCreate does, or shows the bar again while still offline.
     */
    public void showSnackbarForNoInternet(final Activity activity, final View view) {
        Snackbar.make(view, "No Internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNetworkAvailable(activity)) {
                            activity.recreate();
                        } else {
                            showSnackbarForNoInternet(activity, view);
                        }
                    }
                })
                .show();
    }

    /**
     * A notice only, with no action.
     */
    public void showSnackbarForNoInternetNormal(Activity activity, View view) {
        Snackbar.make(view, "No Internet connection!", Snackbar.LENGTH_LONG).show();
    }

    public void changeStatusBarBlackColor(Activity activity) {
        changeStatusBarColor(activity, R.color.black);
    }

    public void changeStatusBarBlueColor(Activity activity) {
        changeStatusBarColor(activity, R.color.blueColor);
    }

    /**
     * setStatusBarColor needs API 21; below it the bar keeps the theme's colour.
     */
    private void changeStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * Server date-time to the session birthday form, e.g. "1990-06-05 00:00:00" to
     * "Jun 05, 1990". The server's unset value "0000-00-00 00:00:00" gives "".
     */
    public String YYYY_MM_DD_HH_MM_SS_to_MMM_DD_YYYY_date(String date) {
        return convertDate(date, SERVER_DATE_TIME, DISPLAY_DATE);
    }

    public String date_to_YYYY_MM_DD_HH_MM_SS(Date date) {
        return new SimpleDateFormat(SERVER_DATE_TIME, Locale.US).format(date);
    }

    /**
     * Date picker form to the session birthday form, e.g. "5/6/1990" to "Jun 05, 1990".
     */
    public String slash_to_string_date(String date) {
        return convertDate(date, SLASH_DATE, DISPLAY_DATE);
    }

    /**
     * Session birthday form to the date picker form, e.g. "Jun 05, 1990" to "5/6/1990".
     */
    public String string_to_slash_date(String date) {
        return convertDate(date, DISPLAY_DATE, SLASH_DATE);
    }

    /**
     * Session birthday form to the server dob, e.g. "Jun 05, 1990" to "1990-06-05".
     */
    public String string_to_hypen_date(String date) {
        return convertDate(date, DISPLAY_DATE, HYPHEN_DATE);
    }

    private String convertDate(String date, String fromPattern, String toPattern) {
        SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.US);
        from.setLenient(false);
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(from.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The number with its English suffix, e.g. 1 "1st", 2 "2nd", 3 "3rd", 11 "11th", 22 "22nd".
     */
    public String ordinal(int i) {
        String[] suffixes = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + suffixes[i % 10];
        }
    }

    /**
     * Writes a copy of the image, scaled down by a power of two until its longer side is at most
     * REDUCED_IMAGE_MAX_SIDE and saved as JPEG, into a new temporary file, and returns that file.
     * The original file is left as it is.
     */
    public File reduceFileSize(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not a readable image: " + file.getPath());
        }

        int scale = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / scale > REDUCED_IMAGE_MAX_SIDE) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Not a readable image: " + file.getPath());
        }

        File reduced = File.createTempFile("reduced_", ".jpg");
        FileOutputStream outputStream = new FileOutputStream(reduced);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } finally {
            outputStream.close();
            bitmap.recycle();
        }
        return reduced;
    }
}
