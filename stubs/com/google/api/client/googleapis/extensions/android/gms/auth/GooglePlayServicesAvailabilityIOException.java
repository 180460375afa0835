// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException (google-api-client-android): Play services missing while signing in.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

/**
 * Built here from a status code and intent, not from a wrapped exception.
 */
public class GooglePlayServicesAvailabilityIOException extends UserRecoverableAuthIOException {

    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityIOException(int connectionStatusCode, Intent intent) {
        super(intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
