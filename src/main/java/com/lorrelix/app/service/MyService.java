/*
 * Declares a service with no behaviour, which ImageUploadService uses as the target of its
 * notification Intent.
 */
package com.lorrelix.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {
    public MyService() {
    }

    /**
     * Binding always throws, so the service cannot be bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
