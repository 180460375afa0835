/*
 * Drives the sign-up profile screens under Robolectric against the backend that Host brings up,
 * checking both what each screen shows and what the server ends up storing. Each test starts from
 * signUp, which registers a fresh user and opens the first step. The step helpers then walk the
 * screens in order (basics, about me, the pick screens, ideal match), and each returns the screen
 * its Next opens. Screens started for a result are built by child and answered by deliver, which
 * share the static requests map. tap, find and ownNext locate views by their shown text, and reply
 * reads server state back over HTTP with the session's access token.
 */
package com.lorrelix.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrelix.app.Host;
import com.lorrelix.app.Model.Lifestyle;
import com.lorrelix.app.Model.Personality;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.database.DatabaseHandler;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up profile: basics, photo, about me, personality, lifestyle, ideal match, review and submit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
public class ProfileStepsTest {

    /**
     * The address contains nanoTime, so each test signs up a user the backend has not seen; the
     * full sign-up test logs in with it again at its end.
     */
    private String email;
    /**
     * Kept so the dashboard intent at the end of the full sign-up can reach this same
     * ProfileActivity through newIntent.
     */
    private ActivityController<ProfileActivity> profileController;
    /**
     * The first profile step; basics() and addPhoto() work on it, and reply() takes the access
     * token through its session.
     */
    private ProfileActivity profile;

    /** Signs a new user up, as a woman born on 5 June 1990, and opens the first profile step. */
    @Before
    public void signUp() throws Exception {
        Host.backend();
        Host.launch();
        // Clears what the launch started, so later checks of started activities only see what
        // sign-up and the tests cause.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        email = "profile" + System.nanoTime() + "@example.com";
        RegisterActivity register = Host.signUp(email, "secret1");
        // The registration screen finishes once sign-up goes through; the intent it started then
        // builds ProfileActivity with the extras it set.
        assertTrue(Host.waitFor(() -> register.isFinishing()));
        profileController = Robolectric.buildActivity(ProfileActivity.class, shadowOf(register).getNextStartedActivity()).setup();
        profile = profileController.get();
        DatabaseHandler db = new DatabaseHandler(profile);
        // The tests later pick a profession and an ideal-match attractiveness, so they wait until
        // both range tables in the local database have rows.
        assertTrue(Host.waitFor(() -> db.getProfessionRangeCount() > 0 && db.getAttractivenessRangeCount() > 0));
        // Cleared again so each test sees only the activities and toasts it causes itself.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
    }

    /**
     * Next with nothing chosen is refused with a toast. After basics() the server holds the birth
     * date from sign-up, height 5 feet 7 inches and profession id 5, which is Technology.
     */
    @Test
    public void basicsAreSentAndOpenAboutMe() throws Exception {
        profile.findViewById(R.id.bt_next).performClick();
        assertEquals("Please enter all details", ShadowToast.getTextOfLatestToast());
        Activity aboutMe = basics();
        assertTrue(aboutMe instanceof UserAboutmeActivity);
        JsonObject info = get("/get_user_info");
        assertEquals("1990-06-05 00:00:00", info.get("dob").getAsString());
        assertEquals("5", info.get("height_in_feet").getAsString());
        assertEquals("7", info.get("height_in_inches").getAsString());
        assertEquals("5", info.get("profession").getAsString());

        // Logging in again before the profile is complete: the basics come back from the server.
        new UserSessionManager(profile).setUserHeight("");
        new UserSessionManager(profile).setuserProfession("");
        // With the stored height and profession emptied, a screen opened as from launch must fill
        // them from the server. The wait covers the asynchronous reply, and the height is then
        // shown formatted as 5' 7".
        Intent again = new Intent(profile, ProfileActivity.class).putExtra("intentFrom", "LaunchActivity");
        ProfileActivity reopened = Robolectric.buildActivity(ProfileActivity.class, again).setup().get();
        assertTrue(Host.waitFor(() -> text(reopened, R.id.tv_profession).equals("Technology")));
        assertEquals("5' 7\"", text(reopened, R.id.tv_user_height));
    }

    /** A height kept in feet only, as a login stores it from the server, is sent with no inches. */
    @Test
    public void basicsWithAHeightInFeetOnlyAreSent() throws Exception {
        UserSessionManager session = new UserSessionManager(profile);
        // The height has feet and an empty inches part. The profession name and its id 5 are set
        // alongside so the basics are complete without the editor.
        session.setUserHeight("5' \"");
        session.setuserProfession("Technology");
        session.setuserProfessionId("5");
        Intent again = new Intent(profile, ProfileActivity.class).putExtra("intentFrom", "LaunchActivity").putExtra("new_user_or_not", true);
        ProfileActivity reopened = Robolectric.buildActivity(ProfileActivity.class, again).setup().get();
        reopened.findViewById(R.id.bt_next).performClick();
        // Next must start the following step; only then is the server's height_in_feet checked,
        // which must be 5.
        assertTrue(Host.waitFor(() -> shadowOf(reopened).peekNextStartedActivity() != null));
        assertEquals("5", get("/get_user_info").get("height_in_feet").getAsString());
    }

    /**
     * addPhoto picks, crops and uploads one image. The profile's pager must then be visible with
     * exactly one page, and the server must list exactly one picture.
     */
    @Test
    public void addedPhotoIsCroppedUploadedAndListed() throws Exception {
        addPhoto();
        ViewPager pager = profile.findViewById(R.id.view_pager_profile);
        assertTrue(Host.waitFor(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter().getCount() == 1));
        assertEquals(1, getList("/get_user_pics").size());
    }

    /** On a slow device the photo is sent once its crop is saved, and the closed crop screen hears no later upload. */
    @Test
    public void photoIsSentOnceItsCropIsSavedAndTheClosedScreenHearsNoMore() throws Exception {
        // A 400 by 500 blue PNG in the app's cache is the picked image.
        File file = new File(profile.getExternalCacheDir(), "slow.png");
        Bitmap image = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen is opened directly with the file's URI, an empty fb_image and
        // firstProfileAdded false.
        Intent intent = new Intent(profile, CropImageActivity.class).putExtra("firstProfileAdded", false)
                .putExtra("fb_image", "").putExtra("image", Uri.fromFile(file).toString());
        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, intent);
        // The caller is set before setup, so the crop screen already has ProfileActivity as its
        // calling activity when it is created.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(profile, ProfileActivity.class));
        CropImageActivity crop = controller.setup().get();
        // Saving the crop runs as an AsyncTask, and a paused executor holds it back, as a slow
        // device would.
        PausedExecutorService saving = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(saving);
        crop.findViewById(R.id.bt_next).performClick();
        // A second of main-looper time passes with the save still held. No upload service may have
        // started yet, because the upload must wait for the saved crop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        // Runs the held save, then restores the default executor so the rest of the flow uses
        // normal AsyncTask scheduling.
        saving.runAll();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Host.runServices is called on each check, so the started upload service runs and the
        // crop screen can finish when it reports back.
        assertTrue(Host.waitFor(() -> {
            Host.runServices();
            return crop.isFinishing();
        }));
        assertEquals(1, getList("/get_user_pics").size());

        // The platform destroys the closed screen. A later upload's message must not reach it, or it
        // would hand its result back once more (screens of other tests may still hear it).
        controller.pause().stop().destroy();
        // The result is reset to cancelled after destruction. If the destroyed screen still heard
        // the completion broadcast below, it would set its result again and the last assertion
        // would fail.
        crop.setResult(Activity.RESULT_CANCELED);
        LocalBroadcastManager.getInstance(profile).sendBroadcast(new Intent("checkServiceCompleted").putExtra("message", "Profile pictures added successfully"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    /** Where no pictures folder can be made, the crop screen says so and stays open. */
    @Test
    public void cropWithNowhereToSaveItIsReported() throws Exception {
        // The app's pictures folder cannot be made: its name is taken by a link to storage that is gone.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LorrelixPictures");
        // The link's target does not exist, so the folder's name is taken but no folder can be
        // created there.
        Files.createSymbolicLink(folder.toPath(), new File(profile.getExternalCacheDir(), "gone").toPath());
        File file = new File(profile.getExternalCacheDir(), "kept.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                new Intent(profile, CropImageActivity.class).putExtra("image", Uri.fromFile(file).toString())).setup().get();
        // Next tries to save the crop into that folder. The failure must show a toast and leave
        // the screen open.
        crop.findViewById(R.id.bt_next).performClick();
        assertEquals("Could not save the cropped image", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
    }

    /**
     * addPhoto's own wait proves the crop screen finishes in both cases: once when the reply is
     * valid JSON spread over several lines, and once when no connection can be made.
     */
    @Test
    public void photoUploadEndsWhenItsReplyCannotBeReadOrTheNetworkFails() throws Exception {
        // This server spreads its JSON replies over several lines.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read to its end before any reply, so the upload's write is fully
            // taken before the response goes out.
            try (InputStream in = exchange.getRequestBody()) {
                while (in.read(new byte[8192]) != -1) ;
            }
            byte[] reply = "{\n  \"status\": \"1\",\n  \"status_message\": \"The photo has been added.\",\n  \"result\": []\n}".getBytes("UTF-8");
            // The length sent is the reply's byte count in UTF-8; here it equals the character
            // count, since the text is ASCII.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            UserSessionManager session = new UserSessionManager(profile);
            // The session's base URL sends the app's upload to this server. reply() still uses
            // Host.PORT, so the test's own reads are unaffected.
            session.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
            addPhoto();
            // A server that cannot be reached, as on a lost connection.
            session.setBaseUrl("http://127.0.0.1:1");
            addPhoto();
        } finally {
            // Stopping with no delay frees the port even when an assertion inside addPhoto fails.
            server.stop(0);
        }
    }

    /**
     * Body type and Ethinicity alone are refused with the Interested In toast, and no screen is
     * started. Adding Male opens the personality step and stores the interest in lower case as
     * "male".
     */
    @Test
    public void aboutMeNeedsEachChoice() throws Exception {
        Activity aboutMe = basics();
        tap(aboutMe, "My Body type");
        tap(aboutMe, "Slim");
        tap(aboutMe, "Ethinicity");
        tap(aboutMe, "Asian");
        aboutMe.findViewById(R.id.bt_next).performClick();
        assertEquals("Please choose the Interested In", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(aboutMe).peekNextStartedActivity());
        tap(aboutMe, "I'm Interested In");
        tap(aboutMe, "Male");
        aboutMe.findViewById(R.id.bt_next).performClick();
        assertTrue(Host.next(aboutMe) instanceof MyPersonalityActivity);
        assertEquals("male", new UserSessionManager(aboutMe).getSelecetdInterestedGender());
    }

    /** Each pick screen shows the picture of the chosen row, whatever order the images arrive in. */
    @Test
    public void personalityAndLifestyleShowTheChosenPicture() throws Exception {
        // The signed-up user is a woman, so the female pictures are shown. Tapping a second row
        // must swap the picture to that row's image.
        Activity personality = aboutMe(basics());
        assertEquals(colour("personality_3_female.png"), shown(personality, R.id.iv_personality_icon, "Intellectual"));
        assertEquals(colour("personality_1_female.png"), shown(personality, R.id.iv_personality_icon, "Adventurous"));
        // next() finds the screen's own button, because the list rows reuse the bt_next id.
        next(personality);
        Activity lifestyle = Host.next(personality);
        assertTrue(lifestyle instanceof MyLifestyleActivity);
        assertEquals(colour("lifestyle_4.png"), shown(lifestyle, R.id.iv_lifestyle_icon, "Traveller"));
        assertEquals(colour("lifestyle_2.png"), shown(lifestyle, R.id.iv_lifestyle_icon, "Homebody"));
        next(lifestyle);
        assertTrue(Host.next(lifestyle) instanceof MyIdealMatchActivity2);
    }

    /** A picture with no link, or one that fails, leaves its row without a picture, and the list is shown. */
    @Test
    public void pickScreensShowTheListWhenAPictureIsMissing() throws Exception {
        DatabaseHandler db = new DatabaseHandler(profile);
        ArrayList<Personality> personalities = db.getAllPersonalityItem();
        ArrayList<Lifestyle> lifestyles = db.getAllLIFESTYLEItem();
        // The stored rows are read first, then both tables are emptied and each row is inserted
        // again with edited image links.
        db.deletePersonalityTable();
        db.deleteLifestyleTable();
        for (Personality p : personalities) {
            // Easygoing's female link becomes empty, and links containing personality_3 are
            // rewritten so their load fails. The tests above tie personality_3_female to
            // Intellectual, the row picked below.
            p.setFemaleImage(p.getName().equals("Easygoing") ? "" : p.getFemaleImage().replace("personality_3", "none"));
            // For male pictures, Adventurous gets an empty link and personality_4 links are
            // rewritten to fail.
            p.setMaleImage(p.getName().equals("Adventurous") ? "" : p.getMaleImage().replace("personality_4", "none"));
            db.insertPersonalityItem(p);
        }
        for (Lifestyle l : lifestyles) {
            // Social gets an empty link, and lifestyle_4 (Traveller, as shown above) gets a
            // failing one.
            l.setImage(l.getName().equals("Social") ? "" : l.getImage().replace("lifestyle_4", "none"));
            db.insertLifestyleItem(l);
        }
        // For a woman, Intellectual and Traveller are the rows whose pictures fail. pick() can
        // only tap them once each list is set and shown.
        Activity ideal = pick(pick(aboutMe(basics()), "Intellectual"), "Traveller");
        Activity others = idealMatch(ideal);
        assertTrue(others instanceof OthersPersonalityActivity);
        // The others screens show male pictures, since the user is interested in Male; Social's
        // link is empty.
        Activity overview = pick(pick(others, "Outgoing"), "Social");
        assertTrue(overview instanceof ProfileOverviewActivity);
    }

    /** With no personality or lifestyle stored yet, each pick screen opens with an empty list. */
    @Test
    public void pickScreensOpenWithNothingStored() throws Exception {
        DatabaseHandler db = new DatabaseHandler(profile);
        db.deletePersonalityTable();
        db.deleteLifestyleTable();
        // The same extras are given to each of the four screens.
        Intent intent = new Intent().putExtra("from", "Launch").putExtra("interested_gender", "male");
        for (Class<? extends Activity> c : new Class[]{MyPersonalityActivity.class, MyLifestyleActivity.class,
                OthersPersonalityActivity.class, OthersLifestyleActivity.class}) {
            Activity screen = Robolectric.buildActivity(c, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The class name labels a failure; the latest dialog must not be left showing even
            // though there is nothing to list.
            assertFalse(c.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            // All four screens use the list id lv_mypersonality, so one lookup checks each.
            assertEquals(0, ((ListView) screen.findViewById(R.id.lv_mypersonality)).getAdapter().getCount());
        }
    }

    /** A user whose gender is neither male nor female sees the female pictures. */
    @Test
    public void personalityStepShowsPicturesForAnyGender() throws Exception {
        // The value "both" is neither male nor female; Intellectual must still show its female
        // picture.
        new UserSessionManager(profile).setuserGender("both");
        Activity personality = Robolectric.buildActivity(MyPersonalityActivity.class, new Intent().putExtra("from", "Launch")).setup().get();
        assertEquals(colour("personality_3_female.png"), shown(personality, R.id.iv_personality_icon, "Intellectual"));
    }

    /** The overview takes a change of interest made before any ideal match was saved. */
    @Test
    public void overviewTakesANewInterestBeforeAnyIdealMatch() throws Exception {
        // aboutMe() stores Male as the interest, but no ideal match has been saved yet; the
        // overview is then built with no intent.
        aboutMe(basics());
        ProfileOverviewActivity overview = Robolectric.buildActivity(ProfileOverviewActivity.class).setup().get();
        overview.findViewById(R.id.ll_edit).performClick();
        Activity edit = child(overview);
        tap(edit, "I'm Interested In: ");
        tap(edit, "Both");
        // As in basics(), ll_camera confirms the editor. deliver hands its result to the overview,
        // which must store Both and show it.
        edit.findViewById(R.id.ll_camera).performClick();
        deliver(overview, edit);
        assertEquals("Both", new UserSessionManager(overview).getSelecetdInterestedGender());
        assertTrue(allText(overview.getWindow().getDecorView()).contains("Both"));
    }

    /**
     * Next with nothing chosen asks for the age range first. Age takes at most two values and body
     * type at most three, and each tap past the cap gives its toast. With only those set, Next
     * asks for the height range and starts nothing.
     */
    @Test
    public void idealMatchNeedsEachChoiceAndCapsTheMultiple() throws Exception {
        Activity ideal = pick(pick(aboutMe(basics()), "Easygoing"), "Social");
        assertTrue(ideal instanceof MyIdealMatchActivity2);
        ideal.findViewById(R.id.bt_next).performClick();
        assertEquals("Please choose the Age range", ShadowToast.getTextOfLatestToast());
        tap(ideal, "My Ideal Match's Age");
        tap(ideal, "18-24");
        tap(ideal, "25-30");
        tap(ideal, "31-36");
        assertEquals("Maximum 2 values can be selected", ShadowToast.getTextOfLatestToast());
        // At the cap a chosen value is still removed, which makes room for another.
        ShadowToast.reset();
        // Untapping 25-30 leaves one of two places taken, so 31-36 fits again without a toast.
        tap(ideal, "25-30");
        tap(ideal, "31-36");
        assertEquals(0, ShadowToast.shownToastCount());
        tap(ideal, "His Body Type");
        tap(ideal, "Slim");
        tap(ideal, "Athletic");
        tap(ideal, "Average");
        ShadowToast.reset();
        // Slim, Athletic and Average already fill the three places, so Muscular is refused.
        tap(ideal, "Muscular");
        assertEquals("Maximum 3 values can be selected", ShadowToast.getTextOfLatestToast());
        ideal.findViewById(R.id.bt_next).performClick();
        assertEquals("Please choose the Height range", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(ideal).peekNextStartedActivity());
    }

    /** The whole sign-up as a new user goes through it, photo included, to the dashboard. */
    @Test
    public void submittedProfileReachesDashboardAndIsKept() throws Exception {
        // The photo is added on the first profile step, before basics() moves on.
        addPhoto();
        Activity ideal = pick(pick(aboutMe(basics()), "Outgoing"), "Active");
        Activity others = idealMatch(ideal);
        assertTrue(others instanceof OthersPersonalityActivity);
        // The others screens show male pictures because the user chose Male.
        assertEquals(colour("personality_2_male.png"), shown(others, R.id.iv_personality_icon, "Easygoing"));
        Activity othersLifestyle = pick(others, "Intellectual");
        assertTrue(othersLifestyle instanceof OthersLifestyleActivity);
        assertEquals(colour("lifestyle_3.png"), shown(othersLifestyle, R.id.iv_lifestyle_icon, "Social"));
        Activity overview = pick(othersLifestyle, "Traveller");
        assertTrue(overview instanceof ProfileOverviewActivity);
        // Idling lets the overview fill its fields before all its text is collected. Each answer
        // chosen along the way must then appear in that text.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = allText(overview.getWindow().getDecorView());
        for (String answer : new String[]{"Slim", "Asian", "Male", "Outgoing", "Active", "18-24", "Attractive", "Muscular", "Business", "Intellectual", "Traveller"}) {
            assertTrue(answer + " in " + shown, shown.contains(answer));
        }

        overview.findViewById(R.id.bt_next).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(overview).peekNextStartedActivity() != null));
        Intent dashboard = shadowOf(overview).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), dashboard.getComponent().getClassName());
        // Next on the overview starts ProfileActivity. Handing that intent to the existing profile
        // must make it finish and open MainActivity.
        profileController.newIntent(dashboard);
        assertTrue(profile.isFinishing());
        assertTrue(Host.next(profile) instanceof MainActivity);

        // The server keeps an id for each answer. For example, 18-24 and 25-30 come back as 1,2;
        // Slim, Athletic and Muscular as 5,6,8; and the woman's gender as 1 with Male as interest
        // 2.
        JsonObject all = get("/get_all_user_attributes");
        String[][] expected = {{"dob", "1990-06-05 00:00:00"}, {"height_in_feet", "5"}, {"height_in_inches", "7"},
                {"gender", "1"}, {"profession", "5"}, {"bodytype", "1"}, {"ethinicity", "1"}, {"interested_in", "2"},
                {"personality", "4"}, {"lifestyle", "1"}, {"match_age", "1,2"}, {"match_height_range", "3,4"},
                {"match_attractiveness", "5"}, {"match_bodytype", "5,6,8"}, {"match_profession", "2"},
                {"match_personality", "3"}, {"match_lifestyle", "4"}};
        for (String[] pair : expected) {
            // The attribute name is the assertion message, so a failure names its field.
            assertEquals(pair[0], pair[1], all.get(pair[0]).getAsString());
        }
        // A non-empty profile_picture shows that the photo from addPhoto was kept.
        assertFalse(all.get("profile_picture").getAsString().isEmpty());

        // Logging in again with the same credentials must go straight to MainActivity, now that
        // the profile is complete.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------------------ the steps

    /** Height 5' 7" and profession Technology through the details editor, then Next. */
    private Activity basics() throws Exception {
        // ll_edit opens the details editor for a result, and inside it ll_edit_height opens the
        // height editor; ll_camera confirms each one.
        profile.findViewById(R.id.ll_edit).performClick();
        Activity edit = child(profile);
        edit.findViewById(R.id.ll_edit_height).performClick();
        Activity height = child(edit);
        ((EditText) height.findViewById(R.id.et_height_feet)).setText("5");
        ((EditText) height.findViewById(R.id.et_height_inch)).setText("7");
        height.findViewById(R.id.ll_camera).performClick();
        // Results go back innermost first: the height goes to the editor, and later the editor
        // goes to the profile.
        deliver(edit, height);
        tap(edit, "Profession: ");
        tap(edit, "Technology");
        edit.findViewById(R.id.ll_camera).performClick();
        deliver(profile, edit);
        profile.findViewById(R.id.bt_next).performClick();
        // Next sends the basics, and the wait covers the reply before the about-me screen starts.
        assertTrue(Host.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null));
        return Host.next(profile);
    }

    /** Picks a gallery image, crops it and lets the upload service send it. */
    private void addPhoto() throws Exception {
        // Both storage permissions are granted before the picture is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.iv_edit_profile_pic).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser's list starts an activity for a result. Its intent is kept so the
        // picked file can be answered against that request.
        shadowOf(dialog).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        // Clearing lets child(profile) see the crop screen that the picked result starts, not the
        // earlier picker.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        File file = new File(profile.getExternalCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering with RESULT_OK and the file's URI makes the profile open the crop screen for
        // that file.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Activity crop = child(profile);
        assertTrue(crop instanceof CropImageActivity);
        crop.findViewById(R.id.bt_next).performClick();
        // Host.runServices on each check lets the upload service run, and the crop screen finishes
        // once the upload reports back.
        assertTrue(Host.waitFor(() -> {
            Host.runServices();
            return crop.isFinishing();
        }));
        // The crop's result goes back so the profile can list the new picture.
        deliver(profile, crop);
    }

    /**
     * Chooses Slim, Asian and Male, which the server stores as bodytype 1, ethinicity 1 and
     * interested_in 2, then returns the personality step.
     */
    private Activity aboutMe(Activity aboutMe) throws Exception {
        tap(aboutMe, "My Body type");
        tap(aboutMe, "Slim");
        tap(aboutMe, "Ethinicity");
        tap(aboutMe, "Asian");
        tap(aboutMe, "I'm Interested In");
        tap(aboutMe, "Male");
        aboutMe.findViewById(R.id.bt_next).performClick();
        return Host.next(aboutMe);
    }

    /** Taps the named row of a pick screen once its list is shown, then Next. */
    private Activity pick(Activity screen, String name) throws Exception {
        ListView list = screen.findViewById(R.id.lv_mypersonality);
        // The list's adapter is set only after its rows load, so the tap waits for it.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null));
        tap(screen, name);
        next(screen);
        return Host.next(screen);
    }

    private Activity idealMatch(Activity ideal) throws Exception {
        // Each section header is tapped first to open it, then its values are tapped. These are
        // the answers the full sign-up test expects on the overview and on the server.
        String[][] choices = {{"My Ideal Match's Age", "18-24", "25-30"}, {"My Ideal Match's Height Range", "5' 6\" - 5' 11\"", "6' 0\" and above"},
                {"My Ideal Match's Attractiveness", "Attractive"}, {"His Body Type", "Slim", "Athletic", "Muscular"}, {"His Profession", "Business"}};
        for (String[] section : choices) {
            for (String choice : section) {
                tap(ideal, choice);
            }
        }
        ideal.findViewById(R.id.bt_next).performClick();
        return Host.next(ideal);
    }

    // ------------------------------------------------------------------------------ host's part

    private static final Map<Activity, Intent> requests = new HashMap<>();

    /** Builds the activity that parent started for a result, as called by parent. */
    private static Activity child(Activity parent) throws Exception {
        // The parent's latest for-result intent names the class to build; clearing afterwards
        // keeps the next child() call from seeing it again.
        Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
        // The caller is set on the not yet created instance, so it is in place during onCreate.
        // The intent is recorded against that same instance, which setup returns.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(parent, parent.getClass()));
        // deliver needs this exact intent, since receiveResult matches it to the parent's pending
        // request.
        requests.put(controller.get(), intent);
        return controller.setup().get();
    }

    /** Hands the finished child's result back to parent. */
    private static void deliver(Activity parent, Activity child) throws Exception {
        assertTrue(child.isFinishing());
        // Removing the entry lets each child hand back its result once. A child that is never
        // delivered stays in this static map across tests.
        shadowOf(parent).receiveResult(requests.remove(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Idling runs the parent's result handling before the next step begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown text (a row or a section header) as a user would tap it. */
    private static void tap(Activity screen, String text) throws Exception {
        // The wait covers text that appears after asynchronous loading. On failure, the message
        // lists all the text shown.
        assertTrue(text + " in " + allText(screen.getWindow().getDecorView()), Host.waitFor(() -> find(screen.getWindow().getDecorView(), text) != null));
        View view = find(screen.getWindow().getDecorView(), text);
        // Climbs from the text to its nearest clickable ancestor, stopping at a direct child of a
        // RecyclerView, which is the row itself.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // A RecyclerView row with no listener of its own is tapped through its ll_choose_one view.
        if (!view.hasOnClickListeners()) {
            view = view.findViewById(R.id.ll_choose_one);
        }
        view.performClick();
        // Idling runs the click's posted work, so toasts and changes are visible when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A section header's chosen values (tv_choose) are not a row to tap.
    private static View find(View view, String text) {
        // The search is depth-first and the first match wins. Only shown views count, so hidden
        // copies of the same text are skipped.
        if (view instanceof TextView && view.getId() != R.id.tv_choose && view.isShown()
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the screen's own Next button (the pick rows reuse its id). */
    private static void next(Activity screen) {
        ownNext(screen.getWindow().getDecorView()).performClick();
    }

    /**
     * Does not look inside ListViews, where the rows reuse bt_next, so the result is the screen's
     * own button or null.
     */
    private static View ownNext(View view) {
        if (view.getId() == R.id.bt_next) return view;
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = ownNext(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String allText(View view) {
        // Each text is followed by "|", so neighbours cannot run together in a contains check; for
        // example, Slim and Asian give "Slim|Asian|".
        String all = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += allText(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row and gives the centre colour of the picture shown for it. */
    private static int shown(Activity screen, int iconId, String row) throws Exception {
        ListView list = screen.findViewById(R.id.lv_mypersonality);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null));
        tap(screen, row);
        // The icon's drawable is read as a bitmap, and its centre pixel is returned for comparison
        // with colour().
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(iconId)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int colour(String catalogueImage) {
        // The path is relative to the working directory; the centre pixel of the named catalogue
        // file is the expected colour.
        Bitmap bitmap = BitmapFactory.decodeFile("stubs/com/lorrelix/backend/images/" + catalogueImage);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Gives the result member of the reply as an object; getList below gives it as an array.
     */
    private JsonObject get(String path) throws Exception {
        return reply(path).getAsJsonObject("result");
    }

    private com.google.gson.JsonArray getList(String path) throws Exception {
        return reply(path).getAsJsonArray("result");
    }

    private JsonObject reply(String path) throws Exception {
        // The request goes to Host.PORT with the session's access token in Authorization, so the
        // server answers for the signed-up user; the whole reply is parsed as one JSON object.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        connection.setRequestProperty("Authorization", new UserSessionManager(profile).getUserAccesstoken());
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
