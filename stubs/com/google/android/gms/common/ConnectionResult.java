// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services): status codes of the services check.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
