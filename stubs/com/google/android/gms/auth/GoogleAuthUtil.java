// Stand-in for Google Play services auth (play-services-auth), which no registry here serves: the
// OAuth token the Drive client's GoogleAccountCredential asks for, given only for the account that is
// signed in through the sign-in stand-in (com.google.android.gms.auth.api.signin).
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    /** A token for the signed-in account and the scope it asked for; any other account has none. */
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        // This stub also answers on the main thread, where GoogleAuthUtil throws
        // IllegalStateException.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || !account.getEmail().equals(accountName)) {
            throw new GoogleAuthException("No signed-in account named " + accountName);
        }
        return "local." + accountName + "." + scope.replace("oauth2:", "").trim();
    }

    /** Tokens are made from the account on each request, so there is none kept to clear. */
    public static void clearToken(Context context, String token) {
    }
}
