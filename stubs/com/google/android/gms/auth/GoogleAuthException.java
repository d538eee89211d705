// Stand-in for Google Play services auth (play-services-auth), which no registry here serves: the
// OAuth token the Drive client's GoogleAccountCredential asks for, given only for the account that is
// signed in through the sign-in stand-in (com.google.android.gms.auth.api.signin).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
