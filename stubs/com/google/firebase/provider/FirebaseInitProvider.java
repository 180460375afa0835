// Stand-in for com.google.firebase.provider.FirebaseInitProvider (Firebase): sets Firebase up as the app's process starts and hands a new install its token.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

public class FirebaseInitProvider extends ContentProvider {

    private static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    /**
     * On the first start of this install the token is made and sent to the app's service that
     * declares com.google.firebase.INSTANCE_ID_EVENT.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        FirebaseInstanceId instanceId = FirebaseInstanceId.init(context);
        // The token is made here at once, on this thread, and only the first matching service is
        // started directly; real Firebase fetches it from its servers in the background.
        if (!instanceId.hasToken()) {
            instanceId.getToken();
            Intent query = new Intent(ACTION_INSTANCE_ID_EVENT);
            query.setPackage(context.getPackageName());
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
            if (!services.isEmpty()) {
                ServiceInfo service = services.get(0).serviceInfo;
                Intent intent = new Intent(ACTION_INSTANCE_ID_EVENT);
                intent.setClassName(service.packageName, service.name);
                context.startService(intent);
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
