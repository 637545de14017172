// Stand-in for Google Play services' ConnectionResult (Google Play services, a program on the phone,
// is not here), written from the app's calls: GCMUtil compares the availability code with SUCCESS.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
