/*
 * Turns incoming Firebase messages into local notifications. A notification payload goes through
 * handleNotification, and a data payload is converted to JSON and read for "title" and "message",
 * briefly waking the screen if it is off. Both paths end in sendNotification, which picks the tap
 * target by login state and creates the channel before posting with a fixed id. One message with
 * both payloads posts twice, and the second post replaces the first.
 */
package com.lorrelix.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.activity.NotificationsActivity;
import com.lorrelix.app.activity.SplashActivity;
import com.lorrelix.app.utills.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils notificationUtils;

    /**
     * Must match the id used in createNotificationChannel, or notifications on Android O and later
     * have no channel to post to.
     */
    final String NOTIFICATION_CHANNEL_ID = "10011";

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage == null)
            return;
        // The two payload checks are independent, so a message carrying both a notification and
        // data reaches sendNotification twice.
        if (remoteMessage.getNotification() != null) {
            try {
                Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
                handleNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The data map becomes a flat JSON object of string values, which
                // handleDataMessage reads by key.
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Both branches make the same call, so whether the app is in the background does not change
     * the outcome.
     */
    private void handleNotification(String title, String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            sendNotification(title, message);
        } else {
            sendNotification(title, message);
        }
    }

    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            sendNotification("", message);
        } else {
            sendNotification("", message);
        }
    }

    /**
     * A missing "title" or "message" throws JSONException, which is only logged, so no
     * notification is shown.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());
        try {
            String title = json.getString("title");
            String message = json.getString("message");
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(getApplicationContext().POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();
            PowerManager.WakeLock mWakeLock = null;
            // Only when the screen is off: a full wake lock turns the screen on, and a CPU lock
            // keeps the device awake. Each lock times out after 10000 ms.
            if (!isScreenOn) {
                mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Lorrelix::MyLock");
                mWakeLock.acquire(10000);
                PowerManager.WakeLock mCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Lorrelix::MyCpuLock");
                mCpuWakeLock.acquire(10000);
            }
            sendNotification(title, message);
            // Only the screen lock is released here; the CPU lock ends on its timeout.
            if (mWakeLock != null)
                mWakeLock.release();
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * An empty access token sends a tap to SplashActivity in a fresh task; otherwise a tap opens
     * NotificationsActivity.
     */
    public void sendNotification(String title, String message) {
        Log.i(TAG, "sendNotification: ");
        /**Creates an explicit intent for an Activity in your app**/
        Intent resultIntent;
        UserSessionManager userSessionManager = new UserSessionManager(getApplicationContext());
        if (userSessionManager.getUserAccesstoken().isEmpty()) {
            resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            resultIntent = new Intent(getApplicationContext(), NotificationsActivity.class);
        }
        // FLAG_ONE_SHOT lets the PendingIntent be used only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                getApplicationContext(),
                0 /* Request code */,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri_message = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri_message)
                .setSmallIcon(getNotificationIcon())
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel creation runs before every post; creating a channel that already exists with the
        // same settings does nothing.
        createNotificationChannel();
        // Builds the notification and issues it.
        mNotificationManager.notify(100 /* Notification id */, mNotifyBuilder.build());
    }

    /**
     * On Lollipop and later the ic_notify_icon drawable is used, and on older versions the app
     * icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notify_icon : R.drawable.ic_lorrelix;
    }

    /**
     * Runs only on Android O and later, where notifications need a registered channel. Errors are
     * printed and otherwise ignored.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Lorrelix_Channel";
            String description = "Notifies user";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            // Register the channel with the system.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            try {
                notificationManager.createNotificationChannel(mChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
