// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase): this install's push token, made once and kept in the app's preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS_NAME = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final SharedPreferences preferences;

    private FirebaseInstanceId(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Called by FirebaseInitProvider when the app's process starts. */
    public static synchronized FirebaseInstanceId init(Context context) {
        instance = new FirebaseInstanceId(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseInitProvider has not run in this process");
        }
        return instance;
    }

    public boolean hasToken() {
        return preferences.contains(KEY_TOKEN);
    }

    /** Makes the token on the first call of this install; later calls return the same one. */
    public synchronized String getToken() {
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
