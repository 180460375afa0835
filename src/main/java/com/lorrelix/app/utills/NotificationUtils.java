package com.lorrelix.app.utills;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lorrelix.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Posts push messages as notifications, on the same channel and id as
 * MyFirebaseMessagingService.sendNotification, so each one replaces the one before.
 */
public class NotificationUtils {

    private static final String NOTIFICATION_CHANNEL_ID = "10011";
    private static final int NOTIFICATION_ID = 100;

    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The notification opens intent. timeStamp is the server's "yyyy-MM-dd HH:mm:ss"; one that
     * does not parse shows the current time. An empty message posts nothing.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        if (TextUtils.isEmpty(message))
            return;

        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                mContext,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSmallIcon(getNotificationIcon())
                .setWhen(getTimeMilliSec(timeStamp))
                .setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(notificationManager);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * The image is not fetched: the notification carries the text only.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * True unless one of this app's processes is running in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null)
            return true;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private int getNotificationIcon() {
        // From Lollipop small icons are drawn from their alpha only, so the white silhouette is
        // used there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notify_icon : R.drawable.ic_lorrelix;
    }

    private void createNotificationChannel(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Lorrelix_Channel", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Notifies user");
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private long getTimeMilliSec(String timeStamp) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
