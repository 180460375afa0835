package com.lorrelix.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Host;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.database.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account menu and its screens, for a signed-up user with a complete profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MyAccountTest {

    /**
     * Unique per run, because it is built from System.nanoTime(), so every setup signs up a new
     * account.
     */
    private String email;
    /**
     * Access token from sign-up, used for the direct API calls and as the Authorization header in
     * server().
     */
    private String token;
    /**
     * Kept as a controller so the close and logout tests can deliver the account screens' goto
     * intents to this same MainActivity through newIntent.
     */
    private ActivityController<MainActivity> main;
    /**
     * The account menu that openRow clicks through; every test starts here.
     */
    private MyAccountActivity account;

    /**
     * Creates the account, completes its profile on the server, logs in and opens the menu; each
     * wait fails the test when its condition is not met.
     */
    @Before
    public void signUpCompleteAndOpenMenu() throws Exception {
        Host.backend();
        Host.next(Host.launch());
        email = "acct" + System.nanoTime() + "@example.com";
        RegisterActivity register = Host.signUp(email, "secret1");
        UserSessionManager signedUp = new UserSessionManager(register);
        // Fails with the latest toast as its message, so a refused sign-up shows what the screen
        // reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), Host.waitFor(() -> !signedUp.getUserAccesstoken().isEmpty()));
        token = signedUp.getUserAccesstoken();

        // The profile steps (another screen set) post these, as the app sends them; ideal match
        // age is one range so that a second one may still be picked.
        call((api, cb) -> api.updateAllAttributes(token, "Ann", "Lee", "1990-06-05", "5", "6", "1", "5", "2", "2",
                "2", "2", "1", "2", "3,4", "5", "6,7", "5", "3", "3", cb));
        // Two pictures of different colours, sent as repeated profile_picture[] parts; the profile
        // pager later expects exactly two pages.
        MultipartTypedOutput photos = new MultipartTypedOutput();
        photos.addPart("profile_picture[]", new TypedFile("image", image(0xff3366cc)));
        photos.addPart("profile_picture[]", new TypedFile("image", image(0xffcc3333)));
        call((api, cb) -> api.addUserPic(token, photos, cb));

        // Clears the intents left from sign-up so that the intent read after login is the one the
        // login screen started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.bt_login).performClick();
        // The login screen finishes only once the server accepted the credentials, so MainActivity
        // is built from its started intent only after that.
        assertTrue(Host.waitFor(login::isFinishing));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        UserSessionManager session = new UserSessionManager(main.get());
        // MainActivity loads the profile after start; waiting on the stored profession makes sure
        // the session holds the posted attributes before the menu opens.
        assertTrue(Host.waitFor(() -> session.getuserProfession().equals("Technology")));
        DatabaseHandler db = new DatabaseHandler(main.get());
        // The first start after login already has the about-me names, looked up in the lists it fetched.
        assertTrue(Host.waitFor(() -> !db.getAllAboutYouItem().get(0).getSelected_value().isEmpty()));
        // The profile entry on the main screen starts the account menu, which open() then builds.
        main.get().findViewById(R.id.ll_profile).performClick();
        account = (MyAccountActivity) open(main.get());
    }

    @Test
    public void menuOpensEachScreenAndThePagesInTheBrowser() throws Exception {
        // Menu rows 0 to 3 must open these screens in this order.
        Class<?>[] screens = {ProfileMainActivity.class, MyIdealMatchMainActivity.class, NotificationsActivity.class,
                ArchievedMatchesActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(account, R.id.rv_my_account, i).findViewById(R.id.ll_whole_row).performClick();
            Intent intent = shadowOf(account).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Row 2 opens notifications; a fresh account has none, so the empty-list view must be
            // visible.
            if (i == 2) {
                Activity notifications = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
                assertEquals(View.VISIBLE, notifications.findViewById(R.id.tv_no_list).getVisibility());
            }
        }
        // Rows 4 to 6 open the browser with ACTION_VIEW; the first two rows open the same address.
        String[] pages = {"https://datingapp.example", "https://datingapp.example", "https://datingapp.example/privacy-policy.html"};
        for (int i = 0; i < 3; i++) {
            row(account, R.id.rv_my_account, 4 + i).findViewById(R.id.ll_whole_row).performClick();
            Intent intent = shadowOf(account).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(pages[i]), intent.getData());
        }
    }

    @Test
    public void profileShowsPhotosBasicsAndAboutMe() throws Exception {
        Activity profile = openRow(0);
        ViewPager pager = profile.findViewById(R.id.view_pager_profile);
        // Two pages, one for each photo posted in the setup; the adapter is set asynchronously,
        // hence the wait.
        assertTrue(Host.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals("Ann Lee", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        String shown = texts(profile.findViewById(R.id.rv_about_you));
        // Values rendered from the posted attributes: the birth date 1990-06-05 is shown as "Jun
        // 05, 1990", and the feet 5 and inches 6 are shown as 5' 6".
        for (String value : new String[]{"Jun 05, 1990", "5' 6\"", "Female", "Technology", "Athletic", "Black", "Male",
                "Easygoing", "Active"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }
    }

    @Test
    public void editedProfileIsSavedAndShownAndAChangedInterestClearsIdealMatchParts() throws Exception {
        Activity profile = openRow(0);
        // Edit is started for a result, so open() marks the profile as the calling activity.
        profile.findViewById(R.id.ll_edit).performClick();
        EditProfileActivity edit = (EditProfileActivity) open(profile);
        edit.findViewById(R.id.ll_edit_name).performClick();
        Activity name = open(edit);
        ((EditText) name.findViewById(R.id.et_name)).setText("Anna Lee");
        // ll_camera is the save control on these editors; back() then requires the editor to have
        // finished.
        name.findViewById(R.id.ll_camera).performClick();
        back(edit, name);
        edit.findViewById(R.id.ll_edit_height).performClick();
        Activity height = open(edit);
        ((EditText) height.findViewById(R.id.et_height_feet)).setText("5");
        ((EditText) height.findViewById(R.id.et_height_inch)).setText("9");
        height.findViewById(R.id.ll_camera).performClick();
        back(edit, height);
        // Each pick opens the section by its header text and taps the value, so the header strings
        // must match the screen exactly, colon and trailing space included.
        pick(edit, R.id.rv_about_you, "Profession: ", "Healthcare");
        pick(edit, R.id.rv_about_you, "I'm Interested In: ", "Both");

        // Saving posts the edit to the server and finishes the screen only after that, so the test
        // waits for finishing before reading results.
        edit.findViewById(R.id.ll_camera).performClick();
        assertTrue(Host.waitFor(edit::isFinishing));
        back(profile, edit);
        // The profile refreshes asynchronously after the result, so the wait is on the last
        // changed value.
        assertTrue(Host.waitFor(() -> texts(profile.findViewById(R.id.rv_about_you)).contains("Both")));
        String shown = texts(profile.findViewById(R.id.rv_about_you));
        assertEquals("Anna Lee", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(shown, shown.contains("5' 9\"") && shown.contains("Healthcare") && shown.contains("Both"));
        // The server must hold the new height 5' 9", profession "4" and interested_in "3". The
        // changed interest must also have left match_attractiveness and match_bodytype empty.
        JsonObject saved = server("/get_all_user_attributes").getAsJsonObject("result");
        assertEquals("5", saved.get("height_in_feet").getAsString());
        assertEquals("9", saved.get("height_in_inches").getAsString());
        assertEquals("4", saved.get("profession").getAsString());
        assertEquals("3", saved.get("interested_in").getAsString());
        assertEquals("", saved.get("match_attractiveness").getAsString());
        assertEquals("", saved.get("match_bodytype").getAsString());
    }

    @Test
    public void profileAndItsEditOpenWhenTheLocalAboutMeTableIsEmpty() throws Exception {
        // As logging out leaves it.
        new DatabaseHandler(account).deleteAboutYouTable();
        Activity profile = openRow(0);
        assertEquals("Ann Lee", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(texts(profile.findViewById(R.id.rv_about_you)).contains("Technology"));
        profile.findViewById(R.id.ll_edit).performClick();
        Activity edit = open(profile);
        assertTrue(texts(edit.findViewById(R.id.rv_about_you)).contains("Body Type"));
    }

    @Test
    public void heightWithFeetOnlyOpensInItsEditorAndIsSaved() throws Exception {
        // As the dashboard stores a height of 5 feet and no inches.
        new UserSessionManager(account).setUserHeight("5' \"");
        Activity profile = openRow(0);
        profile.findViewById(R.id.ll_edit).performClick();
        EditProfileActivity edit = (EditProfileActivity) open(profile);
        edit.findViewById(R.id.ll_edit_height).performClick();
        Activity height = open(edit);
        assertEquals("5", ((EditText) height.findViewById(R.id.et_height_feet)).getText().toString());
        assertEquals("", ((EditText) height.findViewById(R.id.et_height_inch)).getText().toString());
        // Back leaves the editor unchanged and finished, so the saved height must still be 5 feet.
        height.onBackPressed();
        back(edit, height);
        edit.findViewById(R.id.ll_camera).performClick();
        assertTrue(Host.waitFor(edit::isFinishing));
        assertEquals("5", server("/get_all_user_attributes").getAsJsonObject("result").get("height_in_feet").getAsString());
    }

    @Test
    public void photosAreAddedDeletedMadeMainAndReorderedByDrag() throws Exception {
        Activity profile = openRow(0);
        ViewPager pager = profile.findViewById(R.id.view_pager_profile);
        // Pages are added once the pictures load; tapping the first page opens the photo grid for
        // a result.
        assertTrue(Host.waitFor(() -> pager.getChildCount() > 0));
        pager.getChildAt(0).performClick();
        Activity adding = open(profile);
        GridView added = adding.findViewById(R.id.gv_my_photos);
        assertTrue(Host.waitFor(() -> added.getChildCount() == 2));

        // Granted up front so the add button goes straight to its chooser dialog instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        adding.findViewById(R.id.fabPlus).performClick();
        // The test answers the second chooser item's request as a gallery pick, with a file URI of
        // a new square picture.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(adding).getNextStartedActivityForResult();
        shadowOf(adding).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(0xff33aa33))));
        // The pick opens the crop screen; bt_next uploads the crop and finishes it.
        Activity crop = open(adding);
        crop.findViewById(R.id.bt_next).performClick();
        assertTrue(Host.waitFor(crop::isFinishing));
        back(adding, crop);
        assertTrue(Host.waitFor(() -> added.getChildCount() == 3));
        String[] ids = ids();
        assertEquals(3, ids.length);
        // The square picture is cut to the 340:272 frame and kept at that shape within 272 x 345.
        String url = server("/get_user_pics").getAsJsonArray("result").get(2).getAsJsonObject().get("file_name").getAsString();
        Bitmap cropped = BitmapFactory.decodeStream(new URL(url).openStream());
        assertEquals(272, cropped.getWidth());
        assertEquals(218, cropped.getHeight());
        // Back after an add alone hands My Profile the new list.
        adding.onBackPressed();
        back(profile, adding);
        assertTrue(Host.waitFor(() -> pager.getAdapter().getCount() == 3));

        pager.getChildAt(0).performClick();
        Activity photos = open(profile);
        GridView grid = photos.findViewById(R.id.gv_my_photos);
        assertTrue(Host.waitFor(() -> grid.getChildCount() == 3));

        // Reset so the wait below sees a toast from this tap and not an older one.
        ShadowToast.reset();
        // Tapping ll_main on the second cell must make that photo the first on the server.
        grid.getChildAt(1).findViewById(R.id.ll_main).performClick();
        assertTrue(Host.waitFor(() -> "Photos loaded.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(ids[1], ids()[0]);
        // Tapping ll_add on the third cell must remove that photo, leaving two on the server and
        // in the grid.
        grid.getChildAt(2).findViewById(R.id.ll_add).performClick();
        assertTrue(Host.waitFor(() -> ids().length == 2));
        assertTrue(Host.waitFor(() -> grid.getChildCount() == 2));

        // A long press on the second photo, then a drag onto the first cell, then Done.
        View from = grid.getChildAt(1), to = grid.getChildAt(0);
        // One down time is shared by all three events so the grid reads them as one gesture.
        long down = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press for more than a second of uptime so the grid takes it as a long press
        // that starts a drag.
        Host.waitFor(() -> SystemClock.uptimeMillis() - down > 1000);
        float tx = to.getLeft() + to.getWidth() / 2f, ty = to.getTop() + to.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, tx, ty, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        photos.findViewById(R.id.ll_done).performClick();
        // Done sends the new order; the photo that was first before the make-main tap must be
        // first again.
        assertTrue(Host.waitFor(() -> ids()[0].equals(ids[0])));
    }

    @Test
    public void idealMatchIsShownAndEditedWithinItsCaps() throws Exception {
        Activity ideal = openRow(1);
        // The setup posted a single age range, shown as 25-30, so a second range can still be
        // picked.
        assertTrue(texts(ideal.findViewById(R.id.rv_ideal_match)).contains("25-30"));
        ideal.findViewById(R.id.ll_edit_ideal_match).performClick();
        Activity edit = open(ideal);
        // A second range is allowed; the third is refused with the cap toast of 2, and nothing is
        // added.
        pick(edit, R.id.rv_ideal_match, "Age: ", "31-36");
        pick(edit, R.id.rv_ideal_match, null, "37-45");
        assertEquals("Maximum 2 values can be selected", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Tapping a selected range unselects it, with no toast, so the saved age ends with 31-36
        // alone ("3").
        pick(edit, R.id.rv_ideal_match, null, "25-30");
        assertEquals(0, ShadowToast.shownToastCount());
        // Body type already holds two values from the setup; Slim makes three and Muscular is
        // refused with the cap of 3. The saved order "6,7,5" shows Slim appended as 5.
        pick(edit, R.id.rv_ideal_match, "Body type: ", "Slim");
        pick(edit, R.id.rv_ideal_match, null, "Muscular");
        assertEquals("Maximum 3 values can be selected", ShadowToast.getTextOfLatestToast());
        pick(edit, R.id.rv_ideal_match, "Lifestyle: ", "Traveller");
        edit.findViewById(R.id.ll_camera).performClick();
        assertTrue(Host.waitFor(edit::isFinishing));
        back(ideal, edit);
        assertTrue(Host.waitFor(() -> texts(ideal.findViewById(R.id.rv_ideal_match)).contains("Traveller")));
        String shown = texts(ideal.findViewById(R.id.rv_ideal_match));
        // The shown list must match the saved choices: 25-30 dropped, and the refused Muscular
        // absent.
        assertTrue(shown, shown.contains("31-36") && !shown.contains("25-30") && shown.contains("Traveller") && !shown.contains("Muscular"));
        JsonObject saved = server("/get_all_user_attributes").getAsJsonObject("result");
        assertEquals("3", saved.get("match_age").getAsString());
        assertEquals("6,7,5", saved.get("match_bodytype").getAsString());
        assertEquals("4", saved.get("match_lifestyle").getAsString());
    }

    @Test
    public void passwordChangeChecksItsFieldsAndTheOldPassword() throws Exception {
        Activity profile = openRow(0);
        profile.findViewById(R.id.ll_change_password).performClick();
        Activity change = Host.next(profile);
        String[] messages = {"Please enter valid current password", "Please enter valid new password",
                "Please enter valid confirm password", "Password do not match"};
        // Each row trips one check in turn: empty current password, blank new password (a single
        // space), empty confirmation, and then a confirmation that differs.
        String[][] fields = {{"", "", ""}, {"secret1", " ", ""}, {"secret1", "secret2", ""}, {"secret1", "secret2", "secret3"}};
        for (int i = 0; i < messages.length; i++) {
            password(change, fields[i]);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // The mismatch also shows the inline notice, not only the toast.
        assertEquals(View.VISIBLE, change.findViewById(R.id.tv_password_not_match).getVisibility());
        // A well-formed change with a wrong old password is refused by the server, and the screen
        // must stay open.
        password(change, "wrong", "secret2", "secret2");
        assertTrue(Host.waitFor(() -> "The old password is incorrect.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());
        password(change, "secret1", "secret2", "secret2");
        assertTrue(Host.waitFor(change::isFinishing));
        // After the change, the old password must fail and the new one must get the server's
        // status "2".
        assertEquals("Invalid email or password.", login("secret1").get("status_message").getAsString());
        assertEquals("2", login("secret2").get("status").getAsString());
    }

    @Test
    public void archivedMatchesAreUnarchivedOrDeletedForGood() throws Exception {
        // Three matches are created through the API and each one is archived at once, so the list
        // starts with three rows.
        for (String name : new String[]{"Bo", "Cy", "Di"}) {
            MultipartTypedOutput match = new MultipartTypedOutput();
            match.addPart("full_name", new TypedString(name));
            match.addPart("meeting_place", new TypedString("0"));
            match.addPart("gender", new TypedString("2"));
            String id = new JsonParser().parse(call((api, cb) -> api.addNewMatch(token, match, cb)))
                    .getAsJsonObject().getAsJsonObject("result").get("id").getAsString();
            call((api, cb) -> api.archieveMatch(token, id, "", cb));
        }
        Activity list = openRow(3);
        assertTrue(Host.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_archieved_matches)).getChildCount() == 3));
        list.findViewById(R.id.tv_unarchieve).performClick();
        // Unarchive with nothing selected only toasts.
        assertEquals("Please select the profile for unarchieve", ShadowToast.getTextOfLatestToast());
        row(list, R.id.rv_archieved_matches, 0).findViewById(R.id.cb_select).performClick();
        row(list, R.id.rv_archieved_matches, 1).findViewById(R.id.cb_select).performClick();
        list.findViewById(R.id.tv_unarchieve).performClick();
        // The done dialog appears after the server call; the wait also requires its bt_ok view so
        // the check does not catch an earlier progress dialog.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("The matches have been unarchived.", ((TextView) done.findViewById(R.id.tv_message)).getText().toString());
        done.findViewById(R.id.bt_ok).performClick();
        assertTrue(Host.waitFor(list::isFinishing));
        // The list finishes with match_unarchieved set, and the two unarchived matches are back on
        // the server.
        assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("match_unarchieved", false));
        assertEquals(2, server("/get_matches").getAsJsonArray("result").size());

        back(account, list);
        Activity again = openRow(3);
        RecyclerView rv = again.findViewById(R.id.rv_archieved_matches);
        assertTrue(Host.waitFor(() -> rv.getChildCount() == 1));
        rv.getChildAt(0).performClick();
        Activity details = open(again);
        details.findViewById(R.id.bt_next).performClick();
        // The wait requires a dialog other than the earlier done dialog, so the check cannot pass
        // on a stale one.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != done && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertTrue(Host.waitFor(details::isFinishing));
        back(again, details);
        // With the last archived match deleted, the list shows its empty view and the server has
        // none left.
        assertTrue(Host.waitFor(() -> again.findViewById(R.id.tv_no_list).getVisibility() == View.VISIBLE));
        assertEquals(0, server("/get_archived_matches").getAsJsonArray("result").size());
    }

    @Test
    public void leavingAnswersTheQuestionsThenDisablesAndClosesTheApp() throws Exception {
        Activity profile = openRow(0);
        profile.findViewById(R.id.ll_disable_account).performClick();
        Activity questions = Host.next(profile);
        TextView question = questions.findViewById(R.id.tv_questions);
        assertTrue(Host.waitFor(() -> question.getText().toString().equals("Did you find someone special?")));
        // Three answers for the three questions; the last one sends them and moves on to the
        // disable screen.
        questions.findViewById(R.id.cv_yes).performClick();
        questions.findViewById(R.id.cv_no).performClick();
        questions.findViewById(R.id.cv_yes).performClick();
        assertTrue(Host.waitFor(questions::isFinishing));
        Activity disable = Host.next(questions);
        disable.findViewById(R.id.bt_confirm).performClick();
        assertTrue(Host.waitFor(() -> "Thank you for using our App".equals(ShadowToast.getTextOfLatestToast())));
        // Confirming disables the account; the server then refuses the password with the disabled
        // message.
        closes(disable);
        assertEquals("This account has been disabled.", login("secret1").get("status_message").getAsString());
    }

    @Test
    public void leavingAnswersAreSentAgainAfterARefusedSendAndWaitForTheQuestions() throws Exception {
        Activity profile = openRow(0);
        profile.findViewById(R.id.ll_disable_account).performClick();
        Activity questions = Host.next(profile);
        TextView question = questions.findViewById(R.id.tv_questions);
        assertTrue(Host.waitFor(() -> question.getText().toString().equals("Did you find someone special?")));
        // The session lapses while the user answers, so the server refuses the answers.
        UserSessionManager session = new UserSessionManager(questions);
        // A token the server does not accept, so sending the answers after the third tap is
        // refused.
        session.setUserAccesstoken("lapsed");
        questions.findViewById(R.id.cv_yes).performClick();
        questions.findViewById(R.id.cv_no).performClick();
        questions.findViewById(R.id.cv_yes).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        // The sending dialog closes on the refusal and the screen stays open, keeping the answers.
        assertTrue(Host.waitFor(() -> !sending.isShowing()));
        assertFalse(questions.isFinishing());
        session.setUserAccesstoken(token);
        // With the token restored, one more tap resends and the screen finishes.
        questions.findViewById(R.id.cv_no).performClick();
        assertTrue(Host.waitFor(questions::isFinishing));

        // Offline the questions never load; a tap on yes or no leaves the screen as it is.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(AppLeavingQuestionsActivity.class).setup().get();
        offline.findViewById(R.id.cv_yes).performClick();
        offline.findViewById(R.id.cv_no).performClick();
        // Taps before any question loaded must not advance: the title stays at question 1 of 3 and
        // the screen stays open.
        assertEquals("Question 1 of 3", ((TextView) offline.findViewById(R.id.tv_tb_title)).getText().toString());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void skippingTheQuestionsThenDeletingRemovesTheAccount() throws Exception {
        Activity profile = openRow(0);
        profile.findViewById(R.id.ll_disable_account).performClick();
        Activity questions = Host.next(profile);
        questions.findViewById(R.id.bt_skip_questions).performClick();
        Activity disable = Host.next(questions);
        // ll_first and then ll_second switch the choice, and tv_first must then read "Delete
        // Account".
        disable.findViewById(R.id.ll_first).performClick();
        disable.findViewById(R.id.ll_second).performClick();
        assertEquals("Delete Account", ((TextView) disable.findViewById(R.id.tv_first)).getText().toString());
        disable.findViewById(R.id.bt_confirm).performClick();
        closes(disable);
        // After deletion the server no longer knows the email and password.
        assertEquals("Invalid email or password.", login("secret1").get("status_message").getAsString());
    }

    /** The account screen's end: MainActivity (single task) gets goto=close, clears the session and closes. */
    private void closes(Activity disable) throws Exception {
        assertTrue(Host.waitFor(() -> "Thank you for using our App".equals(ShadowToast.getTextOfLatestToast())));
        Intent close = shadowOf(disable).getNextStartedActivity();
        assertEquals("close", close.getStringExtra("goto"));
        // The close intent goes to the existing MainActivity, which must finish and leave an empty
        // token in the session.
        main.newIntent(close);
        assertTrue(main.get().isFinishing());
        assertEquals("", new UserSessionManager(disable).getUserAccesstoken());
    }

    @Test
    public void logOutEndsOnTheLaunchScreen() throws Exception {
        account.findViewById(R.id.ll_logout).performClick();
        // The logout confirmation is a support-library AlertDialog, so its positive button is
        // clicked directly.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(account::isFinishing));
        Intent logout = shadowOf(account).getNextStartedActivity();
        assertEquals("logout", logout.getStringExtra("goto"));
        main.newIntent(logout);
        assertTrue(main.get().isFinishing());
        assertEquals("", new UserSessionManager(account).getUserAccesstoken());
        // After logout, MainActivity starts a splash screen, and that screen starts the launch
        // screen.
        Activity splash = Host.next(main.get());
        assertTrue(Host.next(splash) instanceof LauchActivity);
    }

    // ------------------------------------------------------------------------------------ host

    private interface ApiCall {
        /**
         * Issues one RetrofitAPI request with the given callback.
         */
        void send(RetrofitAPI api, Callback<Response> cb);
    }

    /** Sends a call as the app does and returns the reply's first line. */
    private String call(ApiCall c) throws Exception {
        // One-element array so the anonymous callback can store the reply, which the wait below
        // polls.
        final String[] reply = new String[1];
        // A new adapter for every call, pointed at the local server, so the call does not go
        // through the app's session.
        RetrofitAPI api = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:" + Host.PORT).build().create(RetrofitAPI.class);
        c.send(api, new Callback<Response>() {
            @Override
            public void success(Response r, Response response) {
                try {
                    // Only the first line of the body is kept; the server's JSON replies are read
                    // as that line by the callers.
                    reply[0] = new java.io.BufferedReader(new InputStreamReader(r.getBody().in())).readLine();
                } catch (java.io.IOException e) {
                    reply[0] = e.toString();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the returned text is the error's description rather than a reply
                // body.
                reply[0] = error.toString();
            }
        });
        assertTrue(Host.waitFor(() -> reply[0] != null));
        return reply[0];
    }

    private JsonObject login(String password) throws Exception {
        // Logs in with the setup's email and returns the parsed reply; tests read status and
        // status_message from it.
        return new JsonParser().parse(call((api, cb) -> api.login(email, password, "android", "t", cb))).getAsJsonObject();
    }

    /** GETs an API path with the account's token, as the server sees it now. */
    private JsonObject server(String path) throws Exception {
        // The raw token is sent as the Authorization header, so this reads the account's data as
        // the server holds it now.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestProperty("Authorization", token);
        // The reader is closed after parsing; the reply must be a JSON object.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /**
     * Photo ids in the order /get_user_pics lists them; index 0 is compared as the first photo.
     */
    private String[] ids() throws Exception {
        com.google.gson.JsonArray list = server("/get_user_pics").getAsJsonArray("result");
        String[] ids = new String[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).getAsJsonObject().get("id").getAsString();
        }
        return ids;
    }

    private File image(int color) throws Exception {
        // A 40 × 40 single-colour square, so each upload is a different picture and the crop's
        // aspect change can be computed.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Named from nanoTime so several pictures in one test do not overwrite each other in the
        // cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Builds the activity that from started (for a result when it did), as the platform would. */
    @SuppressWarnings("unchecked")
    private Activity open(Activity from) throws Exception {
        // Reads the next recorded start; a plain start is recorded with a negative request code,
        // so only a for-result start gets a calling activity.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        Intent intent = forResult.intent;
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        if (forResult.requestCode >= 0) {
            // Set before setup() so the child sees its caller while it is created.
            shadowOf(c.get()).setCallingActivity(from.getComponentName());
        }
        // setup() takes the activity through create, start and resume, so it is usable at once.
        return c.setup().get();
    }

    /** Hands the finished child's result back to from. */
    private void back(Activity from, Activity child) {
        // The child must have finished before its result is handed on. Its own starting intent
        // matches the result to the request that from recorded.
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private Activity openRow(int position) throws Exception {
        // Row positions follow the menu order checked in the first test: 0 profile, 1 ideal match,
        // 3 archived matches.
        row(account, R.id.rv_my_account, position).findViewById(R.id.ll_whole_row).performClick();
        return open(account);
    }

    private View row(Activity activity, int list, int position) throws Exception {
        RecyclerView rv = activity.findViewById(list);
        // Waits until the adapter has bound a holder at this position, which happens only after
        // the list is laid out.
        assertTrue(Host.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a section by its header text (when given) and taps the value with that text. */
    private void pick(Activity activity, int list, String header, String value) throws Exception {
        RecyclerView rv = activity.findViewById(list);
        if (header != null) {
            // The header text sits inside the row's ll_edit_underline view, which takes the click,
            // so the loop climbs parents until it finds that view.
            View h = find(rv, header);
            while (h.getId() != R.id.ll_edit_underline) {
                h = (View) h.getParent();
            }
            h.performClick();
        }
        // Values of a section become visible only after it opens, and find() skips hidden views,
        // so this waits for the value to be shown.
        assertTrue(Host.waitFor(() -> find(rv, value) != null));
        find(rv, value).performClick();
        Host.waitFor(() -> true);
    }

    private static View find(View view, String text) {
        // Requires an exact and visible match, so a value in a closed section, or a longer text
        // containing it, is not returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        // Depth-first, returning the first match in child order, or null when nothing matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Appends "|" after each text, so the contains checks cannot match across two
            // neighbouring views; edit fields count as text views too.
            return ((TextView) view).getText() + "|";
        }
        // Views that are neither text nor groups add nothing.
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static void password(Activity change, String... values) {
        ((EditText) change.findViewById(R.id.et_current_password)).setText(values[0]);
        ((EditText) change.findViewById(R.id.et_new_password)).setText(values[1]);
        ((EditText) change.findViewById(R.id.et_new_password_again)).setText(values[2]);
        change.findViewById(R.id.bt_save_password).performClick();
    }
}
