/*
 * Re-creates the event alarms after the device boots, since AlarmManager alarms do not survive a
 * restart. On either boot action it loads all stored DateEventItem rows and calls setalarm for
 * each, at the event's date. setalarm sends a wake-up broadcast to AlarmReceiver carrying the
 * event id. When no events are stored, the receiver disables itself instead.
 */
package com.lorrelix.app.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lorrelix.app.Model.DateEventItem;
import com.lorrelix.app.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class BootClassReceiver extends BroadcastReceiver {
    Context co;
    DatabaseHandler databaseHandler;
    /**
     * Starts empty, so when no events are stored the loops below run zero times.
     */
    ArrayList<DateEventItem> al_events = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        co = context;
        databaseHandler = new DatabaseHandler(co);
        // BOOT_COMPLETED and QUICKBOOT_POWERON are handled by identical code; any other action is
        // ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            Log.e("Boot_Completed","Boot_Completed RECEIVED");

            if (databaseHandler.getEventsCount() > 0) {
                al_events = databaseHandler.getAllEvents();
            } else {
                // No pending events: stop listening for boot broadcasts
                ComponentName receiver = new ComponentName(co, BootClassReceiver.class);
                PackageManager pm = co.getPackageManager();
                // DONT_KILL_APP keeps the app process running. The receiver stays disabled, and
                // gets no further boot broadcasts, until something enables it again.
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }

            for (int i = 0; i < al_events.size(); i++) {
                Calendar date = Calendar.getInstance();
                // The calendar starts at now and is then moved to the stored event time, which
                // becomes the alarm trigger.
                date.setTime(al_events.get(i).getDate());
                setalarm(date,al_events.get(i).getEvent_id());
            }
        }
        else if (intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
                Log.e("QUICKBOOT_POWERON","QUICKBOOT_POWERON RECEIVED");

            Log.i("Count:: ",""+databaseHandler.getEventsCount());

            // The count is queried a second time here; the value logged above is not reused.
            if (databaseHandler.getEventsCount() > 0) {
                al_events = databaseHandler.getAllEvents();
            } else {
                ComponentName receiver = new ComponentName(co, BootClassReceiver.class);
                PackageManager pm = co.getPackageManager();
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }

            for (int i = 0; i < al_events.size(); i++) {
                Calendar date = Calendar.getInstance();
                date.setTime(al_events.get(i).getDate());
                setalarm(date,al_events.get(i).getEvent_id());
            }
        }
    }

    public void setalarm(Calendar calendar, String id) {
        // The id must be a decimal string; "12" becomes 12, and a non-numeric id throws
        // NumberFormatException.
        int position = Integer.parseInt(id);
        Intent my_intent = new Intent(co, AlarmReceiver.class);
        my_intent.putExtra("event_id", position);
        // Using the event id as the request code gives each event its own PendingIntent. Events 3
        // and 5 get two separate alarms, and setting event 3 again replaces only its own alarm.
        PendingIntent pi = PendingIntent.getBroadcast(co, position, my_intent, 0);
        AlarmManager alarmManager = (AlarmManager) co.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. An event whose time has already
        // passed fires straight away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
    }
}
