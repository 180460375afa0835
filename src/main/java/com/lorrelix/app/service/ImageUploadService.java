/*
 * Uploads lists of image files to the server one request at a time, and can ask the server to
 * trigger a push notification. Static start methods put an action and extras on an Intent, set the
 * shared static session manager, and start the service; onHandleIntent routes each action to a
 * handler. An upload handler starts only the first image, and each Retrofit callback then advances
 * the shared counter and starts the next one, so the batch fields are shared across callbacks.
 * Match uploads report progress through notifications, while profile uploads report completion
 * through local broadcasts.
 */
package com.lorrelix.app.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;

import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.activity.NotificationsActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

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
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ImageUploadService extends IntentService {

    /**
     * Action strings route Intents from the start methods to onHandleIntent, so each value must
     * match in both places.
     */
    private static final String ACTION_USER_IMG_UP = "com.spritzsf.skraggz.service.action.user_upload_image";
    private static final String ACTION_IMG_UPLOAD = "com.spritzsf.skraggz.service.action.upload_image";
    /**
     * Extra keys for match uploads only; profile uploads use the literal key "al_image_path"
     * instead.
     */
    private static final String EXTRA_PARAM1 = "match_id";
    private static final String EXTRA_PARAM2 = "imageList";

    /**
     * Static, and assigned only by the start methods; every request reads its base URL and access
     * token from here, so the service has to be started through one of those methods.
     */
    static UserSessionManager userSessionManager;
    /**
     * Batch state shared by the callbacks: the image paths, their count, and the index of the
     * image being uploaded now. Starting a new batch overwrites all three.
     */
    ArrayList<String> al_image;
    int image_list_size;
    int count=0;

    private static final String ACTION_TRIGGER_NOTIFY="trigger_notify";

    /**
     * The name is given to the IntentService worker thread.
     */
    public ImageUploadService() {
        super("ImageUploadService");
    }


    public static void startActionImageUpload(Context context, String match_id, ArrayList<String> imagePath) {
        Intent intent = new Intent(context, ImageUploadService.class);
        intent.setAction(ACTION_IMG_UPLOAD);
        intent.putExtra(EXTRA_PARAM1, match_id);
        intent.putStringArrayListExtra(EXTRA_PARAM2, imagePath);

        // Assigned before startService so that the handlers find it set when the Intent arrives.
        userSessionManager=new UserSessionManager(context);
        context.startService(intent);
    }

    public static void startActionImgUploadUser(Context context, ArrayList<String> imagePath) {
        Intent intent = new Intent(context, ImageUploadService.class);
        intent.setAction(ACTION_USER_IMG_UP);
        intent.putStringArrayListExtra("al_image_path",imagePath);

        userSessionManager=new UserSessionManager(context);
        context.startService(intent);
    }

    public static void startActionNotifyTrigger(Context context) {
        Intent intent = new Intent(context, ImageUploadService.class);
        intent.setAction(ACTION_TRIGGER_NOTIFY);

        userSessionManager=new UserSessionManager(context);
        context.startService(intent);
    }

    /**
     * Intents with a null or unrecognised action do nothing. onHandleIntent returns as soon as the
     * first request is queued, and later images are started from the Retrofit callbacks.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_IMG_UPLOAD.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final ArrayList<String> param2 = intent.getStringArrayListExtra(EXTRA_PARAM2);
                handleActionUpload(param1, param2);
            }
            else if(ACTION_USER_IMG_UP.equals(action)){
                ArrayList<String> al_imagePaths=intent.getStringArrayListExtra("al_image_path");
                handleActionUserImgUp(al_imagePaths);
            }
            else if(ACTION_TRIGGER_NOTIFY.equals(action)){
                handlTriggerNotify();
            }
        }
    }

    /**
     * Resets the counter and stores the list before starting. An empty list sends no broadcast, no
     * notification and no request.
     */
    private void handleActionUpload(String match_id, ArrayList<String> al_image) {
        count=0;
        this.al_image=al_image;
        image_list_size=this.al_image.size();
        if (this.al_image.size() > 0) {
            // Broadcast locally before any image finishes, so listeners learn that the match
            // itself was added.
            Intent intent1 = new Intent("checkMatchServiceCompleted");
            String message = "Match added successfully, Pictures uploading...";
            intent1.putExtra("message", message);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
            sendNotification("Files Uploading...", "");
            // Only the first image is sent here; the rest are chained from the success and failure
            // callbacks of addMatchPic.
            addMatchPic(match_id, this.al_image.get(0));
        }
    }

    /**
     * Same pattern as match uploads, but without the opening broadcast or notification.
     */
    private void handleActionUserImgUp(ArrayList<String> al_image) {
        count=0;
        this.al_image=al_image;
        image_list_size=this.al_image.size();
        if (this.al_image.size() > 0) {
            addUserPic(this.al_image.get(0));
        }
    }

    private void handlTriggerNotify(){
        triggerNotify();
    }

    /**
     * Builds a new RestAdapter for each image and sends the match id and one file as a multipart
     * body. The callback advances count and recurses, so the images go strictly in order, one
     * request in flight at a time.
     */
    public void addMatchPic(final String match_id,String imagePath){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl())
                .build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.addMatchPic(userSessionManager.getUserAccesstoken(),attachFiles(match_id,imagePath), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                try {
                    // Only the first line of the body is read and parsed as JSON. A status of "1"
                    // updates the progress notification.
                    String res = new BufferedReader(new InputStreamReader(response2.getBody().in())).readLine();
                    JSONObject jsonObject=new JSONObject(res);
                    if (jsonObject.getString("status").equals("1")){
                        sendNotification("Pictures Uploading...",(count+2)+" pics uploaded");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Advances whether or not status is "1", and also when the reply cannot be read.
                count++;
                // More images are left, so the next path is taken from the shared list.
                if (count<image_list_size){
                    addMatchPic(match_id,al_image.get(count));
                }
                else {
                    count--;
                    sendNotification("Pictures Uploaded",(count+2)+" pics uploaded successfully");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed image is skipped and the next one started; if the last image fails, the
                // final notification reports the failure.
                count++;
                if (count<image_list_size){
                    addMatchPic(match_id,al_image.get(count));
                }
                else {
                    // Every failure of the last image reports no Internet connection, whatever the
                    // error was.
                    sendNotification("Pictures Upload Failed","There is no Internet Connection");
                }
            }
        });
    }

    /**
     * Profile upload: one file per request, chained through count exactly like addMatchPic, ending
     * in a "checkServiceCompleted" broadcast.
     */
    public void addUserPic(String imagePath){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl())
                .build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.addUserPic(userSessionManager.getUserAccesstoken(),attachFiles(imagePath), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                try {
                    String res = new BufferedReader(new InputStreamReader(response2.getBody().in())).readLine();
                    JSONObject jsonObject=new JSONObject(res);
                    // The branch is empty, so the server's status has no effect on whether the
                    // chain continues.
                    if (jsonObject.getString("status").equals("1")){
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                count++;
                if (count<image_list_size){
                    addUserPic(al_image.get(count));
                }
                else {
                    // Sent after the last image's reply, even one that cannot be read; a network
                    // failure of the last image sends a failure message instead.
                    Intent intent1 = new Intent("checkServiceCompleted");
                    String message = "Profile pictures added successfully";
                    intent1.putExtra("message", message);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed image is skipped and the chain moves on, as in addMatchPic.
                count++;
                if (count<image_list_size){
                    addUserPic(al_image.get(count));
                }
                else {
                    Intent intent1 = new Intent("checkServiceCompleted");
                    intent1.putExtra("message", "There is no Internet Connection");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
                }
            }
        });
    }

    /** attach single image as body of request */
    private MultipartTypedOutput attachFiles(String imagePath) {
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("profile_picture[]",makeFile(imagePath));
        return multipartTypedOutput;
    }

    /** attach match id and single image as body of request */
    private MultipartTypedOutput attachFiles(String match_id,String imagePath) {
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        // The match id is sent as a text part, followed by the file under the same part name that
        // the profile upload uses.
        multipartTypedOutput.addPart("match_id",new TypedString(match_id) );
        multipartTypedOutput.addPart("profile_picture[]",makeFile(imagePath));
        return multipartTypedOutput;
    }

    /**
     * Wraps the path with MIME type "image". The file is not opened or checked here.
     */
    private TypedFile makeFile(String path) {
        File file = new File(path);
        return new TypedFile("image", file);
    }

    /**
     * Builds a notification from the small and large custom layouts, both showing the same title
     * and message. Tapping it opens NotificationsActivity with the message as an extra.
     */
    public void setCustomNotification(String message){
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        RemoteViews mRemoteViewsbig=new RemoteViews(getPackageName(), R.layout.customnotificationbig);
        RemoteViews mRemoteViewssmall=new RemoteViews(getPackageName(), R.layout.customnotificationsmall);
        Intent intent=new Intent(getApplicationContext(), NotificationsActivity.class);
        intent.putExtra("contentfrom","Notify");
        intent.putExtra("message",message);
        PendingIntent pendingIntent=PendingIntent.getActivity(getApplicationContext(),0,intent,0);
        mRemoteViewssmall.setTextViewText(R.id.title,"Lorrelix");
        mRemoteViewsbig.setTextViewText(R.id.title,"Lorrelix");
        mRemoteViewssmall.setTextViewText(R.id.text,message);
        mRemoteViewsbig.setTextViewText(R.id.text,message);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_lorrelix)
                .setCustomContentView(mRemoteViewssmall)
                .setCustomBigContentView(mRemoteViewsbig)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        // Uses id 0, the same id as sendNotification, so each replaces the other.
        mNotifyManager.notify(0, mBuilder.build());
    }

    /**
     * Sends the access token and the stored push registration id. The reply is parsed, but nothing
     * acts on it, and failures are ignored.
     */
    public void triggerNotify(){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl())
                .build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.triggerPushNotification(userSessionManager.getUserAccesstoken(), userSessionManager.getRegIdFromPref(), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                try {
                    String res = new BufferedReader(new InputStreamReader(response2.getBody().in())).readLine();
                    JSONObject jsonObject=new JSONObject(res);
                    if (jsonObject.getString("status").equals("1")){
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Create and push the notification
     */
    public void sendNotification(String title, String text) {
        // Posts with fixed id 0, so every progress message replaces the previous one rather than
        // stacking up. Each post also plays the default notification sound.
        Intent resultIntent = new Intent(getApplicationContext(), MyService.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                getApplicationContext(),
                0 /* Request code */,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT);


        Uri defaultSoundUri_message = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mNotifyBuilder;
        NotificationManager mNotificationManager;
        mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(defaultSoundUri_message)
                .setSmallIcon(R.drawable.ic_lorrelix)
                .setContentIntent(resultPendingIntent);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds the notification and issues it.
        mNotificationManager.notify(0 /* Notification id */, mNotifyBuilder.build());
    }
}
