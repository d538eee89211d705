/*
 * Reacts to a failed Google sign-in task by showing the sign-in failed dialog.
 */
package com.caldazo.pig.backup2

import com.google.android.gms.tasks.OnFailureListener

internal class SignInFailureListener(private val owner: GoogleDriveSettings) : OnFailureListener {
    override fun onFailure(it: Exception) {
        owner.showSignInFailedDialog()
    }
}
