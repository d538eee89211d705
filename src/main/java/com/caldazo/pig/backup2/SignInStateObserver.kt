/*
 * Observes a Boolean sign-in state: true reads the activity result intent from the home view model
 * and resolves the signed-in account from it, false shows the failure dialog.
 */
package com.caldazo.pig.backup2

import androidx.lifecycle.Observer
import com.caldazo.pig.ui.home.HomeViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn

internal class SignInStateObserver<T : Any?>(private val owner: GoogleDriveSettings, private val homeViewModel: HomeViewModel) : Observer<T> {
    override fun onChanged(t: T) {
        if (t as Boolean) {
            val data = homeViewModel.activityResult.value!!
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(SignInSuccessListener(owner)).addOnFailureListener(SignInFailureListener(owner))
        } else {
            owner.showSignInFailedDialog()
        }
    }
}
