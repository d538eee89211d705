// Stand-in for Google Play services sign-in (play-services-auth/-base/-tasks), which no registry
// here serves: signed out until a sign-in completes, then one local account kept in preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final String PREFS = "google_sign_in_stand_in";
    private static final String KEY_NAME = "display_name";
    private static final String KEY_EMAIL = "email";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String email = prefs.getString(KEY_EMAIL, null);
        return email == null ? null : new GoogleSignInAccount(prefs.getString(KEY_NAME, email), email);
    }

    /** A result from SignInHubActivity signs its account in; anything else is a failed sign-in. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        if (email == null) {
            // A cancelled or failed sign-in fails here with a plain Exception; the library fails
            // with an ApiException that carries a status code.
            return Task.forException(new Exception("Sign-in was cancelled or failed"));
        }
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_DISPLAY_NAME), email));
    }

    /** Called by SignInHubActivity when the sign-in completes. */
    public static void saveAccount(Context context, String displayName, String email) {
        prefs(context).edit().putString(KEY_EMAIL, email).putString(KEY_NAME, displayName).apply();
    }

    static void clearAccount(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
