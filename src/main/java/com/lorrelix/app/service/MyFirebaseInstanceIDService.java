/*
 * Stores each newly issued Firebase instance token in preferences through UserSessionManager,
 * where triggerNotify reads it as the registration id. It then broadcasts the token locally under
 * "registrationComplete".
 */
package com.lorrelix.app.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lorrelix.app.UserSessionManager;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    UserSessionManager userSessionManager;

    /**
     * Called by Firebase whenever the token is issued or rotated.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        userSessionManager=new UserSessionManager(getApplicationContext());
        // Stored before the broadcast, so receivers that read preferences see the new value.
        userSessionManager.storeRegIdInPref(refreshedToken);

        sendRegistrationToServer(refreshedToken);

        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(final String token) {
        // Only logs the event; the token itself is kept out of the log.
        Log.e(TAG, "sendRegistrationToServer");
    }
}
