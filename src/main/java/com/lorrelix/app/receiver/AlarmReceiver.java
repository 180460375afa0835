/*
 * Handles a scheduled event alarm. It reads the event id from the intent, updates that event
 * through DatabaseHandler, then starts ImageUploadService's notify-trigger action.
 * sendNotification posts a notification that opens NotificationsActivity. It uses the context
 * field set by onReceive, so it works only after onReceive has run on the same instance.
 */
package com.lorrelix.app.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.lorrelix.app.R;
import com.lorrelix.app.activity.NotificationsActivity;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.service.ImageUploadService;

public class AlarmReceiver extends BroadcastReceiver {
    DatabaseHandler databaseHandler;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        databaseHandler = new DatabaseHandler(context);
        // Defaults to 1 when the extra is absent; BootClassReceiver stores it as an int.
        int id = intent.getIntExtra("event_id", 1);
        // The id is passed as a string, so 7 becomes "7".
        databaseHandler.updateEventItem("" + id);

        ImageUploadService.startActionNotifyTrigger(context);
    }

    public void sendNotification(String title, String messageBody) {
        Intent i = new Intent(context, NotificationsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent once, so after one tap the notification
        // cannot launch the activity again.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context).setContentTitle(title)
                .setContentText(messageBody).setAutoCancel(true)
                .setSound(defaultSoundUri).setSmallIcon(R.drawable.ic_lorrelix)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is fixed, so each new notification replaces the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
