/*
 * Wraps FingerprintManagerCompat in one shared object that starts fingerprint checks and passes
 * each result on to the most recently given LockListener. authenticate stores the listener in a
 * shared field, and the single FingerprintCallback reads that field, so a later call redirects all
 * further results to the new listener. Both checks return false below API 23 before asking the
 * manager anything.
 */
package com.caldazo.pig.ui.lock

import android.os.Build
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.caldazo.pig.PigApp

object FingerprintLocker {
    private var listener: LockListener? = null
    private val fingerprintManager: FingerprintManagerCompat = FingerprintManagerCompat.from(PigApp.requireInstance())
    private val callback: FingerprintManagerCompat.AuthenticationCallback = FingerprintCallback()

    fun authenticate(lockListener: LockListener) {
        listener = lockListener
        // No crypto object, flags of zero, no cancellation signal and no handler are passed, so
        // the request can't be cancelled from here.
        fingerprintManager.authenticate(null, 0, null, callback, null)
    }

    fun isHardwareAvailable(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager.isHardwareDetected
    }

    fun hasEnrolledFingerprints(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                fingerprintManager.isHardwareDetected &&
                fingerprintManager.hasEnrolledFingerprints()
    }

    private class FingerprintCallback : FingerprintManagerCompat.AuthenticationCallback() {
        /**
         * Errors and unmatched fingers both reach the listener as onFailure, so it can't tell them
         * apart.
         */
        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
            listener?.onFailure()
        }

        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
            listener?.onSuccess()
        }

        override fun onAuthenticationFailed() {
            listener?.onFailure()
        }

        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
            listener?.onHelp(helpString.toString())
        }
    }

    interface LockListener {
        fun onFailure()
        fun onSuccess()
        fun onHelp(message: String)
    }
}
