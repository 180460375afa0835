// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase): one push message, read from the extras it was delivered with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String KEY_FROM = "from";
    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";

    private final String from;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    /** "from" and the notification keys are read apart; keys that are not "gcm." or "google." ones are the data. */
    RemoteMessage(Bundle extras) {
        from = extras.getString(KEY_FROM);
        if (extras.containsKey(KEY_TITLE) || extras.containsKey(KEY_BODY)) {
            notification = new Notification(extras.getString(KEY_TITLE), extras.getString(KEY_BODY));
        } else {
            notification = null;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!key.equals(KEY_FROM) && !key.startsWith("gcm.") && !key.startsWith("google.") && value != null) {
                data.put(key, String.valueOf(value));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null when the message has no notification part. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
