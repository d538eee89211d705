// Stand-in for Google Play services sign-in (play-services-auth/-base/-tasks), which no registry
// here serves: signed out until a sign-in completes, then one local account kept in preferences.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
