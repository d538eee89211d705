/*
 * Forwards a successful sign-in task's result, cast to GoogleSignInAccount, to the settings
 * owner's onSignInResult.
 */
package com.caldazo.pig.backup2

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnSuccessListener

internal class SignInSuccessListener<TResult>(private val owner: GoogleDriveSettings) : OnSuccessListener<TResult> {
    override fun onSuccess(t: TResult) {
        owner.onSignInResult(t as GoogleSignInAccount)
    }
}
