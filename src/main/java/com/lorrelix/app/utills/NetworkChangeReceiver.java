package com.lorrelix.app.utills;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * On a connectivity change, tells the app's own screens through the local broadcast
 * "NETWORK_AVAILABLE_ACTION" whether a network is now up, in the boolean extra
 * "IS_NETWORK_AVAILABLE" (MainActivity.checking listens for it).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent networkStateIntent = new Intent("NETWORK_AVAILABLE_ACTION");
        networkStateIntent.putExtra("IS_NETWORK_AVAILABLE", new Utility().isNetworkAvailable(context));
        LocalBroadcastManager.getInstance(context).sendBroadcast(networkStateIntent);
    }
}
