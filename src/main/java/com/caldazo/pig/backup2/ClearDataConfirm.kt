/*
 * Handles a Google Drive error dialog: positive starts sign-in again and then closes it, negative
 * only closes it.
 */
package com.caldazo.pig.backup2

import com.caldazo.walkr.theme.ThemeDialog

class ClearDataConfirm(private val owner: GoogleDriveSettings) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        owner.startSignIn()
        owner.errorDialog!!.dismiss()
    }

    override fun onNegativeClick() {
        owner.errorDialog!!.dismiss()
    }
}
