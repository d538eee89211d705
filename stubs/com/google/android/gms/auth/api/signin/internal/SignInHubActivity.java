// Stand-in for Google Play services sign-in (play-services-auth/-base/-tasks), which no registry
// here serves: signed out until a sign-in completes, then one local account kept in preferences.
// The sign-in screen: it signs the one local account in and returns it to the caller.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_SCOPES = "com.google.android.gms.auth.api.signin.EXTRA_SCOPES";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EXTRA_EMAIL";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.EXTRA_DISPLAY_NAME";

    static final String LOCAL_ACCOUNT_NAME = "Local account";
    static final String LOCAL_ACCOUNT_EMAIL = "local@localhost";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignIn.saveAccount(this, LOCAL_ACCOUNT_NAME, LOCAL_ACCOUNT_EMAIL);
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_EMAIL, LOCAL_ACCOUNT_EMAIL)
                .putExtra(EXTRA_DISPLAY_NAME, LOCAL_ACCOUNT_NAME));
        finish();
    }
}
