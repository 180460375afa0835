// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException (google-api-client-android): a sign-in error the user can fix in the activity it names.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {

    private final Intent intent;

    public UserRecoverableAuthIOException(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
