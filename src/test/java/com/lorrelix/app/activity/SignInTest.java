/*
 * Robolectric tests that walk the sign-in flow by clicking buttons, filling EditTexts and checking
 * the next started activity, toasts and UserSessionManager preferences. Before each test, start()
 * calls Host.backend() and then opens the screen that follows Host.launch(). Host.waitFor polls a
 * condition so that results arriving asynchronously can be asserted.
 */
package com.lorrelix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.lorrelix.app.Host;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, launch screen, device registration, sign up, log in and password reset. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Set again before every test by start(); the first test asserts it is a LauchActivity.
     */
    private Activity launch;

    @Before
    public void start() throws Exception {
        Host.backend();
        launch = Host.next(Host.launch());
    }

    @Test
    public void freshInstallReachesLaunchScreenWithSlidesAndAToken() throws Exception {
        assertTrue(launch instanceof LauchActivity);
        // A non-empty registration id in preferences shows that device registration finished
        // during launch.
        assertFalse(new UserSessionManager(launch).getRegIdFromPref().isEmpty());
        ViewPager pager = launch.findViewById(R.id.vp_launch_slider);
        // The slides arrive asynchronously, so this waits for an adapter with at least one page
        // rather than reading the count at once.
        assertTrue(Host.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        launch.findViewById(R.id.bt_login).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so each started
        // intent can be read only once.
        assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesToDashboard() throws Exception {
        // The flag is written through the launch screen's context and read by a newly built
        // SplashActivity, which should then route to MainActivity.
        new UserSessionManager(launch).setIsExistingUser(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpOpensProfileStepAndATakenEmailIsRefused() throws Exception {
        // nanoTime makes each run's address unique, so the first sign-up is never refused as
        // taken.
        String email = "new" + System.nanoTime() + "@example.com";
        Activity register = Host.signUp(email, "secret1");
        Intent profile = shadowOf(register).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("new_user_or_not", false));
        assertEquals("LaunchActivity", profile.getStringExtra("intentFrom"));
        assertTrue(new UserSessionManager(register).getIsExistingUser());

        Activity again = Host.signUp(email, "secret1");
        // Signing up again with the same address starts nothing and only shows a toast containing
        // "already".
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("already"));
    }

    @Test
    public void logInChecksFieldsAndPassword() throws Exception {
        String email = "login" + System.nanoTime() + "@example.com";
        Host.signUp(email, "secret1");
        // Clears the ProfileActivity intent left by sign-up, so the checks below see only what
        // LoginActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        login.findViewById(R.id.bt_login).performClick();
        // With the password empty, the check is synchronous and the exact toast text is compared.
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.bt_login).performClick();
        // The wrong password is rejected asynchronously, leaving a toast that mentions "password"
        // and no new screen.
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast().toLowerCase().contains("password")));
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(Host.waitFor(() -> login.isFinishing()));
        assertEquals(ProfileActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPasswordKnowsItsAccounts() throws Exception {
        String email = "reset" + System.nanoTime() + "@example.com";
        Host.signUp(email, "secret1");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.et_email)).setText("nobody@example.com");
        // Clearing old toasts means a count above zero can come only from this click.
        ShadowToast.reset();
        forgot.findViewById(R.id.bt_reset_password).performClick();
        assertTrue(Host.waitFor(() -> ShadowToast.shownToastCount() > 0));
        // An unknown address leaves the reset screen open.
        assertFalse(forgot.isFinishing());

        ((EditText) forgot.findViewById(R.id.et_email)).setText(email);
        forgot.findViewById(R.id.bt_reset_password).performClick();
        // A registered address finishes the reset screen.
        assertTrue(Host.waitFor(() -> forgot.isFinishing()));
    }
}
