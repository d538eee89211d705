/*
 * Closes the Google Drive service dialog from either button, so both choices only dismiss it.
 */
package com.caldazo.pig.backup2

import com.caldazo.walkr.theme.ThemeDialog

class DismissDialogListener(private val owner: GoogleDriveSettings) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        owner.serviceDialog!!.dismiss()
    }

    override fun onNegativeClick() {
        owner.serviceDialog!!.dismiss()
    }
}
