/*
 * Robolectric tests of the after-date questionnaire that DatingHistoryActivity runs for a match,
 * and of what it sets off: date counts and scores on the server, archiving, the SMS card, calendar
 * events, alarms kept in the local database, re-arming at boot and push notifications. Before each
 * test the backend replacement is started, the app is launched, a fresh user signs up and a match
 * named Sam is created for that user over HTTP, which leaves app, token and matchId set for the
 * test. Tests drive the screens with clicks and then check the result three ways: on-screen text,
 * the server's JSON read back over plain HTTP, and Robolectric's shadows for alarms, dialogs,
 * started activities and notifications. The order in setup matters: the server must be up before
 * sign-up, and the token must be read before post, which sends it.
 */
package com.lorrelix.app.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.google.api.client.util.DateTime;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorrelix.app.Host;
import com.lorrelix.app.Model.DateEventItem;
import com.lorrelix.app.Model.GetMatchesListResponse;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.receiver.BootClassReceiver;
import com.lorrelix.app.service.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The questionnaire after a date (from a match), the date reminder chain, boot re-arming and pushes. */
@RunWith(RobolectricTestRunner.class)
public class DatingHistoryTest {

    private Context app;
    /**
     * Set in start(); token is the signed-up user's access token and authorizes every direct call
     * to the backend, and matchId is the id of the match made for this test.
     */
    private String token;
    private String matchId;

    @Before
    public void start() throws Exception {
        // Reuses a backend already listening on the port, so the sign-up and the HTTP helpers
        // below always have a server to talk to.
        Host.backend();
        app = RuntimeEnvironment.getApplication();
        // Runs the splash screen and opens whatever screen it starts; the returned screen is not
        // needed, only the state the launch leaves behind.
        Host.next(Host.launch());
        // The nanoTime suffix makes each run's email new, so a backend kept running across tests
        // never sees the same user twice.
        signUp("dh" + System.nanoTime() + "@example.com");
        // Read only after sign-up, which is what stores the token in the session.
        token = new UserSessionManager(app).getUserAccesstoken();
        // The capture group keeps only the digits of the reply's "id" field; for example a reply
        // containing "id":"17" gives "17".
        matchId = post("/add_new_match", "status=1&created_by=2&meeting_place=0&full_name=Sam&gender=2&score=0")
                .replaceAll(".*\"id\":\"([0-9]+)\".*", "$1");
    }

    @Test
    public void yesCountsADateAndTheMatchKeepsTheCount() throws Exception {
        // A first yes sets the count to 1; the match then gets the screen's result, so a second
        // visit asks about another date and a further yes raises the count to 2 on the server and
        // on screen.
        NewMatchActivity match = openMatch();
        DatingHistoryActivity dh = datingHistory(match);
        dh.findViewById(R.id.cv_yes).performClick();
        assertTrue(Host.waitFor(() -> text(dh, R.id.tv_date_count).equals("1")));
        dh.findViewById(R.id.ll_back_layout).performClick();
        dh.findViewById(R.id.ll_back_layout).performClick();
        // Hands the screen's result to the match as the platform would deliver it to
        // onActivityResult, so the match keeps the new count for the next questionnaire.
        shadowOf(match).receiveResult(dh.getIntent(), shadowOf(dh).getResultCode(), shadowOf(dh).getResultIntent());

        DatingHistoryActivity again = datingHistory(match);
        assertEquals("Have you gone on another date?", text(again, R.id.tv_dating_history_questions));
        again.findViewById(R.id.cv_yes).performClick();
        // Polled, because the count reaches the server by an asynchronous request.
        assertTrue(Host.waitFor(() -> serverMatch().getDate_count().equals("2")));
        assertTrue(Host.waitFor(() -> text(again, R.id.tv_date_count).equals("2")));
    }

    @Test
    public void changingTheFirstAnswerCountsTheDateOnceAndNoKeepsTheCount() throws Exception {
        // Going back and answering yes again to the first question must not count the same date
        // twice, so the result still carries "1".
        NewMatchActivity match = openMatch();
        DatingHistoryActivity dh = datingHistory(match);
        dh.findViewById(R.id.cv_yes).performClick();
        assertTrue(Host.waitFor(() -> text(dh, R.id.tv_date_count).equals("1")));
        answer(dh, R.id.ll_back_layout, R.id.cv_yes, R.id.ll_back_layout, R.id.ll_back_layout);
        assertEquals("1", shadowOf(dh).getResultIntent().getStringExtra("date_count"));
        shadowOf(match).receiveResult(dh.getIntent(), shadowOf(dh).getResultCode(), shadowOf(dh).getResultIntent());

        // One date so far: no keeps it (a second is time enough for a sent change), then back and yes makes two.
        DatingHistoryActivity again = datingHistory(match);
        answer(again, R.id.cv_no);
        long second = System.currentTimeMillis() + 1000;
        Host.waitFor(() -> System.currentTimeMillis() > second);
        assertEquals("1", serverMatch().getDate_count());
        answer(again, R.id.ll_back_layout, R.id.cv_yes);
        assertTrue(Host.waitFor(() -> serverMatch().getDate_count().equals("2") && text(again, R.id.tv_date_count).equals("2")));
    }

    @Test
    public void ratingSendsTheScoreAndTheMatchShowsIt() throws Exception {
        NewMatchActivity match = openMatch();
        DatingHistoryActivity dh = datingHistory(match);
        // Three yes answers lead to the four rating questions; all high makes the server score 5
        // and sets the screen's isScoreUpdated flag.
        answer(dh, R.id.cv_yes, R.id.cv_yes, R.id.cv_yes, R.id.cv_high, R.id.cv_high, R.id.cv_high, R.id.cv_high);
        assertTrue(Host.waitFor(() -> serverMatch().getScore().equals("5") && dh.isScoreUpdated));
        answer(dh, R.id.cv_yes, R.id.cv_no, R.id.cv_goback);
        shadowOf(match).receiveResult(dh.getIntent(), shadowOf(dh).getResultCode(), shadowOf(dh).getResultIntent());
        // A score of 5 is shown on the match as "50% match" once the result has been received.
        assertEquals("50% match", text(match, R.id.tv_score_count));
    }

    @Test
    public void smsCardOpensTheSmsApp() throws Exception {
        // No then yes is the path that reveals the SMS card; tapping it starts a view intent on
        // "sms:" with the app name as the body.
        DatingHistoryActivity dh = datingHistory(openMatch());
        answer(dh, R.id.cv_no, R.id.cv_yes);
        assertEquals(View.VISIBLE, dh.findViewById(R.id.ll_sms).getVisibility());
        dh.findViewById(R.id.cv_sms).performClick();
        Intent sms = shadowOf(dh).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:", sms.getDataString());
        assertEquals("Lorrelix", sms.getStringExtra("sms_body"));
    }

    @Test
    public void archiveTakesTheMatchOffTheDashboard() throws Exception {
        DatingHistoryActivity dh = datingHistory(openMatch());
        // Yes, no and then the archive card; the start of MainActivity is polled for because it
        // follows a server call.
        answer(dh, R.id.cv_yes, R.id.cv_no, R.id.cv_archieve);
        assertTrue(Host.waitFor(() -> shadowOf(dh).peekNextStartedActivity() != null));
        Intent main = shadowOf(dh).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("archieved", main.getStringExtra("goto"));
        // The match must leave the live list and appear in the archived list.
        assertFalse(get("/get_matches", token).contains("\"id\":\"" + matchId + "\""));
        assertTrue(get("/get_archived_matches", token).contains("\"id\":\"" + matchId + "\""));
    }

    @Test
    public void schedulingMakesEventDateAndAlarmWhoseFiringTriggersThePush() throws Exception {
        DatingHistoryActivity dh = datingHistory(openMatch());
        String account = "ann" + System.nanoTime() + "@example.com";
        // One account per run keeps earlier runs' events out of the count taken by events().
        Calendar at = tomorrowAt(19, 30);
        int before = events(account, at);
        schedule(dh, account, at);
        // The screen finishes only once the event, database row and alarm have been made.
        assertTrue(Host.waitFor(dh::isFinishing));

        assertEquals(before + 1, events(account, at));
        ScheduledAlarm alarm = shadowOf(alarmManager()).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm fires exactly at the chosen time, which works because tomorrowAt zeroes
        // seconds and milliseconds.
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        List<DateEventItem> stored = new DatabaseHandler(app).getAllEvents();
        assertEquals(1, stored.size());
        assertEquals(at.getTime(), stored.get(0).getDate());
        // The alarm's intent carries the stored event's id as an int, while the database item
        // holds it as a string, hence the "" + prefix.
        assertEquals(stored.get(0).getEvent_id(),
                "" + shadowOf(alarm.operation).getSavedIntent().getIntExtra("event_id", -1));

        // Firing the alarm by hand must remove the stored event and start work that asks the
        // server to push a reminder to this device's registration id.
        alarm.operation.send();
        assertTrue(Host.waitFor(() -> new DatabaseHandler(app).getEventsCount() == 0));
        // Runs the services the alarm's receiver started, since Robolectric does not run them by
        // itself.
        Host.runServices();
        // The push text gives the date in the server's date-time form, e.g. "2030-01-02 19:30:00".
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(at.getTime());
        String regId = new UserSessionManager(app).getRegIdFromPref();
        assertTrue(Host.waitFor(() -> pushMessage(regId) != null));
        assertEquals("You have a date with Sam on " + when + ".", pushMessage(regId));
    }

    @Test
    public void bootReArmsAStoredAlarm() throws Exception {
        DatingHistoryActivity dh = datingHistory(openMatch());
        Calendar at = tomorrowAt(19, 30);
        schedule(dh, "boot" + System.nanoTime() + "@example.com", at);
        assertTrue(Host.waitFor(dh::isFinishing));
        ScheduledAlarm before = shadowOf(alarmManager()).getNextScheduledAlarm();
        // Cancelling clears the alarm manager while the event stays in the database, which is what
        // a reboot leaves behind.
        alarmManager().cancel(before.operation);
        assertNull(shadowOf(alarmManager()).getNextScheduledAlarm());

        boot();
        ScheduledAlarm after = shadowOf(alarmManager()).getNextScheduledAlarm();
        assertEquals(at.getTimeInMillis(), after.getTriggerAtMs());
        // The re-armed alarm must point at the same stored event.
        assertEquals(shadowOf(before.operation).getSavedIntent().getIntExtra("event_id", -1),
                shadowOf(after.operation).getSavedIntent().getIntExtra("event_id", -1));
    }

    @Test
    public void bootWithoutStoredEventsSetsNoAlarmAndStopsListening() throws Exception {
        boot();
        assertNull(shadowOf(alarmManager()).getNextScheduledAlarm());
        // With nothing to re-arm, the boot receiver turns itself off in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootClassReceiver.class)));
    }

    @Test
    public void pushShowsANotificationThatOpensNotifications() throws Exception {
        // A data push with title and message must show a notification on channel "10011" that
        // opens NotificationsActivity.
        Notification shown = push(new Intent().putExtra("title", "Date reminder").putExtra("message", "Rate it now."));
        assertEquals("10011", shown.getChannelId());
        assertEquals("Date reminder", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rate it now.", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationsActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationPushWithNobodySignedInOpensSplash() throws Exception {
        // An empty access token stands for nobody signed in; the notification push then opens
        // SplashActivity instead.
        new UserSessionManager(app).setUserAccesstoken("");
        Notification shown = push(new Intent().putExtra("gcm.notification.title", "Hello")
                .putExtra("gcm.notification.body", "Come back"));
        assertEquals("10011", shown.getChannelId());
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void scoreIsTheRoundedMeanOfTheFiveAnswers() throws Exception {
        DatingHistoryActivity dh = datingHistory(openMatch());
        // SOMEWHAT 3 + not really 1 + need to see more 3 + finally 5 + not quite 1 = 13, 2.6 rounds to 3.
        answer(dh, R.id.cv_yes, R.id.cv_yes, R.id.cv_no, R.id.cv_low, R.id.cv_medium, R.id.cv_high, R.id.cv_low);
        assertTrue(Host.waitFor(() -> serverMatch().getScore().equals("3")));
    }

    @Test
    public void yesNoAnswersLeadToArchiveOnlyWhenTheDateWasNotGood() throws Exception {
        DatingHistoryActivity dh = datingHistory(openMatch());
        // The archive card shows for the answers that mean the date was not good and hides again
        // when the answer is changed back.
        View archive = dh.findViewById(R.id.ll_goback_archieve);
        answer(dh, R.id.cv_yes, R.id.cv_no);
        assertEquals("All good! Plenty of fish in the sea!", text(dh, R.id.tv_dating_history_questions));
        assertEquals(View.VISIBLE, archive.getVisibility());
        answer(dh, R.id.ll_back_layout, R.id.cv_yes, R.id.cv_yes, R.id.cv_high, R.id.cv_high, R.id.cv_high, R.id.cv_high);
        assertEquals(View.GONE, archive.getVisibility());
        answer(dh, R.id.cv_no);
        assertEquals(View.VISIBLE, archive.getVisibility());
        answer(dh, R.id.ll_back_layout, R.id.cv_yes);
        assertEquals(View.GONE, archive.getVisibility());
        answer(dh, R.id.cv_no);
        assertEquals(View.VISIBLE, archive.getVisibility());
        // The calendar row shows only after yes to the reminder question.
        assertEquals(View.GONE, dh.findViewById(R.id.ll_calendar).getVisibility());
        answer(dh, R.id.ll_back_layout, R.id.cv_yes);
        assertEquals(View.GONE, archive.getVisibility());
        assertEquals(View.VISIBLE, dh.findViewById(R.id.ll_calendar).getVisibility());
    }

    @Test
    public void aPastTimeOrNoNetworkSchedulesNothing() throws Exception {
        DatingHistoryActivity dh = datingHistory(openMatch());
        String account = "past" + System.nanoTime() + "@example.com";
        // Tomorrow at 00:00 less one day is today's midnight, a time already past whenever the
        // test runs.
        Calendar midnight = tomorrowAt(0, 0);
        midnight.add(Calendar.DAY_OF_MONTH, -1);
        int before = events(account, midnight);
        toReminder(dh);
        pickAccount(dh, account);
        pick(dh, midnight, 0, 0);
        // A past time is refused before any event or alarm is made.
        assertEquals("Invalid Date/Time", ShadowToast.getTextOfLatestToast());

        // A null active network makes the app see no connection, so tapping the row again must
        // stop at a toast.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        dh.findViewById(R.id.ll_calendar).performClick();
        assertEquals("There is no Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(dh.isFinishing());
        assertNull(shadowOf(alarmManager()).getNextScheduledAlarm());
        assertEquals(before, events(account, midnight));
    }

    // ------------------------------------------------------------------------------- helpers

    /** Opens the match as the dashboard does: its /get_matches item, started for a result. */
    private NewMatchActivity openMatch() throws Exception {
        // The item is fetched fresh from /get_matches so the screen starts with the server's
        // current fields.
        Intent intent = new Intent(app, NewMatchActivity.class).putExtra("matched_item", serverMatch());
        ActivityController<NewMatchActivity> controller = Robolectric.buildActivity(NewMatchActivity.class, intent);
        // Set before setup so the screen sees a caller during onCreate, as when it is started for
        // a result.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, MainActivity.class));
        return controller.setup().get();
    }

    /** Taps the match's dating-history button and opens the screen it starts for a result. */
    private DatingHistoryActivity datingHistory(NewMatchActivity match) {
        match.findViewById(R.id.bt_dating_history).performClick();
        ShadowActivity.IntentForResult started = shadowOf(match).getNextStartedActivityForResult();
        // Clears the application's list too, so later checks of started activities see only starts
        // made after this one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<DatingHistoryActivity> controller = Robolectric.buildActivity(DatingHistoryActivity.class, started.intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(match, NewMatchActivity.class));
        return controller.setup().get();
    }

    /** Taps the views in turn, idling the main looper after each. */
    private void answer(DatingHistoryActivity dh, int... ids) throws Exception {
        for (int id : ids) {
            dh.findViewById(id).performClick();
            // A condition that is already true idles the main looper once for 50 ms and returns,
            // letting posted work from the click run.
            Host.waitFor(() -> true);
        }
    }

    private void toReminder(DatingHistoryActivity dh) throws Exception {
        // Three yes answers, four high ratings and two more yes answers reach the reminder
        // question.
        answer(dh, R.id.cv_yes, R.id.cv_yes, R.id.cv_yes, R.id.cv_high, R.id.cv_high, R.id.cv_high, R.id.cv_high,
                R.id.cv_yes, R.id.cv_yes);
        assertEquals("Set a reminder?", text(dh, R.id.tv_dating_history_questions));
    }

    /** With a Google account on the device, taps the calendar row and picks it in the account picker. */
    private void pickAccount(DatingHistoryActivity dh, String account) {
        // With the permission and a Google-type account present, the row starts the account
        // picker, whose result is then given back with the account name as the picker would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(dh)).addAccount(new Account(account, "com.google"));
        dh.findViewById(R.id.ll_calendar).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(dh).getNextStartedActivityForResult();
        assertEquals(DatingHistoryActivity.REQUEST_ACCOUNT_PICKER, picker.requestCode);
        shadowOf(dh).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
    }

    /** Picks the day of at and the time in the date and time pickers that the row opened. */
    private void pick(DatingHistoryActivity dh, Calendar at, int hour, int minute) throws Exception {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based like DatePicker's, so they pass through unchanged.
        date.getDatePicker().updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker opens only after the date is confirmed, so it is waited for.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !time.isShowing());
    }

    /** Schedules the next date at that time through the questionnaire. */
    private void schedule(DatingHistoryActivity dh, String account, Calendar at) throws Exception {
        toReminder(dh);
        pickAccount(dh, account);
        pick(dh, at, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        // Adds the day first so month and year roll over, then sets the time with zero seconds;
        // for example run on the 31st of a month it gives the 1st of the next at 19:30:00.000.
        at.set(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /** How many events of the app's kind the account's calendar has at that time. */
    private static int events(String account, Calendar at) throws Exception {
        // Events are matched by their start dateTime in RFC 3339 form; the backend replacement
        // takes the account name as the bearer value to choose the calendar.
        String start = "\"start\":{\"dateTime\":\"" + new DateTime(at.getTime()).toStringRfc3339() + "\"";
        String list = get("/calendar/v3/calendars/primary/events", "Bearer " + account);
        // The -1 limit keeps a trailing empty piece, so the count of pieces less one is the count
        // of matches; two matches give three pieces and so 2.
        return list.split(Pattern.quote(start), -1).length - 1;
    }

    /** Delivers BOOT_COMPLETED to the receivers that the manifest names for it, as the platform does. */
    private void boot() throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // Exactly one manifest receiver must handle boot; it is made by its class name and called
        // directly.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, boot);
    }

    /** Delivers a push as the messaging platform does and returns the notification it shows. */
    private Notification push(Intent message) throws Exception {
        // The action and "from" extra make the intent look like a delivery from the messaging
        // platform.
        message.setAction("com.google.firebase.MESSAGING_EVENT").putExtra("from", "server");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Host.waitFor(() -> shadowOf(notifications).size() > 0));
        // Each test starts with no notifications, so the first one is the one this push showed.
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    private MatchedItem serverMatch() throws Exception {
        // Reads the list anew on every call, so polling in waitFor sees server updates; null when
        // the match is absent.
        for (MatchedItem item : new Gson().fromJson(get("/get_matches", token), GetMatchesListResponse.class).getResult()) {
            if (item.getId().equals(matchId)) return item;
        }
        return null;
    }

    /** The message of the reminder that the server would have pushed to this device, or null. */
    private static String pushMessage(String regId) throws Exception {
        // The backend replacement records pushes instead of sending them; this returns the first
        // recorded for the given device token.
        for (JsonElement push : new JsonParser().parse(get("/pushes", null)).getAsJsonObject().getAsJsonArray("result")) {
            if (push.getAsJsonObject().get("device_token").getAsString().equals(regId)) {
                return push.getAsJsonObject().get("message").getAsString();
            }
        }
        return null;
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private android.net.ConnectivityManager connectivity() {
        return (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String get(String path, String authorization) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole response body a single token.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Sends a form as the app's Retrofit calls do. */
    private String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The access token is sent as it is, with no scheme, unlike the calendar calls.
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Signs up through RegisterActivity as a new user would. */
    private void signUp(String email) throws Exception {
        RegisterActivity register = Host.signUp(email, "secret1");
        assertTrue(Host.waitFor(register::isFinishing));
        // Drops the screen that sign-up started so later checks of started activities do not pick
        // it up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
