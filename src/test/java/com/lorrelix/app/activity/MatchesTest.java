/*
 * Robolectric tests that drive the dashboard and match screens against the app's backend and
 * against small local HTTP servers. Before each test, signIn signs up a fresh user, sets its ideal
 * match and logs in; the test then clicks views found by id and text, polls with Host.waitFor
 * until asynchronous work lands, and checks the grid, the local database, toasts and what the
 * server holds. server() starts HttpServers that answer canned JSON per path, record each path
 * they answer in served, and hold replies while gate is closed. call() turns a Retrofit callback
 * into a blocking call, picture() draws the PNGs used as screenshots and photos, and Gallery hands
 * the static Gallery.image to every MediaStore query, so that field must be set before a gallery
 * pick. stopServers shuts the servers and their threads after each test.
 */
package com.lorrelix.app.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Host;
import com.lorrelix.app.Model.GetMatchPhotoListResponse;
import com.lorrelix.app.Model.GetMatchesListResponse;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.fragment.UploadScreenshotFragment;
import com.lorrelix.app.service.ImageUploadService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dashboard and matches: the grid, adding a match from a screenshot or by hand, offline, editing, photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MatchesTest.PlatformImages.class)
public class MatchesTest {

    /**
     * The Robolectric application, set in signIn; used as the context for databases, broadcasts,
     * system services and the cache directory that holds the test pictures.
     */
    private Application app;
    /**
     * api() builds its endpoint from this session's base URL and sends its access token; tests
     * point it at their own servers with setBaseUrl.
     */
    private UserSessionManager session;
    /**
     * Controller of the dashboard last opened by openDashboard; save delivers the app's "go to
     * dashboard" intent to it, and the rotation test recreates it.
     */
    private ActivityController<MainActivity> dashboard;

    /** A new user signs up, completes the profile (ideal match: 25-30 or 31-36, 5'6"-5'11", attractive, athletic, business, adventurous, active) and logs in. */
    @Before
    public void signIn() throws Exception {
        Host.backend();
        app = RuntimeEnvironment.getApplication();
        Host.next(Host.launch());
        // The nanoTime suffix gives each run an address not signed up before.
        String email = "match" + System.nanoTime() + "@example.com";
        RegisterActivity register = Host.signUp(email, "secret1");
        // The first sign-up in a fresh JVM can take longer than one wait.
        assertTrue(Host.waitFor(register::isFinishing) || Host.waitFor(register::isFinishing));
        session = new UserSessionManager(app);
        // call blocks until the server answers and throws on failure, so a profile that cannot be
        // stored stops the test in setup; the codes are sent as they stand.
        MatchesTest.<Response>call(cb -> api().updateAllAttributes(session.getUserAccesstoken(), "Ann", "Lee", "1990-06-05", "5", "6",
                "1", "2", "1", "1", "2", "1", "1", "2,3", "3", "5", "6", "2", "1", "1", cb));

        // Logs in through the real login screen with the same address and password; a successful
        // login is checked by the screen finishing and starting MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(Host.waitFor(login::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Clears the started-activity queue so the tests' getNextStartedActivity and
        // peekNextStartedActivity calls see only the activities the tests start.
        shadowOf(app).clearNextStartedActivities();
        // Granted up front so the screens that read the gallery are not held at a permission
        // request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // From here on MediaStore queries reach Gallery, which answers with whatever file
        // Gallery.image holds.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Clears toasts shown during sign-up and login, so showedToast checks in a test see only
        // that test's toasts.
        ShadowToast.reset();
    }

    @Test
    public void dashboardShowsServerMatchesRefreshesAndKeepsThemOffline() throws Exception {
        // Added on the server before the dashboard opens, so the first fetch already lists it.
        serverMatch("Bob", "2");
        MainActivity main = openDashboard();
        RecyclerView grid = main.findViewById(R.id.gv_dashboard);
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        // age 25-30 (3) + height 5'6"-5'11" (3) + attractive (3) + athletic (3) + business (3) = 15 of 21: (0 + 71) / 2
        assertTrue(Host.waitFor(() -> "36% match".equals(score(grid, 0))));
        // A match that came from the server carries no "not uploaded" marker.
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.ll_not_uploaded).getVisibility());
        // The fetched list is also written to the local database, which the offline screen below
        // reads.
        assertTrue(Host.waitFor(() -> new DatabaseHandler(app).getMatchesListCount() == 1));

        // A second server match only appears after the pull-to-refresh fetches the list again.
        serverMatch("Carl", "1");
        refresh(main);
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 2));
        assertTrue(Host.waitFor(() -> new DatabaseHandler(app).getMatchesListCount() == 2));

        // With no active network, a freshly built dashboard shows the two stored matches and the
        // offline message instead of fetching.
        setOnline(false);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((RecyclerView) offline.findViewById(R.id.gv_dashboard)).getAdapter().getItemCount());
        // View.NO_ID makes find match any view that shows the text.
        assertTrue(find(offline.getWindow().getDecorView(), View.NO_ID, "No Internet connection!") != null);
    }

    @Test
    public void screenshotBecomesAMatchNamedFromIt() throws Exception {
        MainActivity main = openDashboard();
        // The "add new" block is shown while the dashboard has no matches.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.ll_add_new).getVisibility() == View.VISIBLE));
        // As a user, wait until the dashboard has stored the replacement's four apps with their icons.
        assertTrue(Host.waitFor(() -> new DatabaseHandler(main).getAppListCount() == 4));
        main.findViewById(R.id.fl_add_new).performClick();
        AddNewMatchActivity add = (AddNewMatchActivity) Host.next(main);
        // Opens the list of dating apps; the next tap picks one of them by its shown name.
        tap(add, R.id.ll_choose_one, null);
        tap(add, R.id.tv_value, "CoffeeChat");
        // The picture's text is laid out as a profile line, name then age, for the crop step to
        // read.
        NewMatchActivity match = crop(add, R.id.bt_next, picture(Color.BLACK, "Anna, 27"));
        assertEquals("Anna", ((EditText) match.findViewById(R.id.et_username)).getText().toString());
        assertEquals("CoffeeChat", ((TextView) match.findViewById(R.id.tv_meeting_place)).getText().toString());

        save(match);
        RecyclerView grid = main.findViewById(R.id.gv_dashboard);
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        assertEquals("Anna", main.al_matches_list.get(0).getFullName());
        // The grid item stores the app's id, while the details screen above shows the app's name.
        assertEquals("2", main.al_matches_list.get(0).getMeetingPlace());
    }

    @Test
    public void manualMatchIsDescribedScoredAndSavedWithAnExtraPhoto() throws Exception {
        MainActivity main = openDashboard();
        AddNewMatchActivity add = chooser(main);
        // Choosing manual upload skips the app list; the details screen then shows "Manual Upload"
        // as the meeting place.
        NewMatchActivity match = crop(add, R.id.tv_manual_upload, picture(Color.RED, "Portrait"));
        assertEquals("Manual Upload", ((TextView) match.findViewById(R.id.tv_meeting_place)).getText().toString());
        assertEquals("", ((EditText) match.findViewById(R.id.et_username)).getText().toString());
        // A manual upload leaves the name empty without the toast that a failed read of a
        // screenshot would give.
        assertFalse(ShadowToast.showedToast("Can't able to read name, please enter it"));

        ((EditText) match.findViewById(R.id.et_username)).setText("Dana");
        pick(match, "Gender: ", "Male");
        pick(match, "Age: ", "25-30");
        pick(match, "Attractiveness: ", "Attractive");
        pick(match, "Personality: ", "Adventurous");
        // Describing the match takes a while: crops are named by the second, so the extra photo's
        // crop gets a name of its own.
        aSecondLater();
        Gallery.image = picture(Color.GREEN, "Beach");
        // The camera block starts UploadScreenshotActivity for a result; forResult builds it with
        // this screen as its caller.
        match.findViewById(R.id.ll_camera).performClick();
        UploadScreenshotActivity upload = (UploadScreenshotActivity) forResult(match);
        tap(upload, R.id.gridView1, null);
        upload.findViewById(R.id.bt_next).performClick();
        // Hands the chosen photo back to the details screen before the match is saved with it.
        result(upload, match);
        save(match);

        RecyclerView grid = main.findViewById(R.id.gv_dashboard);
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        // age (3) + attractive (3) + adventurous (3) = 9 of 21: (0 + 42) / 2
        assertTrue(Host.waitFor(() -> "21% match".equals(score(grid, 0))));
        // A manual upload's row shows the app's own icon in place of a dating app's.
        assertEquals(R.drawable.icon_lorrelix, shadowOf(((ImageView) row(grid, 0).findViewById(R.id.iv_app_icon)).getDrawable()).getCreatedFromResId());
        String id = main.al_matches_list.get(0).getId();
        // The server ends with two photos for the match: the cropped portrait and the extra one.
        assertTrue(Host.waitFor(() -> MatchesTest.<GetMatchPhotoListResponse>call(
                cb -> api().getMatchPhotosList(session.getUserAccesstoken(), id, cb)).getResult().size() == 2));
    }

    @Test
    public void matchAddedOfflineIsUploadedWhenTheConnectionReturns() throws Exception {
        // Finn takes the first row, so the match added offline lands in the second row.
        serverMatch("Finn", "2");
        MainActivity main = openDashboard();
        AddNewMatchActivity add = chooser(main);
        NewMatchActivity match = crop(add, R.id.tv_manual_upload, picture(Color.DKGRAY, "Offline"));
        ((EditText) match.findViewById(R.id.et_username)).setText("Eve");
        pick(match, "Gender: ", "Female");
        setOnline(false);
        save(match);
        // With no connection the save keeps the match in the local database and says so.
        assertTrue(ShadowToast.showedToast("Match added in local database"));

        RecyclerView grid = main.findViewById(R.id.gv_dashboard);
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 2));
        View row = row(grid, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_not_uploaded).getVisibility());
        // Tapping a match that is not yet uploaded gives a toast instead of opening it.
        row.performClick();
        assertEquals("This profile is not yet uploaded", ShadowToast.getTextOfLatestToast());

        setOnline(true);
        // The connectivity broadcast is what makes the dashboard send the pending match once the
        // network is back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Host.waitFor(() -> main.al_matches_list.size() == 2 && main.al_matches_list.get(1).getDetailsSaved().equals("true")));
        MatchedItem uploaded = serverMatches().get(1);
        assertEquals("Eve", uploaded.getFullName());
        // The female choice reaches the server as "1", where serverMatch's male matches carry "2".
        assertEquals("1", uploaded.getGender());
    }

    @Test
    public void matchIsEditedAndGetsAPhoto() throws Exception {
        serverMatch("Finn", "2");
        MainActivity main = openDashboard();
        RecyclerView grid = main.findViewById(R.id.gv_dashboard);
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        row(grid, 0).performClick();
        // Tapping a row starts the details screen for a result, so edits can come back to the
        // dashboard.
        NewMatchActivity match = (NewMatchActivity) forResult(main);
        TextView score = match.findViewById(R.id.tv_score_count);
        assertEquals("Finn", ((EditText) match.findViewById(R.id.et_username)).getText().toString());
        assertEquals("36% match", score.getText().toString());

        // Clicked before and after the pick, as the tick that opens the details for editing and
        // then confirms them; the score is redrawn after the second click.
        match.findViewById(R.id.ll_edit).performClick();
        pick(match, "Personality: ", "Adventurous");
        match.findViewById(R.id.ll_edit).performClick();
        // 15 + adventurous (3) = 18 of 21: (0 + 85) / 2
        assertTrue(Host.waitFor(() -> score.getText().toString().equals("43% match")));

        Gallery.image = picture(Color.GREEN, "Beach");
        match.findViewById(R.id.ll_camera).performClick();
        UploadScreenshotActivity upload = (UploadScreenshotActivity) forResult(match);
        tap(upload, R.id.gridView1, null);
        upload.findViewById(R.id.bt_next).performClick();
        assertTrue(Host.waitFor(upload::isFinishing));
        result(upload, match);
        ViewPager pager = match.findViewById(R.id.vp_profile);
        // The pager holds the match's original photo and the one just added.
        assertTrue(Host.waitFor(() -> pager.getAdapter().getCount() == 2));

        // Going back returns the edited match, and the dashboard redraws that row with the new
        // score.
        match.onBackPressed();
        result(match, main);
        assertTrue(Host.waitFor(() -> "43% match".equals(score(grid, 0))));
    }

    @Test
    public void mainPhotoIsChangedAndAnotherDeleted() throws Exception {
        String id = serverMatch("Gus", "2");
        // A second photo is added straight on the server, so the match has two before the screens
        // open.
        MultipartTypedOutput parts = new MultipartTypedOutput();
        parts.addPart("match_id", new TypedString(id));
        parts.addPart("profile_picture[]", new TypedFile("image", picture(Color.GREEN, "Second")));
        MatchesTest.<Response>call(cb -> api().addMatchPic(session.getUserAccesstoken(), parts, cb));
        GetMatchPhotoListResponse photos = call(cb -> api().getMatchPhotosList(session.getUserAccesstoken(), id, cb));
        // Photos are listed in the order they were added, so index 1 is the one just sent.
        String second = photos.getResult().get(1).getFileName();

        MainActivity main = openDashboard();
        RecyclerView grid = main.findViewById(R.id.gv_dashboard);
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        row(grid, 0).performClick();
        NewMatchActivity match = (NewMatchActivity) forResult(main);
        ViewPager pager = match.findViewById(R.id.vp_profile);
        assertTrue(Host.waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0));
        // Tapping the first page starts the photo manager for a result.
        pager.getChildAt(0).performClick();
        ManageMatchProfilePicActivity manage = (ManageMatchProfilePicActivity) forResult(match);
        RecyclerView tiles = manage.findViewById(R.id.rv_photos);

        // Makes the second tile the main picture; the manager keeps the new main file name in
        // main_pic.
        row(tiles, 1).findViewById(R.id.ll_main).performClick();
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("The main picture has been changed.")));
        assertTrue(Host.waitFor(() -> second.equals(manage.main_pic)));
        // Deleting the tile at position 1 leaves one tile in the list.
        row(tiles, 1).findViewById(R.id.ll_delete).performClick();
        assertTrue(Host.waitFor(() -> tiles.getAdapter().getItemCount() == 1));

        // Results are passed back one screen at a time: the manager to the details screen, then
        // the details screen to the dashboard.
        manage.onBackPressed();
        result(manage, match);
        match.onBackPressed();
        result(match, main);
        // The dashboard's copy of the match now names the second photo as its profile picture.
        assertTrue(Host.waitFor(() -> second.equals(main.al_matches_list.get(0).getProfilePicture())));
    }

    @Test
    public void matchWithoutAGenderOrPhotosOpensAndItsPhotoScreenSaysSo() throws Exception {
        MultipartTypedOutput parts = new MultipartTypedOutput();
        parts.addPart("full_name", new TypedString("Kit"));
        // A match sent with only a name, so it has neither a gender code nor a photo.
        MatchesTest.<Response>call(cb -> api().addNewMatch(session.getUserAccesstoken(), parts, cb));
        MatchedItem kit = serverMatches().get(0);
        // As a match stored without a gender.
        kit.setGender(null);
        ActivityController<NewMatchActivity> opened = Robolectric.buildActivity(NewMatchActivity.class,
                new Intent(app, NewMatchActivity.class).putExtra("matched_item", kit));
        // The details screen is built as if MainActivity had started it for a result.
        shadowOf(opened.get()).setCallingActivity(new ComponentName(app, MainActivity.class));
        NewMatchActivity match = opened.setup().get();
        // The gender row shows the unset prompt in place of a value.
        assertTrue(shows(row(match.findViewById(R.id.rv_profile_details), 0), "Choose One"));

        GetMatchPhotoListResponse none = call(cb -> api().getMatchPhotosList(session.getUserAccesstoken(), kit.getId(), cb));
        assertEquals(0, none.getResult().size());
        Activity manage = Robolectric.buildActivity(ManageMatchProfilePicActivity.class, new Intent(app, ManageMatchProfilePicActivity.class)
                .putExtra("matched_item", kit).putExtra("imageList", none)).setup().get();
        // With an empty photo list the manager shows its "no more photos" message.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_no_more_photos).getVisibility());
    }

    @Test
    public void ocrSkipsAClockLineAndGivesDashWithoutANameAndAge() throws Exception {
        AddNewMatchActivity add = Robolectric.buildActivity(AddNewMatchActivity.class).setup().get();
        // Lets the chooser's queued main-thread work run before the OCR method is called directly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A clock line sits above the name line; the reader skips it and takes the name before the
        // comma and the number after it.
        add.processBitmapImage(BitmapFactory.decodeFile(picture(Color.BLACK, "9:41 AM", "Mia, 31").getPath()));
        assertEquals("Mia", add.otherUsername);
        assertEquals(31, add.othersAge);
        // Text without a "name, age" line gives "-" as the name.
        add.processBitmapImage(BitmapFactory.decodeFile(picture(Color.BLACK, "Hello there").getPath()));
        assertEquals("-", add.otherUsername);
        // A picture with no lines at all also gives "-".
        add.processBitmapImage(BitmapFactory.decodeFile(picture(Color.BLACK).getPath()));
        assertEquals("-", add.otherUsername);
    }

    @Test
    public void profileScoreTakesTheBestAgeAndDropsGenderBoundScoresOnAGenderChange() throws Exception {
        openDashboard();
        // Both ideal age ranges from signIn must be stored locally before the score is computed
        // against them.
        assertTrue(Host.waitFor(() -> new DatabaseHandler(app).getParticularIdealMatchDetails("My Ideal Match Age").size() == 2));
        // The same extras the chooser would pass for a manual upload, with an empty name read from
        // the picture.
        Intent intent = new Intent(app, NewMatchActivity.class)
                .putExtra("selected_app", new UserAboutMeSectionBodyItem("0", "Manual Upload"))
                .putExtra("selected_img_path", picture(Color.RED, "Hal").getPath())
                .putExtra("match_name", "");
        NewMatchActivity match = Robolectric.buildActivity(NewMatchActivity.class, intent).setup().get();
        ((EditText) match.findViewById(R.id.et_username)).setText("Hal");
        pick(match, "Gender: ", "Male");
        pick(match, "Attractiveness: ", "Attractive");
        pick(match, "Age: ", "31-36");
        pick(match, "Lifestyle: ", "Homebody");
        // Gender is changed last, after the gender-bound attractiveness was picked.
        pick(match, "Gender: ", "Female");
        // Offline, the save keeps the match in the not-saved table, where its profile score can be
        // read back.
        setOnline(false);
        match.findViewById(R.id.ll_edit).performClick();
        // 31-36 scores 3 against the second ideal age (2 against the first), homebody 1 against active; attractive no longer counts
        assertEquals("4", new DatabaseHandler(app).getAllNotSavedMatchesListDB().get(0).getProfile_score());
    }

    @Test
    public void pullToRefreshUploadsAPendingMatchBeforeReplacingTheGrid() throws Exception {
        serverMatch("Ivy", "1");
        MainActivity main = openDashboard();
        DatabaseHandler db = new DatabaseHandler(app);
        assertTrue(Host.waitFor(() -> db.getMatchesListCount() == 1));
        // A match stored locally as not uploaded; unset attributes are empty strings, as the
        // server sends them.
        MatchedItem pending = new MatchedItem();
        pending.setId("77");
        pending.setFullName("Jo");
        pending.setMeetingPlace("0");
        pending.setGender("2");
        pending.setAgeRange("2");
        pending.setHeightRange("");
        pending.setAttractiveness("");
        pending.setBodytype("");
        pending.setProfession("");
        pending.setPersonality("");
        pending.setLifestyle("");
        pending.setDate_count("0");
        pending.setProfilePicture("");
        pending.setScore("0");
        pending.setProfile_score("3");
        // The "false" flag files it among the not-saved matches that a refresh should send.
        db.insertMatchesListItem(pending, "false");

        // The refresh sends the pending match first, then replaces the grid with the server's list
        // of two.
        refresh(main);
        assertTrue(Host.waitFor(() -> main.al_matches_list.size() == 2));
        // Its result is not asserted: it only gives the database time to be rewritten before the
        // exact checks below.
        Host.waitFor(() -> db.getMatchesListCount() == 2);
        assertEquals(0, db.getAllNotSavedMatchesListDB().size());
        assertEquals(2, db.getMatchesListCount());
        // The uploaded pending match keeps the gender it was stored with.
        assertEquals("2", serverMatches().get(1).getGender());
    }

    /** On a slow device a match's new photo is sent once its crop is saved. */
    @Test
    public void matchPhotoIsSentOnceItsCropIsSaved() throws Exception {
        String id = serverMatch("Kim", "2");
        MatchedItem kim = new MatchedItem();
        kim.setId(id);
        Gallery.image = picture(Color.GREEN, "Beach");
        // The upload screen gets a match with only its id, which is all the photo upload needs.
        UploadScreenshotActivity upload = Robolectric.buildActivity(UploadScreenshotActivity.class,
                new Intent(app, UploadScreenshotActivity.class).putExtra("matched_item", kim)).setup().get();
        tap(upload, R.id.gridView1, null);
        // Paused before Next, so the crop's saving task is queued and waits for runAll.
        PausedExecutorService saving = slowDevice();
        upload.findViewById(R.id.bt_next).performClick();
        // A second of device and real time passes while the save is held; nothing may be sent yet.
        aSecondLater();
        saving.runAll();
        assertTrue(Host.waitFor(upload::isFinishing));
        // Two photos: the one serverMatch sent and the crop sent after it was saved.
        assertEquals(2, MatchesTest.<GetMatchPhotoListResponse>call(
                cb -> api().getMatchPhotosList(session.getUserAccesstoken(), id, cb)).getResult().size());
    }

    /** On a slow device a new match's picture is handed on once its crop is saved. */
    @Test
    public void cropIsHandedOnOnceItIsSaved() throws Exception {
        Gallery.image = picture(Color.RED, "Portrait");
        AddNewMatchActivity add = chooser(openDashboard());
        View screenshot = uploadStep(add, R.id.tv_manual_upload);
        tap(screenshot, R.id.gridView1, null);
        PausedExecutorService saving = slowDevice();
        screenshot.findViewById(R.id.bt_next).performClick();
        aSecondLater();
        // While the crop is still being saved, the chooser starts no next screen.
        assertEquals(null, shadowOf(add).peekNextStartedActivity());
        saving.runAll();
        assertTrue(Host.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        // The path handed on points to a file that already has bytes in it.
        assertTrue(new File(shadowOf(add).peekNextStartedActivity().getStringExtra("selected_img_path")).length() > 0);

        // Without a match the upload screen returns its crop as a result instead of sending it.
        UploadScreenshotActivity upload = Robolectric.buildActivity(UploadScreenshotActivity.class).setup().get();
        tap(upload, R.id.gridView1, null);
        upload.findViewById(R.id.bt_next).performClick();
        aSecondLater();
        // Still open while its crop waits in the paused executor.
        assertFalse(upload.isFinishing());
        saving.runAll();
        assertTrue(Host.waitFor(upload::isFinishing));
        assertTrue(new File(shadowOf(upload).getResultIntent().getStringExtra("profile_pic_path")).length() > 0);
    }

    /** Each pick looks its picture up and closes that list again; only each grid keeps its own open. */
    @Test
    public void pickingPicturesLeavesNoGalleryListOpen() throws Exception {
        // Replaces Gallery for the MediaStore authority, so each cursor handed out is kept and can
        // be checked for closing.
        Robolectric.setupContentProvider(CountedGallery.class, MediaStore.AUTHORITY);
        // The list is static and outlives earlier tests, so it is emptied first.
        CountedGallery.lists.clear();
        Gallery.image = picture(Color.GREEN, "Beach");
        AddNewMatchActivity add = chooser(openDashboard());
        View screenshot = uploadStep(add, R.id.tv_manual_upload);
        tap(screenshot, R.id.gridView1, null);
        tap(screenshot, R.id.gridView1, null);
        // After two picks only one cursor is open: the one behind the fragment's grid.
        assertEquals(1, CountedGallery.open());

        UploadScreenshotActivity upload = Robolectric.buildActivity(UploadScreenshotActivity.class).setup().get();
        tap(upload, R.id.gridView1, null);
        tap(upload, R.id.gridView1, null);
        // The fragment's grid and the activity's grid each keep one cursor open; the four picks
        // left none.
        assertEquals(2, CountedGallery.open());
    }

    /** An interrupted storage permission request hands back empty arrays, and the screens go on as they were. */
    @Test
    public void interruptedPermissionRequestChangesNothing() throws Exception {
        AddNewMatchActivity add = Robolectric.buildActivity(AddNewMatchActivity.class).setup().get();
        // Request code 123 with empty permission and result arrays, as an interrupted request
        // delivers.
        add.onRequestPermissionsResult(123, new String[0], new int[0]);
        UploadScreenshotActivity upload = Robolectric.buildActivity(UploadScreenshotActivity.class).setup().get();
        upload.onRequestPermissionsResult(123, new String[0], new int[0]);
        assertFalse(add.isFinishing());
        assertFalse(upload.isFinishing());
    }

    @Test
    public void matchWhosePictureCannotBeShownIsStillKeptOffline() throws Exception {
        // A .jpg whose bytes are plain text, so no decoder can turn it into a picture.
        File damaged = new File(app.getCacheDir(), "damaged.jpg");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write("no picture here".getBytes("UTF-8"));
        }
        MultipartTypedOutput parts = new MultipartTypedOutput();
        parts.addPart("full_name", new TypedString("Lou"));
        parts.addPart("profile_picture[]", new TypedFile("image", damaged));
        MatchesTest.<Response>call(cb -> api().addNewMatch(session.getUserAccesstoken(), parts, cb));
        RecyclerView grid = openDashboard().findViewById(R.id.gv_dashboard);
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        assertTrue(Host.waitFor(() -> new DatabaseHandler(app).getMatchesListCount() == 1));

        setOnline(false);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stored match still comes back from the database with no connection.
        assertEquals(1, ((RecyclerView) offline.findViewById(R.id.gv_dashboard)).getAdapter().getItemCount());
    }

    @Test
    public void gridIsShownWhateverTheAppListHolds() throws Exception {
        // Three app entries: one without an icon, one whose icon URL cannot be reached, and one
        // with status "0".
        String noIcon = "{\"id\":\"1\",\"name\":\"HeartLine\",\"icon\":\"\",\"status\":\"1\"}";
        String lostIcon = "{\"id\":\"2\",\"name\":\"CoffeeChat\",\"icon\":\"" + UNREACHABLE + "/app_2.png\",\"status\":\"1\"}";
        String closed = "{\"id\":\"3\",\"name\":\"SwipeClub\",\"icon\":\"\",\"status\":\"0\"}";
        // Each round sets the app list to a different mix and order of those entries.
        for (String apps : new String[]{closed, lostIcon + "," + noIcon, noIcon + "," + lostIcon}) {
            // Empties the stored app list so each round starts from what its server sends.
            new DatabaseHandler(app).getWritableDatabase().delete("APP_LIST", null, null);
            // A server that lists one match and this round's apps; any other path answers status
            // 0.
            session.setBaseUrl(server("/get_matches", list(match("5", "Lou")), "/app_list", list(apps)));
            RecyclerView grid = openDashboard().findViewById(R.id.gv_dashboard);
            // The round's app list is the failure message, so a failing round can be told apart.
            assertTrue(apps, Host.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        }
    }

    @Test
    public void gridJumpedToItsEndShowsEachMatchsOwnPicture() throws Exception {
        // Eight matches, ids 10 to 17, so the grid needs scrolling to reach its end.
        String[] matches = new String[8];
        for (int i = 0; i < matches.length; i++) {
            matches[i] = match(String.valueOf(10 + i), "Match " + i);
        }
        // Only the seventh match, at index 6, gets a picture; the rest keep an empty
        // profile_picture.
        matches[6] = matches[6].replace("\"profile_picture\":\"\"", "\"profile_picture\":\"" + BACKEND + "/images/slide_1.png\"");
        String app1 = "{\"id\":\"1\",\"name\":\"HeartLine\",\"icon\":\"" + BACKEND + "/images/app_1.png\",\"status\":\"1\"}";
        session.setBaseUrl(server("/get_matches", list(matches), "/app_list", list(app1)));
        RecyclerView grid = openDashboard().findViewById(R.id.gv_dashboard);
        // Waits until the first row is laid out as well as all eight items being listed.
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 8 && grid.findViewHolderForAdapterPosition(0) != null));

        // Jumping to the end binds the last rows to views used for earlier ones.
        grid.scrollToPosition(7);
        ImageView withPicture = row(grid, 6).findViewById(R.id.iv_photo);
        assertTrue(Host.waitFor(() -> withPicture.getDrawable() != null
                && shadowOf(withPicture.getDrawable()).getCreatedFromResId() != R.drawable.profile));
        ImageView without = row(grid, 7).findViewById(R.id.iv_photo);
        // The last row, which has no picture, shows the placeholder rather than a neighbour's
        // picture.
        assertEquals(R.drawable.profile, shadowOf(without.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dashboardTakesAFailedMatchListWithoutAList() throws Exception {
        // A failed reply with no result field, answered for the match list.
        session.setBaseUrl(server("/get_matches", "{\"status\":0,\"status_message\":\"Please try again later.\"}"));
        MainActivity main = openDashboard();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // The refresh spinner stops even though no list arrived.
        assertTrue(Host.waitFor(() -> !swipe.isRefreshing()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_add_new).getVisibility());
    }

    @Test
    public void failedSyncsLetTheNextConnectionSyncAgain() throws Exception {
        DatabaseHandler db = new DatabaseHandler(app);
        // A pending match built from the server's JSON shape and stored as not saved.
        db.insertMatchesListItem(new Gson().fromJson(match("77", "Jo"), MatchedItem.class), "false");
        // The server refuses the pending match, then it cannot be sent: each time the refresh ends,
        // and the connection's return tries again and at last sends it.
        session.setBaseUrl(server());
        MainActivity main = openDashboard();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // Both the upload attempt and the end of that refresh must be seen before the connection
        // is dropped.
        assertTrue(Host.waitFor(() -> served.contains("/add_new_match") && !swipe.isRefreshing()));
        session.setBaseUrl(UNREACHABLE);
        ShadowToast.reset();
        // The connection's return tries again, this time against the unreachable address.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("There is no Internet Connection") && !swipe.isRefreshing()));
        session.setBaseUrl(BACKEND);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView grid = main.findViewById(R.id.gv_dashboard);
        // Back on the real backend, the next return sends the pending match and the grid shows it.
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 1 && db.getAllNotSavedMatchesListDB().isEmpty()));

        // The match list cannot be fetched once: the connection's next return fetches it.
        session.setBaseUrl(UNREACHABLE);
        ShadowToast.reset();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("There is no Internet Connection") && !swipe.isRefreshing()));
        session.setBaseUrl(BACKEND);
        // A new server match shows whether the next return fetched the list again.
        serverMatch("Kim", "1");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 2));
    }

    @Test
    public void rotatedDashboardStopsListeningForTheNetwork() throws Exception {
        // The dashboard is rotated while its app list is on the way.
        String app1 = "{\"id\":\"1\",\"name\":\"HeartLine\",\"icon\":\"" + BACKEND + "/images/app_1.png\",\"status\":\"1\"}";
        // An empty match list and one app whose icon lives on the backend.
        session.setBaseUrl(server("/get_matches", list(), "/app_list", list(app1)));
        MainActivity first = openDashboard();
        // This loop only sleeps; it waits up to 20 s of real time for the server to record
        // /get_matches.
        for (long end = System.currentTimeMillis() + 20000; !served.contains("/get_matches") && System.currentTimeMillis() < end; ) Thread.sleep(20);
        // Closes the gate, so the app-list request that follows is held in the server until
        // countDown.
        gate = new CountDownLatch(1);
        assertTrue(Host.waitFor(() -> first.findViewById(R.id.ll_add_new).getVisibility() == View.VISIBLE));
        // Rotating builds a new MainActivity while the first one's app-list request is still
        // unanswered.
        dashboard.recreate();
        gate.countDown();
        MainActivity second = dashboard.get();
        SwipeRefreshLayout swipe = second.findViewById(R.id.swipe_refresh_layout);
        assertTrue(Host.waitFor(() -> served.contains("/app_list") && second.findViewById(R.id.ll_add_new).getVisibility() == View.VISIBLE && !swipe.isRefreshing()));

        // The connection returns: only the dashboard on screen fetches the matches.
        int fetched = Collections.frequency(served, "/get_matches");
        // A fresh server with an empty list; the first server stops recording /get_matches once
        // the base URL moves.
        session.setBaseUrl(server("/get_matches", list()));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Host.waitFor(() -> Collections.frequency(served, "/get_matches") > fetched && !swipe.isRefreshing()));
        // Extra device and real time, so a second dashboard still listening would have fetched by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(500);
        assertEquals(fetched + 1, Collections.frequency(served, "/get_matches"));
    }

    @Test
    public void appChooserLeftWhileLoadingAndAnIconThatCannotBeFetched() throws Exception {
        String lostIcon = "{\"id\":\"2\",\"name\":\"CoffeeChat\",\"icon\":\"" + UNREACHABLE + "/app_2.png\",\"status\":\"1\"}";
        session.setBaseUrl(server("/app_list", list(lostIcon)));
        // The user leaves the chooser before the app list arrives.
        gate = new CountDownLatch(1);
        Robolectric.buildActivity(AddNewMatchActivity.class).setup().pause().stop().destroy();
        gate.countDown();
        // The held reply was still sent once the gate opened.
        assertTrue(Host.waitFor(() -> served.contains("/app_list")));

        // Opened again, the chooser keeps the app whose icon could not be fetched.
        AddNewMatchActivity add = Robolectric.buildActivity(AddNewMatchActivity.class).setup().get();
        // The reopened chooser stores the app even though its icon could not be fetched.
        assertTrue(Host.waitFor(() -> new DatabaseHandler(add).getAppListCount() == 1));
    }

    @Test
    public void matchPicturesGoOnUploadingWhenAReplyCannotBeRead() throws Exception {
        // This server spreads its JSON replies over several lines.
        session.setBaseUrl(server("/add_new_match_pic", "{\n  \"status\": \"1\",\n  \"status_message\": \"The photo has been added.\"\n}"));
        // Two pictures for match "5", handed to the upload service as file paths.
        ImageUploadService.startActionImageUpload(app, "5", new ArrayList<>(Arrays.asList(
                picture(Color.GREEN, "One").getPath(), picture(Color.RED, "Two").getPath())));
        // Runs the service that was just started.
        Host.runServices();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pictures are posted, and the notification reports the upload as finished.
        assertTrue(Host.waitFor(() -> served.size() == 2 && "Pictures Uploaded".equals(String.valueOf(
                shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE)))));
    }

    // ---------------------------------------------------------------------------------- host's part

    /** The platform's MediaStore.Images.Media.getBitmap (Robolectric's own answers a blank stub): decodes what the Uri holds. */
    @Implements(MediaStore.Images.Media.class)
    public static class PlatformImages {
        /**
         * Decodes the stream the resolver opens for the Uri; BitmapFactory gives null when the
         * bytes are not a picture. The stream is closed either way.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The gallery: MediaStore's image list holds one picture, the one the user picks. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can set it before a pick and the provider instance Robolectric builds
         * can read it; it keeps its value across tests, and it must be set before any query.
         */
        static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever projection or selection is asked for, each query answers one row holding
            // the picture's absolute path in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{image.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The gallery is read-only here: the other operations change nothing and return null
            // or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The gallery, keeping each list it hands out. */
    public static class CountedGallery extends Gallery {
        /**
         * Static and shared across tests; the test using it empties it first.
         */
        static final List<Cursor> lists = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every cursor handed out is kept, so its closing can be checked later.
            Cursor cursor = super.query(uri, projection, selection, args, order);
            lists.add(cursor);
            return cursor;
        }

        static long open() {
            // Counts the cursors that are still open.
            return lists.stream().filter(cursor -> !cursor.isClosed()).count();
        }
    }

    /** A slow device: background work (a crop being saved) waits until the test runs it. */
    private static PausedExecutorService slowDevice() {
        // AsyncTasks go to this executor from now on and run only when the test calls runAll, on
        // the test's thread.
        PausedExecutorService work = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(work);
        return work;
    }

    /** Lets a second of device and real time pass. */
    private static void aSecondLater() throws Exception {
        // Runs the main-looper tasks due within a second of device time, then waits until a second
        // of wall-clock time has passed too, since the crops' names come from the real clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long end = System.currentTimeMillis() + 1000;
        Host.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The app's own server. */
    private static final String BACKEND = "http://127.0.0.1:" + Host.PORT;
    /** A server that cannot be reached: requests to it fail as on a lost connection. */
    private static final String UNREACHABLE = "http://127.0.0.1:1";

    /**
     * Every server a test starts, so stopServers can stop them all.
     */
    private final List<HttpServer> servers = new ArrayList<>();
    /**
     * A cached pool, so a reply held at the gate does not keep other requests from being answered.
     */
    private final ExecutorService serverThreads = Executors.newCachedThreadPool();
    /** The paths the other servers have answered. */
    private final List<String> served = Collections.synchronizedList(new ArrayList<>());
    /** The other servers answer once this is open. */
    private volatile CountDownLatch gate = new CountDownLatch(0);

    @After
    public void stopServers() {
        for (HttpServer server : servers) server.stop(0);
        serverThreads.shutdownNow();
    }

    /** Another server, on a free port: each given path answers with its body, any other path with status 0. */
    private String server(String... pathsAndBodies) throws IOException {
        // Port 0 lets the system pick a free port, which is returned in the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                while (in.read(new byte[8192]) != -1) ;
                gate.await();
            } catch (InterruptedException e) {
                // An interrupted wait, such as from shutdownNow, ends the exchange with an
                // IOException.
                throw new IOException(e);
            }
            // Paths without a canned body get a status-0 reply with an empty message.
            String path = exchange.getRequestURI().getPath(), body = "{\"status\":0,\"status_message\":\"\"}";
            // Arguments are read as path/body pairs; an odd last argument is ignored, and a later
            // duplicate path wins.
            for (int i = 0; i + 1 < pathsAndBodies.length; i += 2) {
                if (path.equals(pathsAndBodies[i])) body = pathsAndBodies[i + 1];
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // The length is fixed in the headers from the encoded bytes, so the client knows where
            // the body ends.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // The path is recorded only after the reply is written and closed, so a recorded path
            // means its answer has gone out.
            served.add(path);
        });
        server.setExecutor(serverThreads);
        server.start();
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A reply with status 1 and these items as its result. */
    private static String list(String... items) {
        // Items are joined as they are, so each must already be a JSON object.
        return "{\"status\":1,\"status_message\":\"\",\"result\":[" + String.join(",", items) + "]}";
    }

    /** A male match without a picture, met on HeartLine, as the server lists it. */
    private static String match(String id, String name) {
        // All values are strings, as the server sends them; the attributes other than gender and
        // age are empty.
        return "{\"id\":\"" + id + "\",\"full_name\":\"" + name + "\",\"meeting_place\":\"1\",\"gender\":\"2\","
                + "\"age_range\":\"2\",\"height_range\":\"\",\"attractiveness\":\"\",\"bodytype\":\"\",\"profession\":\"\","
                + "\"personality\":\"\",\"lifestyle\":\"\",\"profile_picture\":\"\",\"score\":\"0\",\"profile_score\":\"3\",\"date_count\":\"0\"}";
    }

    private RetrofitAPI api() {
        // A new adapter on each call, so it always uses the session's current base URL.
        return new RestAdapter.Builder().setEndpoint(session.getBaseUrl()).build().create(RetrofitAPI.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<Callback<T>> request) throws Exception {
        // One slot holds either the success value or the RetrofitError, whichever callback runs.
        Object[] box = new Object[1];
        request.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                box[0] = t;
            }

            @Override
            public void failure(RetrofitError error) {
                box[0] = error;
            }
        });
        assertTrue(Host.waitFor(() -> box[0] != null));
        // A failed call throws its RetrofitError in the test instead of returning it.
        if (box[0] instanceof RetrofitError) throw (RetrofitError) box[0];
        return (T) box[0];
    }

    /** A male match met on the given app, added from another device: 25-30, 5'6"-5'11", attractive, athletic, business. */
    private String serverMatch(String name, String app) throws Exception {
        MultipartTypedOutput parts = new MultipartTypedOutput();
        String[][] fields = {{"full_name", name}, {"meeting_place", app}, {"gender", "2"}, {"age_range", "2"},
                {"height_range", "3"}, {"attractiveness", "5"}, {"bodytype", "6"}, {"profession", "2"}, {"score", "0"}};
        for (String[] field : fields) parts.addPart(field[0], new TypedString(field[1]));
        // A blue picture with the match's name, sent as the match's first photo.
        parts.addPart("profile_picture[]", new TypedFile("image", picture(Color.BLUE, name)));
        Response reply = call(cb -> api().addNewMatch(session.getUserAccesstoken(), parts, cb));
        // The raw reply body is read as bytes and parsed, and the new match's id is taken from its
        // result object.
        return new JSONObject(new String(((TypedByteArray) reply.getBody()).getBytes(), "UTF-8")).getJSONObject("result").getString("id");
    }

    private List<MatchedItem> serverMatches() throws Exception {
        // The server lists matches in the order they were added; tests rely on that when they pick
        // an index.
        GetMatchesListResponse list = call(cb -> api().getAllMatchesList(session.getUserAccesstoken(), cb));
        return list.getResult();
    }

    /** A PNG with these lines on it, in large letters, as a dating app's profile would show them. */
    private File picture(int color, String... lines) throws Exception {
        // A 720×900 white canvas; each line is drawn at x 60, with baselines 160 px apart starting
        // at 200, so two lines sit at 200 and 360.
        Bitmap bitmap = Bitmap.createBitmap(720, 900, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(72);
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], 60, 200 + 160 * i, paint);
        // nanoTime keeps each picture's file name distinct within the cache directory.
        File file = new File(app.getCacheDir(), "picture" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private MainActivity openDashboard() throws Exception {
        // setup takes the dashboard through create, start and resume; the controller is kept for
        // save and for recreate.
        dashboard = Robolectric.buildActivity(MainActivity.class).setup();
        return dashboard.get();
    }

    private static AddNewMatchActivity chooser(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_add).performClick();
        // The chooser is the activity the dashboard starts when the add block is clicked.
        return (AddNewMatchActivity) Host.next(main);
    }

    /** Opens the chooser's upload step through the given choice and returns its view. */
    private static View uploadStep(AddNewMatchActivity add, int open) throws Exception {
        tap(add, open, null);
        // Manual upload and Next both lead to the same upload fragment in the chooser's container.
        assertTrue(Host.waitFor(() -> add.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof UploadScreenshotFragment));
        return add.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
    }

    /** The upload step: the user picks the image in the gallery grid, the crop frame takes it, Next. */
    private static NewMatchActivity crop(AddNewMatchActivity add, int open, File image) throws Exception {
        // Set before the grid loads, since the grid's query reads it.
        Gallery.image = image;
        View upload = uploadStep(add, open);
        tap(upload, R.id.gridView1, null);
        upload.findViewById(R.id.bt_next).performClick();
        // Waits until the crop has been saved and the details screen started.
        assertTrue(Host.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        return (NewMatchActivity) Host.next(add);
    }

    /** Tick, then Next and "Go to dashboard" where the app asks; the dashboard gets what the app sent it. */
    private void save(NewMatchActivity match) throws Exception {
        // As a user, wait for the identifying attributes to be stored (the progress dialog) first.
        assertTrue(Host.waitFor(() -> !match.al_gender.isEmpty()));
        // The tick saves the details and, once done, shows the Next button.
        match.findViewById(R.id.ll_edit).performClick();
        assertTrue(Host.waitFor(() -> match.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE));
        // Runs any service the save started, such as the photo upload, before going on.
        Host.runServices();
        match.findViewById(R.id.bt_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog appears only for some saves; without it, Next alone leads back.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.bt_goto_dashboard) != null) {
            dialog.findViewById(R.id.bt_goto_dashboard).performClick();
        }
        Intent back = shadowOf(match).getNextStartedActivity();
        assertEquals("dashboard", back.getStringExtra("goto"));
        // The dashboard gets the intent as a new intent, the way the app returns to it.
        dashboard.newIntent(back);
    }

    /** Opens a section of the match's details and picks a value in it. */
    private static void pick(NewMatchActivity match, String section, String value) throws Exception {
        RecyclerView details = match.findViewById(R.id.rv_profile_details);
        // The sections' choices are loaded from the database before any section can be opened.
        assertTrue(Host.waitFor(() -> !match.al_gender.isEmpty()));
        // A section is opened by clicking the underlined row that shows its title.
        tap(details, R.id.ll_edit_underline, section);
        tap(details, R.id.tv_value, value);
    }

    /** Waits for a view with this id that shows the text (any, if null), clicks it and lets the app answer. */
    private static void tap(View root, int id, String text) throws Exception {
        // Keeps polling until the view is shown; the message names the id and text that were not
        // found.
        assertTrue(id + " " + text, Host.waitFor(() -> find(root, id, text) != null));
        View view = find(root, id, text);
        (view instanceof AdapterView ? ((AdapterView<?>) view).getChildAt(0) : view).performClick();
        // Lets the app's answer to the click run on the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id, String text) throws Exception {
        // Searches the activity's whole window, dialogs not included.
        tap(activity.getWindow().getDecorView(), id, text);
    }

    private static View find(View view, int id, String text) {
        // A depth-first search that returns the first shown view whose id and text match; NO_ID
        // matches any id, and an AdapterView counts only once it has children to click.
        if (view.isShown() && (id == View.NO_ID || view.getId() == id) && (text == null || shows(view, text))
                && (!(view instanceof AdapterView) || ((ViewGroup) view).getChildCount() > 0)) {
            return view;
        }
        // Children are searched in order, so an earlier branch wins over a later one.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Only exact text counts; EditTexts are TextViews and are matched by their contents too.
        if (view instanceof TextView) return ((TextView) view).getText().toString().equals(text);
        // Any descendant showing the text makes the whole group match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // A holder exists only once its row has been laid out, so the wait covers late binding and
        // scrolling.
        assertTrue(Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String score(RecyclerView grid, int position) {
        // Gives null rather than throwing while the row is not laid out, so a polling wait can
        // retry.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_score_count)).getText().toString();
    }

    /** Starts the activity that the app started for a result, as the platform would (it knows its caller). */
    @SuppressWarnings("unchecked")
    private static Activity forResult(Activity from) throws Exception {
        // Takes the intent the app started and builds that activity class with it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        // Gives the new activity a caller, which a directly built activity would not have.
        shadowOf(started.get()).setCallingActivity(from.getComponentName());
        return started.setup().get();
    }

    /** Hands a finished activity's result to the activity that started it. */
    private static void result(Activity finished, Activity caller) throws Exception {
        assertTrue(Host.waitFor(finished::isFinishing));
        // The finished activity's own intent stands in as the request, with its result code and
        // data handed to the caller.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Lets the caller's result handling run before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user pulls the grid down; SwipeRefreshLayout hands the pull to its listener. */
    private static void refresh(MainActivity main) throws Exception {
        // The listener is held in SwipeRefreshLayout's private mListener field; calling it
        // directly runs the refresh without a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    /**
     * The network info that was active before the first setOnline call, kept so going back online
     * restores it.
     */
    private NetworkInfo online;

    private void setOnline(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept only once per test, so a later call after going offline does not store null.
        if (online == null) online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? online : null);
    }
}
