package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;

/**
 * The launcher, also opened again after logout. It stores the server address that every API call
 * reads from the session, then opens the dashboard for a signed-in user or the launch screen
 * otherwise, and closes itself.
 */
public class SplashActivity extends AppCompatActivity {

    UserSessionManager userSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        StatusbarTextColor.setStatusBarLightMode(this);

        userSessionManager = new UserSessionManager(this);
        userSessionManager.setBaseUrl(getString(R.string.base_url));

        // MainActivity checks on resume whether the profile is complete and sends the user on
        // from there.
        Intent intent;
        if (userSessionManager.getIsExistingUser()) {
            intent = new Intent(SplashActivity.this, MainActivity.class);
            // A dashboard that is already open gets this intent in onNewIntent, which needs "goto".
            intent.putExtra("goto", "dashboard");
        } else {
            intent = new Intent(SplashActivity.this, LauchActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
