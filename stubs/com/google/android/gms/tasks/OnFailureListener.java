// Stand-in for Google Play services sign-in (play-services-auth/-base/-tasks), which no registry
// here serves: signed out until a sign-in completes, then one local account kept in preferences.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
