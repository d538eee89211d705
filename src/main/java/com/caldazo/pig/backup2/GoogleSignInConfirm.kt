/*
 * Handles the Google account dialog: positive just closes it, while negative signs the user out of
 * Google and resets the stored account once sign-out completes.
 */
package com.caldazo.pig.backup2

import com.caldazo.walkr.theme.ThemeDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class GoogleSignInConfirm(private val owner: GoogleDriveSettings) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        owner.accountDialog!!.dismiss()
    }

    override fun onNegativeClick() {
        val activity = owner.presenterContext.activity
        // The client is built with email and the drive.file scope requested.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestScopes(Scope("https://www.googleapis.com/auth/drive.file")).build()
        GoogleSignIn.getClient(activity, signInOptions).signOut().addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(it: Task<Void>) {
                owner.resetAccount()
            }
        })
        // The dialog closes right away; resetAccount runs later, when the sign-out task completes,
        // whether it succeeded or failed.
        owner.accountDialog!!.dismiss()
    }
}
