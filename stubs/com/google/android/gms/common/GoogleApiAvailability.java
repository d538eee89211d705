// Stand-in for Google Play services sign-in (play-services-auth/-base/-tasks), which no registry
// here serves: signed out until a sign-in completes, then one local account kept in preferences.
// The stand-in services are part of the app, so they are available wherever the app runs.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return context != null ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
